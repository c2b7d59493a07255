/*
 * A beneficial status effect tinted with the LIGHTNING element colour; it adds no behaviour beyond
 * MobEffect's defaults.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class OverloadEffect extends MobEffect {
    public OverloadEffect() {
        super(MobEffectCategory.BENEFICIAL, MobElement.LIGHTNING.color());
    }
}
