/*
 * Mod entry point: the constructor hands the mod event bus to each registry helper so their
 * entries register during mod loading. It then registers the common config spec and subscribes
 * gameplay and brewing handlers on the game-wide NeoForge bus rather than the mod bus.
 */
package com.privatra;

import com.privatra.config.PrivaTraConfig;
import com.privatra.event.PrivaTraEvents;
import com.privatra.registry.ModCreativeTabs;
import com.privatra.registry.ModEffects;
import com.privatra.registry.ModEnchantments;
import com.privatra.registry.ModItems;
import com.privatra.registry.ModParticles;
import com.privatra.registry.ModPotions;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(PrivaTra.MOD_ID)
public final class PrivaTra {
    public static final String MOD_ID = "privatra";

    public PrivaTra(IEventBus modEventBus, ModContainer modContainer) {
        ModEffects.register(modEventBus);
        ModEnchantments.register(modEventBus);
        ModPotions.register(modEventBus);
        ModItems.register(modEventBus);
        ModParticles.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, PrivaTraConfig.SPEC);
        // Registering the class object subscribes its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(PrivaTraEvents.class);
        NeoForge.EVENT_BUS.addListener(ModPotions::onBrewingRecipes);
    }
}
