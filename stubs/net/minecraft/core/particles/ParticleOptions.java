// Stand-in for Minecraft's ParticleOptions so the mod can build and run here.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
