/*
 * Checks the client particle providers: every privatra particle type spawns an
 * ElementalSpriteParticle with its own sprite, fixed motion and a limited lifetime. A type with no
 * sprite definition is refused at provider registration.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.privatra.client.ElementalSpriteParticle;

import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Job 18: the client particle providers. */
class ParticleTest extends GameTest {
    private static void tick(ParticleEngine engine, int ticks) {
        for (int i = 0; i < ticks; i++) {
            engine.tick();
        }
    }

    @Test
    void eachTypeDrawsItsOwnSpriteMovesAtTheGivenSpeedAndExpires() {
        ParticleEngine engine = LOADER.particleEngine();
        List<ResourceLocation> ids = BuiltInRegistries.PARTICLE_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("privatra")).toList();
        assertEquals(10, ids.size());
        for (ResourceLocation id : ids) {
            // Spawned at (1, 2, 3) with velocity (0.1, 0.05, −0.2).
            ElementalSpriteParticle particle = (ElementalSpriteParticle) engine.createParticle(
                    (SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.get(id), 1, 2, 3, 0.1, 0.05, -0.2);
            assertEquals(id, particle.getSprite().name());
            tick(engine, 2);
            Vec3 pos = particle.getPos();
            // Two ticks move by v and then 0.96·v, so drag of 0.96 applies after each step. For x
            // that is 1 + 0.1 + 0.096 = 1.196, and likewise y = 2.098 and z = 2.608.
            assertEquals(1.196, pos.x(), 1e-6);
            assertEquals(2.098, pos.y(), 1e-6);
            assertEquals(2.608, pos.z(), 1e-6);
            // Still alive after 16 ticks in all, gone by 28.
            tick(engine, 14);
            assertTrue(particle.isAlive());
            tick(engine, 12);
            assertFalse(particle.isAlive());
        }
    }

    @Test
    void aTypeWithoutADefinitionFailsToRegister() {
        RegisterParticleProvidersEvent event = new RegisterParticleProvidersEvent(new ParticleEngine(new ClientLevel()));
        // Flame has no privatra sprite definition, so registering this provider for it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> event.registerSpriteSet(ParticleTypes.FLAME, ElementalSpriteParticle.Provider::new));
    }
}
