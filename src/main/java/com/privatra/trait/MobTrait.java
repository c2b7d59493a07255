/*
 * Describes the traits a mob can carry, each as an enum constant. Each constant maps to a
 * player-facing label and a rarity tier name. Three predicates sort constants into groups by
 * element: absorb, shred and lord. Every method reads only the constant itself, so calls need no
 * order and share no state. The label and tier are both built by switch expressions with no
 * default branch, so a new constant will not compile until both switches handle it.
 */
package com.privatra.trait;

public enum MobTrait {
    /**
     * NONE belongs to none of the three predicate groups and has its own rarity string "None".
     */
    NONE,
    FIRE_ABSORB, ICE_ABSORB, LIGHTNING_ABSORB, GEO_ABSORB, WIND_ABSORB, AQUA_ABSORB, NATURE_ABSORB,
    FIRE_SHRED, ICE_SHRED, LIGHTNING_SHRED, GEO_SHRED, WIND_SHRED, AQUA_SHRED, NATURE_SHRED,
    POISON_SHRED, SCULK_SHRED,
    DOUBLE_IMPACT, PATIENT_STRIKES, HUNTER, LAST_STAND, COWARD,
    MOMENTUM, DUELIST, ELEMENTAL_MASTER, THICK_SKIN, THE_POWER, ALL_IN, ARROW_PROOF, THE_ODDS,
    LORD_OF_FIRE, LORD_OF_ICE, LORD_OF_LIGHTNING, LORD_OF_GEO, LORD_OF_WIND, LORD_OF_AQUA, LORD_OF_NATURE, LORD_OF_POISON, LORD_OF_SCULK,
    BUTCHER, PARRY, MASTER_PARRY, PERFECT_PARRY, BERSERKER,
    SHARP_SKIN, RAZOR_SKIN, SERRATED_SKIN, REVERSE_POLARITY, TOXIN;

    /**
     * Labels are spelled out per constant rather than derived from the name. For example,
     * LORD_OF_FIRE gives "Lord of Fire" with a lowercase "of", which plain title-casing of the
     * name would not produce.
     */
    public String displayName() {
        return switch (this) {
            case NONE -> "None";
            case FIRE_ABSORB -> "Fire Absorb";
            case ICE_ABSORB -> "Ice Absorb";
            case LIGHTNING_ABSORB -> "Lightning Absorb";
            case GEO_ABSORB -> "Geo Absorb";
            case WIND_ABSORB -> "Wind Absorb";
            case AQUA_ABSORB -> "Aqua Absorb";
            case NATURE_ABSORB -> "Nature Absorb";
            case FIRE_SHRED -> "Fire Shred";
            case ICE_SHRED -> "Ice Shred";
            case LIGHTNING_SHRED -> "Lightning Shred";
            case GEO_SHRED -> "Geo Shred";
            case WIND_SHRED -> "Wind Shred";
            case AQUA_SHRED -> "Aqua Shred";
            case NATURE_SHRED -> "Nature Shred";
            case POISON_SHRED -> "Poison Shred";
            case SCULK_SHRED -> "Sculk Shred";
            case DOUBLE_IMPACT -> "Double Impact";
            case PATIENT_STRIKES -> "Patient Strikes";
            case HUNTER -> "Hunter";
            case LAST_STAND -> "Last Stand";
            case COWARD -> "Coward";
            case MOMENTUM -> "Momentum";
            case DUELIST -> "Duelist";
            case ELEMENTAL_MASTER -> "Elemental Master";
            case THICK_SKIN -> "Thick Skin";
            case THE_POWER -> "The Power";
            case ALL_IN -> "All In";
            case ARROW_PROOF -> "Arrow Proof";
            case THE_ODDS -> "The Odds";
            case LORD_OF_FIRE -> "Lord of Fire";
            case LORD_OF_ICE -> "Lord of Ice";
            case LORD_OF_LIGHTNING -> "Lord of Lightning";
            case LORD_OF_GEO -> "Lord of Geo";
            case LORD_OF_WIND -> "Lord of Wind";
            case LORD_OF_AQUA -> "Lord of Aqua";
            case LORD_OF_NATURE -> "Lord of Nature";
            case LORD_OF_POISON -> "Lord of Poison";
            case LORD_OF_SCULK -> "Lord of Sculk";
            case BUTCHER -> "Butcher";
            case PARRY -> "Parry";
            case MASTER_PARRY -> "Master Parry";
            case PERFECT_PARRY -> "Perfect Parry";
            case BERSERKER -> "Berserker";
            case SHARP_SKIN -> "Sharp Skin";
            case RAZOR_SKIN -> "Razor Skin";
            case SERRATED_SKIN -> "Serrated Skin";
            case REVERSE_POLARITY -> "Reverse Polarity";
            case TOXIN -> "Toxin";
        };
    }

