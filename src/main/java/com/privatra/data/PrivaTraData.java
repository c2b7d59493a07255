/*
 * Stores a mob's element and trait as names in one compound under a single root key of the
 * entity's persistent data, and reads them back as enum constants. Reads go through tag, which
 * never creates the root. Writes go through writableTag, which inserts the root first so changes
 * persist. Parsing is lenient: listed alternate spellings map to current constants, and empty or
 * unknown names fall back to NEUTRAL or NONE. An unassigned mob also reads as NEUTRAL and NONE, so
 * call isAssigned before treating those values as chosen.
 */
package com.privatra.data;

import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * Element and trait of a mob, kept in one compound under "PrivaTra" in the entity's persistent
 * data.
 */
public final class PrivaTraData {
    private static final String ROOT = "PrivaTra";
    private static final String ELEMENT = "Element";
    private static final String TRAIT = "Trait";
    private static final String ASSIGNED = "Assigned";

    /**
     * These public keys are only names: this class never reads or writes them. Callers put their
     * own entries under them into the compound returned by writableTag.
     */
    public static final String LIGHTNING_HITS = "LightningHits";
    public static final String LIGHTNING_LAST_HIT = "LightningLastHit";
    public static final String FIRE_HITS = "FireHits";
    public static final String FIRE_LAST_HIT = "FireLastHit";
    public static final String AQUA_HITS = "AquaHits";
    public static final String SCULK_HITS = "SculkHits";
    public static final String SCULK_LAST_HIT = "SculkLastHit";
    public static final String LAST_ATTACK_TIME = "LastAttackTime";
    public static final String THE_ODDS_HITS = "TheOddsHits";
    public static final String LAST_STAND_COOLDOWN = "LastStandCooldown";
    public static final String LAST_STAND_INVULNERABLE_UNTIL = "LastStandInvulnerableUntil";
    public static final String COWARD_UNTIL = "CowardUntil";
    public static final String COWARD_COOLDOWN = "CowardCooldown";
    public static final String GEO_COOLDOWN = "GeoCooldown";
    public static final String GUARDED_STACKS = "GuardedStacks";
    public static final String GUARDED_LAST_STACK = "GuardedLastStack";
    public static final String GUARDED_LAST_DAMAGED = "GuardedLastDamaged";
    public static final String VENOM_STACKS = "VenomStacks";
    public static final String VENOM_NEXT_TICK = "VenomNextTick";
    public static final String VENOM_UNTIL = "VenomUntil";
    public static final String TOXIN_BURST_GUARD = "ToxinBurstGuard";
    public static final String OVERGROWTH_NEXT_TICK = "OvergrowthNextTick";
    public static final String FROSTBITE_NEXT_TICK = "FrostbiteNextTick";
    public static final String FROSTBITE_DAMAGE = "FrostbiteDamage";
    public static final String INTERNAL_WHIRL_STACKS = "InternalWhirlStacks";
    public static final String INTERNAL_WHIRL_UNTIL = "InternalWhirlUntil";
    public static final String INTERNAL_UNLEASH_UNTIL = "InternalUnleashUntil";
    public static final String INTERNAL_STATUS = "InternalStatus";
    public static final String ENVIRONMENT_GEO_REDUCTION = "EnvironmentGeoReduction";
    public static final String FIRE_WATER_WEAKNESS_LEVEL = "FireWaterWeaknessLevel";
    public static final String FIRE_WATER_WEAKNESS_NEXT = "FireWaterWeaknessNext";

    private PrivaTraData() {
    }

    /**
     * Read-only view. When the root is absent, getCompound returns a new empty compound that is
     * not attached to the entity, so anything written into it is lost; use writableTag for
     * changes.
     */
    public static CompoundTag tag(LivingEntity entity) {
        return entity.getPersistentData().getCompound(ROOT);
    }

    public static CompoundTag writableTag(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        // Putting the root in first makes the returned compound the stored instance, so later puts
        // on it are kept with the entity's data.
        if (!persistent.contains(ROOT)) {
            persistent.put(ROOT, new CompoundTag());
        }
        return persistent.getCompound(ROOT);
    }

