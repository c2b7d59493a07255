/*
 * Declares the mod's common config: a static block builds every value in three sections, spawn,
 * damage and traits, then seals them into SPEC, which the mod constructor registers. Each public
 * field is a handle whose get() returns the loaded file value. Numeric entries carry inclusive
 * ranges and defaults. Adding an entry means a new field plus a define call between the matching
 * push and pop, before build.
 */
package com.privatra.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class PrivaTraConfig {
    /**
     * Built at the end of the static block, so it exists once the class is initialized and before
     * registerConfig can read it.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue ELEMENT_CHANCE;
    public static final ModConfigSpec.DoubleValue TRAIT_CHANCE;
    public static final ModConfigSpec.DoubleValue ELEMENTAL_CONVERSION;
    public static final ModConfigSpec.DoubleValue ADVANTAGE_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue WEAKNESS_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SAME_ELEMENT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue AEGIS_MATCHUP_POWER;
    public static final ModConfigSpec.IntValue AEGIS_DURABILITY_MULTIPLIER;
    public static final ModConfigSpec.IntValue CURSE_AEGIS_DURABILITY_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue DOUBLE_TAP_CHANCE;
    public static final ModConfigSpec.DoubleValue HUNTER_CRIT_CHANCE;
    public static final ModConfigSpec.DoubleValue OVERLAY_ALPHA;
    public static final ModConfigSpec.BooleanValue ELEMENT_IDENTITY_PARTICLES;
    public static final ModConfigSpec.BooleanValue ENVIRONMENT_ABILITIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENTITY_BLACKLIST;
    public static final ModConfigSpec.IntValue FIRE_WEIGHT;
    public static final ModConfigSpec.IntValue AQUA_WEIGHT;
    public static final ModConfigSpec.IntValue ICE_WEIGHT;
    public static final ModConfigSpec.IntValue LIGHTNING_WEIGHT;
    public static final ModConfigSpec.IntValue GEO_WEIGHT;
    public static final ModConfigSpec.IntValue WIND_WEIGHT;
    public static final ModConfigSpec.IntValue NATURE_WEIGHT;
    public static final ModConfigSpec.IntValue POISON_WEIGHT;
    public static final ModConfigSpec.IntValue SCULK_WEIGHT;
    public static final ModConfigSpec.DoubleValue ABSORB_RATE;
    public static final ModConfigSpec.DoubleValue DOUBLE_IMPACT_CHANCE;
    public static final ModConfigSpec.DoubleValue DOUBLE_IMPACT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PATIENT_STRIKES_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue HUNTER_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue LAST_STAND_SECONDS;
    public static final ModConfigSpec.DoubleValue LAST_STAND_COOLDOWN_SECONDS;
    public static final ModConfigSpec.DoubleValue COWARD_SECONDS;
    public static final ModConfigSpec.DoubleValue COWARD_COOLDOWN_SECONDS;
    public static final ModConfigSpec.DoubleValue MOMENTUM_HEAL_RATIO;
    public static final ModConfigSpec.DoubleValue DUELIST_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue ELEMENTAL_MASTER_BONUS;
    public static final ModConfigSpec.DoubleValue THICK_SKIN_REDUCTION;
    public static final ModConfigSpec.DoubleValue THE_POWER_BONUS;
    public static final ModConfigSpec.DoubleValue ALL_IN_DAMAGE_BONUS;
    public static final ModConfigSpec.DoubleValue ALL_IN_TAKEN_BONUS;
    public static final ModConfigSpec.DoubleValue ARROW_PROOF_REDUCTION;
    public static final ModConfigSpec.DoubleValue THE_ODDS_NORMAL_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue THE_ODDS_FOURTH_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue LORD_RESISTED_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue LORD_UNRESISTED_MULTIPLIER;
    public static final ModConfigSpec.IntValue COMMON_TRAIT_WEIGHT;
    public static final ModConfigSpec.IntValue RARE_TRAIT_WEIGHT;
    public static final ModConfigSpec.IntValue EPIC_TRAIT_WEIGHT;
    public static final ModConfigSpec.IntValue LEGENDARY_TRAIT_WEIGHT;
    public static final ModConfigSpec.IntValue MYSTIC_TRAIT_WEIGHT;

    static {
        // Sections opened with push become nested keys, so elementChance is read as
        // spawn.elementChance; each push is closed by a pop before build.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("spawn");
        // defineInRange takes the key, the default, then an inclusive minimum and maximum; here
        // the default sits at the top of the 0.0 to 1.0 range.
        ELEMENT_CHANCE = builder
                .comment("Chance that a mob receives an element. 0.0 allows neutral mobs.")
                .defineInRange("elementChance", 1.0, 0.0, 1.0);
        // traitChance has the same 0.0 to 1.0 range and default 1.0 as elementChance.
        TRAIT_CHANCE = builder
                .comment("Chance that a mob receives one combat trait.")
                .defineInRange("traitChance", 1.0, 0.0, 1.0);
        OVERLAY_ALPHA = builder
                .comment("Element color overlay strength. 1.0 is the strongest tint.")
                .defineInRange("overlayAlpha", 1.0, 0.0, 1.0);
        // Plain booleans use define, which has only a default and no range.
        ELEMENT_IDENTITY_PARTICLES = builder
                .comment("Show elemental identity particles around elemental entities.")
                .define("elementIdentityParticles", true);
        ENVIRONMENT_ABILITIES = builder
                .comment("Enable element environment abilities such as lava healing, water healing, storm lightning buffs, open-air wind buffs, and plant/ore nearby bonuses.")
                .define("environmentAbilities", true);
        // A builder comment attaches to the next defined entry only, so this text appears above
        // fireWeight and the other eight weights have none of their own.
        builder.comment("Element population weights. Higher values make that element more common. 0 disables that element.");
        // All nine element weights default to 10 and accept 0 to 10000.
        FIRE_WEIGHT = builder.defineInRange("fireWeight", 10, 0, 10000);
        AQUA_WEIGHT = builder.defineInRange("aquaWeight", 10, 0, 10000);
        GEO_WEIGHT = builder.defineInRange("geoWeight", 10, 0, 10000);
        WIND_WEIGHT = builder.defineInRange("windWeight", 10, 0, 10000);
        LIGHTNING_WEIGHT = builder.defineInRange("lightningWeight", 10, 0, 10000);
        NATURE_WEIGHT = builder.defineInRange("natureWeight", 10, 0, 10000);
        ICE_WEIGHT = builder.defineInRange("iceWeight", 10, 0, 10000);
        POISON_WEIGHT = builder.defineInRange("poisonWeight", 10, 0, 10000);
        SCULK_WEIGHT = builder.defineInRange("sculkWeight", 10, 0, 10000);
        // The validator only checks that each entry is a String; the ids themselves are not
        // checked here, and an empty list is allowed and is the default.
        ENTITY_BLACKLIST = builder
                .comment("Entity ids that never receive elements or traits, e.g. minecraft:ender_dragon.")
                .defineListAllowEmpty("entityBlacklist", List.of(), value -> value instanceof String);
        builder.pop();

        builder.push("damage");
        // Damage section: conversion is a 0.0 to 1.0 share, while the three matchup multipliers
        // below may go up to 10.0.
        ELEMENTAL_CONVERSION = builder
                .comment("Portion of outgoing damage converted to the attacker's element.")
                .defineInRange("elementalConversion", 1.0, 0.0, 1.0);
        // Defaults 1.5, 0.7 and 0.8 share the 0.0 to 10.0 range and carry no comment of their own.
        ADVANTAGE_MULTIPLIER = builder.defineInRange("advantageMultiplier", 1.5, 0.0, 10.0);
        WEAKNESS_MULTIPLIER = builder.defineInRange("weaknessMultiplier", 0.7, 0.0, 10.0);
        SAME_ELEMENT_MULTIPLIER = builder.defineInRange("sameElementMultiplier", 0.8, 0.0, 10.0);
        AEGIS_MATCHUP_POWER = builder
                .comment("Power applied to the chestplate Aegis element matchup. 1.0 means direct dual-element multiplication, so 1.5 x 1.5 = 2.25.")
                .defineInRange("aegisMatchupPower", 1.0, 0.0, 10.0);
        // Integer multipliers start at 1, so they can be raised but never set to zero; defaults
        // are 3 and 5.
        AEGIS_DURABILITY_MULTIPLIER = builder.defineInRange("aegisDurabilityMultiplier", 3, 1, 100);
        CURSE_AEGIS_DURABILITY_MULTIPLIER = builder.defineInRange("curseAegisDurabilityMultiplier", 5, 1, 100);
        builder.pop();

        builder.push("traits");
        DOUBLE_TAP_CHANCE = builder
                .comment("Legacy alias. Double Impact uses doubleImpactChance.")
                .defineInRange("doubleTapChance", 0.25, 0.0, 1.0);
        // Chances in this section stay within 0.0 to 1.0, while most multipliers and bonuses
        // accept up to 100.0.
        HUNTER_CRIT_CHANCE = builder.defineInRange("hunterCritChance", 0.5, 0.0, 1.0);
        // absorbRate is a 0.0 to 1.0 share, defaulting to half.
        ABSORB_RATE = builder.defineInRange("absorbRate", 0.5, 0.0, 1.0);
        DOUBLE_IMPACT_CHANCE = builder.defineInRange("doubleImpactChance", 0.25, 0.0, 1.0);
        // The default 2.0 pairs with doubleImpactChance 0.25, defined just before it.
        DOUBLE_IMPACT_MULTIPLIER = builder.defineInRange("doubleImpactMultiplier", 2.0, 0.0, 100.0);
        PATIENT_STRIKES_MULTIPLIER = builder.defineInRange("patientStrikesMultiplier", 3.0, 0.0, 100.0);
        HUNTER_MULTIPLIER = builder.defineInRange("hunterMultiplier", 1.5, 0.0, 100.0);
        // Durations allow up to 600 and cooldowns up to 3600, matching the seconds in their keys;
        // defaults are 3 and 60 for Last Stand, 7 and 60 for Coward.
        LAST_STAND_SECONDS = builder.defineInRange("lastStandSeconds", 3.0, 0.0, 600.0);
        LAST_STAND_COOLDOWN_SECONDS = builder.defineInRange("lastStandCooldownSeconds", 60.0, 0.0, 3600.0);
        COWARD_SECONDS = builder.defineInRange("cowardSeconds", 7.0, 0.0, 600.0);
        COWARD_COOLDOWN_SECONDS = builder.defineInRange("cowardCooldownSeconds", 60.0, 0.0, 3600.0);
        // momentumHealRatio may exceed 1.0, up to 10.0, unlike the reductions.
        MOMENTUM_HEAL_RATIO = builder.defineInRange("momentumHealRatio", 0.2, 0.0, 10.0);
        DUELIST_MULTIPLIER = builder.defineInRange("duelistMultiplier", 2.0, 0.0, 100.0);
        ELEMENTAL_MASTER_BONUS = builder.defineInRange("elementalMasterBonus", 0.5, 0.0, 100.0);
        // Reductions such as thickSkinReduction and arrowProofReduction are capped at 1.0, unlike
        // the bonuses around them.
        THICK_SKIN_REDUCTION = builder.defineInRange("thickSkinReduction", 0.2, 0.0, 1.0);
        THE_POWER_BONUS = builder.defineInRange("thePowerBonus", 0.2, 0.0, 100.0);
        ALL_IN_DAMAGE_BONUS = builder.defineInRange("allInDamageBonus", 0.5, 0.0, 100.0);
        ALL_IN_TAKEN_BONUS = builder.defineInRange("allInTakenBonus", 0.5, 0.0, 100.0);
        ARROW_PROOF_REDUCTION = builder.defineInRange("arrowProofReduction", 0.3, 0.0, 1.0);
        THE_ODDS_NORMAL_MULTIPLIER = builder.defineInRange("theOddsNormalMultiplier", 0.3, 0.0, 100.0);
        THE_ODDS_FOURTH_MULTIPLIER = builder.defineInRange("theOddsFourthMultiplier", 3.0, 0.0, 100.0);
        LORD_RESISTED_MULTIPLIER = builder
                .comment("Lord traits pierce matching elemental resistance with this multiplier.")
                .defineInRange("lordResistedMultiplier", 0.7, 0.0, 100.0);
        LORD_UNRESISTED_MULTIPLIER = builder
                .comment("Lord traits multiply matching elemental damage when the target has no matching resistance.")
                .defineInRange("lordUnresistedMultiplier", 1.8, 0.0, 100.0);
        // Trait rarity weights default to 45, 35, 15, 5 and 1, a total of 101; each may be set
        // anywhere from 0 to 10000.
        COMMON_TRAIT_WEIGHT = builder.defineInRange("commonTraitWeight", 45, 0, 10000);
        RARE_TRAIT_WEIGHT = builder.defineInRange("rareTraitWeight", 35, 0, 10000);
        EPIC_TRAIT_WEIGHT = builder.defineInRange("epicTraitWeight", 15, 0, 10000);
        LEGENDARY_TRAIT_WEIGHT = builder.defineInRange("legendaryTraitWeight", 5, 0, 10000);
        MYSTIC_TRAIT_WEIGHT = builder
                .comment("Weight for Lord of element traits. Lower means rarer; default 1 is much rarer than Legendary.")
                .defineInRange("mysticTraitWeight", 1, 0, 10000);
        builder.pop();
        // build runs after the last pop, fixing the spec; no value can be defined afterwards.
        SPEC = builder.build();
    }

    /**
     * Holds only static state, so it is never instantiated.
     */
    private PrivaTraConfig() {
    }
}
