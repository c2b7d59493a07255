// Stand-in for Minecraft's MobEffectCategory so the mod can build and run here.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
