/*
 * A harmful status effect tinted with the LIGHTNING element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ShockEffect extends MobEffect {
    public ShockEffect() {
        super(MobEffectCategory.HARMFUL, MobElement.LIGHTNING.color());
    }
}
