/*
 * A beneficial status effect tinted with the NATURE element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class OvergrowthEffect extends MobEffect {
    public OvergrowthEffect() {
        super(MobEffectCategory.BENEFICIAL, MobElement.NATURE.color());
    }
}
