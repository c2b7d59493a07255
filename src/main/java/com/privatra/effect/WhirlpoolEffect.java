/*
 * A harmful status effect tinted with the AQUA element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class WhirlpoolEffect extends MobEffect {
    public WhirlpoolEffect() {
        super(MobEffectCategory.HARMFUL, MobElement.AQUA.color());
    }
}