    /**
     * getBoolean gives false when the flag is missing, so a mob never passed to assign reports
     * unassigned.
     */
    public static boolean isAssigned(LivingEntity entity) {
        return tag(entity).getBoolean(ASSIGNED);
    }

    /**
     * name() stores the constant's exact name, for example FIRE as "FIRE", which readElement
     * parses straight back through readEnum.
     */
    public static void assign(LivingEntity entity, MobElement element, MobTrait trait) {
        CompoundTag tag = writableTag(entity);
        tag.putBoolean(ASSIGNED, true);
        tag.putString(ELEMENT, element.name());
        tag.putString(TRAIT, trait.name());
    }

    public static MobElement element(LivingEntity entity) {
        return readElement(tag(entity).getString(ELEMENT));
    }

    public static MobTrait trait(LivingEntity entity) {
        return readTrait(tag(entity).getString(TRAIT));
    }

    /**
     * A null or empty name returns the fallback without calling valueOf. Otherwise the name is
     * looked up in the fallback's enum class, and an unmatched name such as "fire" (wrong case)
     * also returns the fallback instead of throwing.
     */
    private static <T extends Enum<T>> T readEnum(String name, T fallback) {
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        try {
            return Enum.valueOf(fallback.getDeclaringClass(), name);
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    private static MobElement readElement(String name) {
        // These explicit branches run before readEnum, so a listed spelling always maps to the
        // given constant. For example, stored "WATER" reads as AQUA and "EARTH" as GEO; any other
        // unrecognised name becomes NEUTRAL.
        if ("AUQA".equals(name)) {
            return MobElement.AQUA;
        }
        if ("WATER".equals(name)) {
            return MobElement.AQUA;
        }
        if ("EARTH".equals(name)) {
            return MobElement.GEO;
        }
        if ("THUNDER".equals(name)) {
            return MobElement.LIGHTNING;
        }
        if ("FROZEN".equals(name)) {
            return MobElement.ICE;
        }
        return readEnum(name, MobElement.NEUTRAL);
    }

    private static MobTrait readTrait(String name) {
        // The same scheme applies to traits: the *_WEAKNESS names map to the matching *_SHRED
        // constant, so "ICE_WEAKNESS" reads as ICE_SHRED, and names that match nothing become
        // NONE.
        if ("AUQA_ABSORB".equals(name)) {
            return MobTrait.AQUA_ABSORB;
        }
        if ("WATER_ABSORB".equals(name)) {
            return MobTrait.AQUA_ABSORB;
        }
        if ("EARTH_ABSORB".equals(name)) {
            return MobTrait.GEO_ABSORB;
        }
        if ("THUNDER_ABSORB".equals(name)) {
            return MobTrait.LIGHTNING_ABSORB;
        }
        if ("FIRE_WEAKNESS".equals(name)) {
            return MobTrait.FIRE_SHRED;
        }
        if ("ICE_WEAKNESS".equals(name)) {
            return MobTrait.ICE_SHRED;
        }
        if ("LIGHTNING_WEAKNESS".equals(name)) {
            return MobTrait.LIGHTNING_SHRED;
        }
        if ("GEO_WEAKNESS".equals(name)) {
            return MobTrait.GEO_SHRED;
        }
        if ("WIND_WEAKNESS".equals(name)) {
            return MobTrait.WIND_SHRED;
        }
        if ("AUQA_WEAKNESS".equals(name)) {
            return MobTrait.AQUA_SHRED;
        }
        if ("AUQA_SHRED".equals(name)) {
            return MobTrait.AQUA_SHRED;
        }
        if ("AQUA_WEAKNESS".equals(name)) {
            return MobTrait.AQUA_SHRED;
        }
        if ("NATURE_WEAKNESS".equals(name)) {
            return MobTrait.NATURE_SHRED;
        }
        if ("POISON_WEAKNESS".equals(name)) {
            return MobTrait.POISON_SHRED;
        }
        if ("SCULK_WEAKNESS".equals(name)) {
            return MobTrait.SCULK_SHRED;
        }
        return readEnum(name, MobTrait.NONE);
    }
}
