/*
 * A beneficial status effect whose tint comes from the element passed in, so one class gives each
 * constructed instance that element's colour.
 */
package com.privatra.effect;

import com.privatra.element.MobElement;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ElementResistanceEffect extends MobEffect {
    public ElementResistanceEffect(MobElement element) {
        super(MobEffectCategory.BENEFICIAL, element.color());
    }
}
