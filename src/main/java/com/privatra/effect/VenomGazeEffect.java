/*
 * A harmful status effect tinted with the POISON element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class VenomGazeEffect extends MobEffect {
    public VenomGazeEffect() {
        super(MobEffectCategory.HARMFUL, MobElement.POISON.color());
    }
}
