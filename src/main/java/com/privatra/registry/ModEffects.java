/*
 * Holds a DeferredHolder for each mob effect; each holder is resolved only after register attaches
 * the DeferredRegister to the mod event bus. Twelve effects have their own classes, and the eight
 * resistance effects share ElementResistanceEffect, each built with a different element.
 */
package com.privatra.registry;

import com.privatra.effect.AntibodyEffect;
import com.privatra.effect.ElementResistanceEffect;
import com.privatra.effect.FrostbiteEffect;
import com.privatra.effect.HpBurnEffect;
import com.privatra.effect.OpenWoundEffect;
import com.privatra.effect.OvergrowthEffect;
import com.privatra.effect.OverloadEffect;
import com.privatra.effect.ShockEffect;
import com.privatra.effect.SteadyEffect;
import com.privatra.effect.UnleashEffect;
import com.privatra.effect.VenomGazeEffect;
import com.privatra.effect.WhirlEffect;
import com.privatra.effect.WhirlpoolEffect;
import com.privatra.element.MobElement;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers every mob effect under the privatra namespace.
 */
public final class ModEffects {
    /**
     * Names passed to register become the effect ids under privatra, e.g. venom_gaze becomes
     * privatra:venom_gaze.
     */
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "privatra");

    /**
     * Constructor references act as suppliers, so each effect is created when the registry fires,
     * not when this class loads.
     */
    public static final DeferredHolder<MobEffect, MobEffect> VENOM_GAZE = EFFECTS.register("venom_gaze", VenomGazeEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> HP_BURN = EFFECTS.register("hp_burn", HpBurnEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> FROSTBITE = EFFECTS.register("frostbite", FrostbiteEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> SHOCK = EFFECTS.register("shock", ShockEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> STEADY = EFFECTS.register("steady", SteadyEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> WHIRL = EFFECTS.register("whirl", WhirlEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> WHIRLPOOL = EFFECTS.register("whirlpool", WhirlpoolEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> OVERGROWTH = EFFECTS.register("overgrowth", OvergrowthEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> UNLEASH = EFFECTS.register("unleash", UnleashEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> OVERLOAD = EFFECTS.register("overload", OverloadEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> OPEN_WOUND = EFFECTS.register("open_wound", OpenWoundEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> ANTIBODY = EFFECTS.register("antibody", AntibodyEffect::new);
    /**
     * Each resistance effect is a separate instance of the same class, distinguished only by the
     * element passed to its constructor.
     */
    public static final DeferredHolder<MobEffect, MobEffect> GEO_RESISTANCE = EFFECTS.register("geo_resistance", () -> new ElementResistanceEffect(MobElement.GEO));
    public static final DeferredHolder<MobEffect, MobEffect> AQUA_RESISTANCE = EFFECTS.register("aqua_resistance", () -> new ElementResistanceEffect(MobElement.AQUA));
    public static final DeferredHolder<MobEffect, MobEffect> WIND_RESISTANCE = EFFECTS.register("wind_resistance", () -> new ElementResistanceEffect(MobElement.WIND));
    public static final DeferredHolder<MobEffect, MobEffect> NATURE_RESISTANCE = EFFECTS.register("nature_resistance", () -> new ElementResistanceEffect(MobElement.NATURE));
    public static final DeferredHolder<MobEffect, MobEffect> LIGHTNING_RESISTANCE = EFFECTS.register("lightning_resistance", () -> new ElementResistanceEffect(MobElement.LIGHTNING));
    public static final DeferredHolder<MobEffect, MobEffect> ICE_RESISTANCE = EFFECTS.register("ice_resistance", () -> new ElementResistanceEffect(MobElement.ICE));
    public static final DeferredHolder<MobEffect, MobEffect> POISON_RESISTANCE = EFFECTS.register("poison_resistance", () -> new ElementResistanceEffect(MobElement.POISON));
    public static final DeferredHolder<MobEffect, MobEffect> SCULK_RESISTANCE = EFFECTS.register("sculk_resistance", () -> new ElementResistanceEffect(MobElement.SCULK));

    /**
     * Private constructor: the class only holds static registrations.
     */
    private ModEffects() {
    }

    /**
     * Must be called once with the mod event bus during startup; until then the holders above are
     * unbound.
     */
    public static void register(IEventBus modEventBus) {
        EFFECTS.register(modEventBus);
    }
}
