/*
 * Client-only hookup that gives each of the mod's ten elemental particle types a sprite-based
 * provider, so the particles can render.
 */
package com.privatra.client;

import com.privatra.PrivaTra;
import com.privatra.registry.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Bound to the mod bus and to the client dist, so this class is not loaded on a dedicated server,
 * where particle rendering classes do not exist.
 */
@EventBusSubscriber(modid = PrivaTra.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PrivaTraClientEvents {
    private PrivaTraClientEvents() {
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Every type shares ElementalSpriteParticle.Provider, and the sprite set passed to it
        // comes from each type's own particle definition; a type added to ModParticles needs its
        // own line here.
        event.registerSpriteSet(ModParticles.FIRE.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.AQUA.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.GEO.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.WIND.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.LIGHTNING.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.NATURE.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.ICE.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.POISON.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VENOM_GAZE.get(), ElementalSpriteParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SCULK.get(), ElementalSpriteParticle.Provider::new);
    }
}
