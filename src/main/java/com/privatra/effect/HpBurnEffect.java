/*
 * A harmful status effect tinted with the FIRE element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class HpBurnEffect extends MobEffect {
    public HpBurnEffect() {
        super(MobEffectCategory.HARMFUL, MobElement.FIRE.color());
    }
}
