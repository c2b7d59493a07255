/*
 * A harmful status effect using a fixed literal tint instead of an element colour, with no extra
 * behaviour.
 */
package com.privatra.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class OpenWoundEffect extends MobEffect {
    public OpenWoundEffect() {
        super(MobEffectCategory.HARMFUL, 0xB01818);
    }
}
