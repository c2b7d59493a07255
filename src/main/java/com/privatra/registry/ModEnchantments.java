/*
 * Declares lazy references to 53 enchantment ids in the "privatra" namespace, grouped as imbue,
 * protection, boost, shred, aegis and curse aegis across elemental kinds, so other code can refer
 * to them by constant instead of by string. Each constant comes from holder, which only wraps a
 * registry key; nothing here creates or adds an enchantment, so a reference resolves only once the
 * enchantment registry holds an entry with the matching id. The static fields are safe to build
 * when the class first loads, even before registries are populated, because building a reference
 * does not read the registry.
 */
package com.privatra.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEnchantments {
    /**
     * Ids are lower snake case because a resource path allows only lowercase letters, digits and a
     * few punctuation marks; an id with an uppercase letter passed to holder would throw while the
     * class initialises, and every constant would then be unusable.
     */
    public static final DeferredHolder<Enchantment, Enchantment> FIRE_IMBUE = holder("fire_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> AQUA_IMBUE = holder("aqua_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> GEO_IMBUE = holder("geo_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> WIND_IMBUE = holder("wind_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> LIGHTNING_IMBUE = holder("lightning_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> NATURE_IMBUE = holder("nature_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> ICE_IMBUE = holder("ice_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> POISON_IMBUE = holder("poison_imbue");
    public static final DeferredHolder<Enchantment, Enchantment> SCULK_IMBUE = holder("sculk_imbue");

    /**
     * The protection group has eight entries, one fewer than the other groups, because it has no
     * fire id; code that walks the groups side by side cannot assume they have matching sizes.
     */
    public static final DeferredHolder<Enchantment, Enchantment> AQUA_PROTECTION = holder("aqua_protection");
    public static final DeferredHolder<Enchantment, Enchantment> GEO_PROTECTION = holder("geo_protection");
    public static final DeferredHolder<Enchantment, Enchantment> WIND_PROTECTION = holder("wind_protection");
    public static final DeferredHolder<Enchantment, Enchantment> LIGHTNING_PROTECTION = holder("lightning_protection");
    public static final DeferredHolder<Enchantment, Enchantment> NATURE_PROTECTION = holder("nature_protection");
    public static final DeferredHolder<Enchantment, Enchantment> ICE_PROTECTION = holder("ice_protection");
    public static final DeferredHolder<Enchantment, Enchantment> POISON_PROTECTION = holder("poison_protection");
    public static final DeferredHolder<Enchantment, Enchantment> SCULK_PROTECTION = holder("sculk_protection");

    public static final DeferredHolder<Enchantment, Enchantment> FIRE_BOOST = holder("fire_boost");
    public static final DeferredHolder<Enchantment, Enchantment> AQUA_BOOST = holder("aqua_boost");
    public static final DeferredHolder<Enchantment, Enchantment> GEO_BOOST = holder("geo_boost");
    public static final DeferredHolder<Enchantment, Enchantment> WIND_BOOST = holder("wind_boost");
    public static final DeferredHolder<Enchantment, Enchantment> LIGHTNING_BOOST = holder("lightning_boost");
    public static final DeferredHolder<Enchantment, Enchantment> NATURE_BOOST = holder("nature_boost");
    public static final DeferredHolder<Enchantment, Enchantment> ICE_BOOST = holder("ice_boost");
    public static final DeferredHolder<Enchantment, Enchantment> POISON_BOOST = holder("poison_boost");
    public static final DeferredHolder<Enchantment, Enchantment> SCULK_BOOST = holder("sculk_boost");

    public static final DeferredHolder<Enchantment, Enchantment> FIRE_SHRED = holder("fire_shred");
    public static final DeferredHolder<Enchantment, Enchantment> AQUA_SHRED = holder("aqua_shred");
    public static final DeferredHolder<Enchantment, Enchantment> GEO_SHRED = holder("geo_shred");
    public static final DeferredHolder<Enchantment, Enchantment> WIND_SHRED = holder("wind_shred");
    public static final DeferredHolder<Enchantment, Enchantment> LIGHTNING_SHRED = holder("lightning_shred");
    public static final DeferredHolder<Enchantment, Enchantment> NATURE_SHRED = holder("nature_shred");
    public static final DeferredHolder<Enchantment, Enchantment> ICE_SHRED = holder("ice_shred");
    public static final DeferredHolder<Enchantment, Enchantment> POISON_SHRED = holder("poison_shred");
    public static final DeferredHolder<Enchantment, Enchantment> SCULK_SHRED = holder("sculk_shred");

    public static final DeferredHolder<Enchantment, Enchantment> FIRE_AEGIS = holder("fire_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> AQUA_AEGIS = holder("aqua_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> GEO_AEGIS = holder("geo_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> WIND_AEGIS = holder("wind_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> LIGHTNING_AEGIS = holder("lightning_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> NATURE_AEGIS = holder("nature_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> ICE_AEGIS = holder("ice_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> POISON_AEGIS = holder("poison_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> SCULK_AEGIS = holder("sculk_aegis");

    /**
     * Curse variants put a "curse_" prefix in front of the aegis id, so each element has two
     * distinct aegis ids that resolve independently of each other.
     */
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_FIRE_AEGIS = holder("curse_fire_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_AQUA_AEGIS = holder("curse_aqua_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_GEO_AEGIS = holder("curse_geo_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_WIND_AEGIS = holder("curse_wind_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_LIGHTNING_AEGIS = holder("curse_lightning_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_NATURE_AEGIS = holder("curse_nature_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_ICE_AEGIS = holder("curse_ice_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_POISON_AEGIS = holder("curse_poison_aegis");
    public static final DeferredHolder<Enchantment, Enchantment> CURSE_SCULK_AEGIS = holder("curse_sculk_aegis");

    /**
     * The private constructor keeps the class from being instantiated; all access goes through the
     * static fields.
     */
    private ModEnchantments() {
    }

    /**
     * Takes the mod event bus but does nothing with it, because the holders are references rather
     * than deferred registrations and need no listener on the bus; calling it has no effect at any
     * time.
     */
    public static void register(IEventBus modEventBus) {
    }

    /**
     * Builds a lazy reference under the "privatra" namespace. Reading its value before the
     * registry has an entry with this id fails instead of returning null.
     */
    private static DeferredHolder<Enchantment, Enchantment> holder(String name) {
        // For the name "fire_imbue" this yields the key privatra:fire_imbue in the enchantment
        // registry; each call creates a new holder, so two calls with the same name give two
        // holders for one key.
        return DeferredHolder.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("privatra", name));
    }
}
