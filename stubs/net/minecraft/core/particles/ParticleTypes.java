// Stand-in for Minecraft's ParticleTypes so the mod can build and run here.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Fourteen simple types plus dust, a small subset of the particle types the game registers.
 */
public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType WITCH = register("witch");
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom");
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(false) {
    };

    static {
        BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace("dust"), DUST);
    }

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}