    /**
     * Only the seven base elements have an absorb form. POISON and SCULK have shred and lord forms
     * but no absorb form, so isAbsorb is false for every poison and sculk constant.
     */
    public boolean isAbsorb() {
        return this == FIRE_ABSORB || this == ICE_ABSORB || this == LIGHTNING_ABSORB
                || this == GEO_ABSORB || this == WIND_ABSORB || this == AQUA_ABSORB
                || this == NATURE_ABSORB;
    }

    /**
     * Covers the seven base elements plus POISON_SHRED and SCULK_SHRED, nine constants in all.
     */
    public boolean isShred() {
        return this == FIRE_SHRED || this == ICE_SHRED || this == LIGHTNING_SHRED
                || this == GEO_SHRED || this == WIND_SHRED || this == AQUA_SHRED
                || this == NATURE_SHRED || this == POISON_SHRED || this == SCULK_SHRED;
    }

    /**
     * Covers nine lord constants, one per element including poison and sculk. Every one of them is
     * rated "Mystic" by rarityName.
     */
    public boolean isLord() {
        return this == LORD_OF_FIRE || this == LORD_OF_ICE || this == LORD_OF_LIGHTNING
                || this == LORD_OF_GEO || this == LORD_OF_WIND || this == LORD_OF_AQUA
                || this == LORD_OF_NATURE || this == LORD_OF_POISON
                || this == LORD_OF_SCULK;
    }

    /**
     * Each constant appears in exactly one case, because Java rejects duplicate labels. The order
     * of the cases does not affect the result.
     */
    public String rarityName() {
        return switch (this) {
            // Every absorb and shred constant lands here, so isAbsorb() or isShred() being true
            // implies the tier is "Common".
            case FIRE_ABSORB, ICE_ABSORB, LIGHTNING_ABSORB, GEO_ABSORB, WIND_ABSORB, AQUA_ABSORB, NATURE_ABSORB,
                 FIRE_SHRED, ICE_SHRED, LIGHTNING_SHRED, GEO_SHRED, WIND_SHRED, AQUA_SHRED, NATURE_SHRED,
                 POISON_SHRED, SCULK_SHRED -> "Common";

            case DOUBLE_IMPACT, PATIENT_STRIKES, HUNTER,
                 MOMENTUM, ELEMENTAL_MASTER, THICK_SKIN, THE_POWER, ARROW_PROOF, PARRY, SHARP_SKIN -> "Rare";

            // The parry and skin traits climb tiers by strength. PARRY and SHARP_SKIN are Rare,
            // MASTER_PARRY and RAZOR_SKIN are Epic, and PERFECT_PARRY and SERRATED_SKIN are
            // Legendary.
            case LAST_STAND, COWARD,
                 THE_ODDS, PERFECT_PARRY, SERRATED_SKIN -> "Legendary";

            case DUELIST, ALL_IN, BUTCHER, MASTER_PARRY, BERSERKER,
                 RAZOR_SKIN, REVERSE_POLARITY, TOXIN -> "Epic";

            case LORD_OF_FIRE, LORD_OF_ICE, LORD_OF_LIGHTNING, LORD_OF_GEO,
                 LORD_OF_WIND, LORD_OF_AQUA, LORD_OF_NATURE, LORD_OF_POISON, LORD_OF_SCULK -> "Mystic";

            case NONE -> "None";
        };
    }
}
