/*
 * Maps the mod's elements to data-driven damage types in the privatra namespace and back again.
 * source builds a DamageSource for an element from the level's damage-type registry. elementOf
 * recovers the element from a source by checking each key in turn. isElemental tests membership in
 * the privatra:elemental tag instead of the individual keys.
 */
package com.privatra.registry;

import com.privatra.element.MobElement;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class ModDamageTypes {
    /**
     * Keys only name damage types; the types must exist in the level's registry data or source
     * throws.
     */
    public static final ResourceKey<DamageType> FIRE = key("fire");
    public static final ResourceKey<DamageType> AQUA = key("aqua");
    public static final ResourceKey<DamageType> GEO = key("geo");
    public static final ResourceKey<DamageType> WIND = key("wind");
    public static final ResourceKey<DamageType> LIGHTNING = key("lightning");
    public static final ResourceKey<DamageType> NATURE = key("nature");
    public static final ResourceKey<DamageType> ICE = key("ice");
    public static final ResourceKey<DamageType> POISON = key("poison");
    public static final ResourceKey<DamageType> SCULK = key("sculk");
    /**
     * Membership is whatever the tag's data lists, not necessarily each key above.
     */
    public static final TagKey<DamageType> ELEMENTAL = TagKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("privatra", "elemental")
    );

    private ModDamageTypes() {
    }

    public static DamageSource source(ServerLevel level, MobElement element, Entity directEntity, Entity causingEntity) {
        // registryOrThrow and getHolderOrThrow both throw, instead of returning null, when the
        // registry or the entry is missing.
        Holder.Reference<DamageType> holder = level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(keyFor(element));
        return new DamageSource(holder, directEntity, causingEntity);
    }

    public static boolean isElemental(DamageSource source) {
        return source.is(ELEMENTAL);
    }

    /**
     * Returns NEUTRAL for any source matching none of the keys, vanilla damage included.
     */
    public static MobElement elementOf(DamageSource source) {
        if (source.is(FIRE)) {
            return MobElement.FIRE;
        }
        if (source.is(AQUA)) {
            return MobElement.AQUA;
        }
        if (source.is(GEO)) {
            return MobElement.GEO;
        }
        if (source.is(WIND)) {
            return MobElement.WIND;
        }
        if (source.is(LIGHTNING)) {
            return MobElement.LIGHTNING;
        }
        if (source.is(NATURE)) {
            return MobElement.NATURE;
        }
        if (source.is(ICE)) {
            return MobElement.ICE;
        }
        if (source.is(POISON)) {
            return MobElement.POISON;
        }
        if (source.is(SCULK)) {
            return MobElement.SCULK;
        }
        return MobElement.NEUTRAL;
    }

    private static ResourceKey<DamageType> keyFor(MobElement element) {
        // FIRE, NEUTRAL and any other element fall to the default, so a NEUTRAL source uses the
        // fire type and elementOf then reports it as FIRE.
        return switch (element) {
            case AQUA -> AQUA;
            case GEO -> GEO;
            case WIND -> WIND;
            case LIGHTNING -> LIGHTNING;
            case NATURE -> NATURE;
            case ICE -> ICE;
            case POISON -> POISON;
            case SCULK -> SCULK;
            default -> FIRE;
        };
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("privatra", name));
    }
}
