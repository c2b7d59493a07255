/*
 * Registers sixteen potions, a normal and a long version for each of eight resistance kinds,
 * through one deferred register, and adds the brewing mixes that produce them. register attaches
 * the deferred register to the mod event bus, which must happen during mod setup so the potion
 * suppliers run when the registry is built; onBrewingRecipes runs later, when the brewing event
 * fires, and relies on those holders already resolving. Each kind follows the same path: an
 * awkward potion plus a kind-specific item gives the normal potion, and adding redstone to that
 * gives the long one.
 */
package com.privatra.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModPotions {
    /**
     * Durations are in game ticks at 20 per second, so 3600 is three minutes and 9600 is eight
     * minutes.
     */
    private static final int RESISTANCE_DURATION = 3600;
    private static final int LONG_RESISTANCE_DURATION = 9600;

    /**
     * Shared by every potion below; entries added through POTIONS.register are created only after
     * this register is attached to a bus and the potion registry event fires.
     */
    private static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "privatra");

    /**
     * The supplier runs only when the potion registry is populated, so the referenced effect from
     * ModEffects has to be resolvable by then rather than when this class loads.
     */
    public static final DeferredHolder<Potion, Potion> GEO_RESISTANCE = POTIONS.register(
            "geo_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.GEO_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> AQUA_RESISTANCE = POTIONS.register(
            "aqua_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.AQUA_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> WIND_RESISTANCE = POTIONS.register(
            "wind_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.WIND_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> NATURE_RESISTANCE = POTIONS.register(
            "nature_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.NATURE_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LIGHTNING_RESISTANCE = POTIONS.register(
            "lightning_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.LIGHTNING_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> ICE_RESISTANCE = POTIONS.register(
            "ice_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.ICE_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> POISON_RESISTANCE = POTIONS.register(
            "poison_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.POISON_RESISTANCE, RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> SCULK_RESISTANCE = POTIONS.register(
            "sculk_resistance",
            () -> new Potion(new MobEffectInstance(ModEffects.SCULK_RESISTANCE, RESISTANCE_DURATION))
    );

    /**
     * The string argument reuses the normal variant's id as this potion's name, so the long and
     * normal versions share a name while keeping separate registry ids.
     */
    public static final DeferredHolder<Potion, Potion> LONG_GEO_RESISTANCE = POTIONS.register(
            "long_geo_resistance",
            () -> new Potion("geo_resistance", new MobEffectInstance(ModEffects.GEO_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_AQUA_RESISTANCE = POTIONS.register(
            "long_aqua_resistance",
            () -> new Potion("aqua_resistance", new MobEffectInstance(ModEffects.AQUA_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_WIND_RESISTANCE = POTIONS.register(
            "long_wind_resistance",
            () -> new Potion("wind_resistance", new MobEffectInstance(ModEffects.WIND_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_NATURE_RESISTANCE = POTIONS.register(
            "long_nature_resistance",
            () -> new Potion("nature_resistance", new MobEffectInstance(ModEffects.NATURE_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_LIGHTNING_RESISTANCE = POTIONS.register(
            "long_lightning_resistance",
            () -> new Potion("lightning_resistance", new MobEffectInstance(ModEffects.LIGHTNING_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_ICE_RESISTANCE = POTIONS.register(
            "long_ice_resistance",
            () -> new Potion("ice_resistance", new MobEffectInstance(ModEffects.ICE_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_POISON_RESISTANCE = POTIONS.register(
            "long_poison_resistance",
            () -> new Potion("poison_resistance", new MobEffectInstance(ModEffects.POISON_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    public static final DeferredHolder<Potion, Potion> LONG_SCULK_RESISTANCE = POTIONS.register(
            "long_sculk_resistance",
            () -> new Potion("sculk_resistance", new MobEffectInstance(ModEffects.SCULK_RESISTANCE, LONG_RESISTANCE_DURATION))
    );

    private ModPotions() {
    }

    /**
     * Must be called once with the mod event bus before registries are built; attaching the same
     * deferred register to a second bus throws.
     */
    public static void register(IEventBus modEventBus) {
        POTIONS.register(modEventBus);
    }

    /**
     * Nothing in this class subscribes this method, so it has to be added as a listener for the
     * brewing event; it adds two mixes for each of the eight kinds, sixteen in all.
     */
    public static void onBrewingRecipes(RegisterBrewingRecipesEvent event) {
        addPotionRecipes(event, Items.AMETHYST_SHARD, GEO_RESISTANCE, LONG_GEO_RESISTANCE);
        addPotionRecipes(event, Items.PRISMARINE_CRYSTALS, AQUA_RESISTANCE, LONG_AQUA_RESISTANCE);
        addPotionRecipes(event, Items.FEATHER, WIND_RESISTANCE, LONG_WIND_RESISTANCE);
        addPotionRecipes(event, Items.HONEYCOMB, NATURE_RESISTANCE, LONG_NATURE_RESISTANCE);
        addPotionRecipes(event, Items.RAW_COPPER, LIGHTNING_RESISTANCE, LONG_LIGHTNING_RESISTANCE);
        addPotionRecipes(event, Items.SNOWBALL, ICE_RESISTANCE, LONG_ICE_RESISTANCE);
        addPotionRecipes(event, Items.POISONOUS_POTATO, POISON_RESISTANCE, LONG_POISON_RESISTANCE);
        addPotionRecipes(event, Items.ECHO_SHARD, SCULK_RESISTANCE, LONG_SCULK_RESISTANCE);
    }

    private static void addPotionRecipes(
            RegisterBrewingRecipesEvent event,
            Item ingredient,
            Holder<Potion> normal,
            Holder<Potion> extended
    ) {
        // For the geo kind, an awkward potion plus an amethyst shard brews geo resistance lasting
        // 3600 ticks; the next line lets redstone turn that into the long version lasting 9600
        // ticks.
        event.getBuilder().addMix(Potions.AWKWARD, ingredient, normal);
        // The long potion can be brewed only from the normal one, so dropping a kind's first mix
        // would also leave its long version without a brewing path.
        event.getBuilder().addMix(normal, Items.REDSTONE, extended);
    }
}
