/*
 * A beneficial status effect tinted with the GEO element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class SteadyEffect extends MobEffect {
    public SteadyEffect() {
        super(MobEffectCategory.BENEFICIAL, MobElement.GEO.color());
    }
}
