// Stand-in for Minecraft's ParticleEngine so the mod can build and run here: it makes and ticks particles, it draws nothing.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Keeps live particles in one list, with no render step and no cap on their number. The game's
 * engine instead queues new particles until the next tick and keeps at most 16384 per render type.
 */
public final class ParticleEngine {
    private final ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    /** Gives the type the sprites of its definition, assets/&lt;ns&gt;/particles/&lt;name&gt;.json. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(loadSpriteSet(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    /** Ticks every particle once and forgets the expired ones. */
    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public List<Particle> getParticles() {
        return particles;
    }

    private static SpriteSet loadSpriteSet(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing texture list for particle " + id);
            }
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")
                    .forEach(texture -> sprites.add(new TextureAtlasSprite(ResourceLocation.parse(texture.getAsString()))));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return new SpriteSet() {
            public TextureAtlasSprite get(int age, int lifetime) {
                // The lifetime is floored at 1, so a zero lifetime causes no division by zero
                // here, unlike the game's sprite set.
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
