/*
 * A beneficial status effect tinted with the WIND element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class UnleashEffect extends MobEffect {
    public UnleashEffect() {
        super(MobEffectCategory.BENEFICIAL, MobElement.WIND.color());
    }
}
