/*
 * Checks that the mod starts and registers its content and event handlers. privatraIds counts the
 * registry keys in the privatra namespace, and the assertions fix those counts: 20 mob effects, 16
 * potions and 10 particle types. It also checks named entries, the mod being loaded, and
 * PrivaTraConfig.SPEC being the very object registered as the common config.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.item.ElementTraitTunerItem;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;

/** Job 1: mod start and registration. */
class ModStartTest extends GameTest {
    private static long privatraIds(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("privatra")).count();
    }

    @Test
    void startRegistersEverythingUnderPrivatraIds() {
        assertEquals(20, privatraIds(BuiltInRegistries.MOB_EFFECT));
        assertEquals(16, privatraIds(BuiltInRegistries.POTION));
        assertEquals(10, privatraIds(BuiltInRegistries.PARTICLE_TYPE));
        assertTrue(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("privatra", "element_trait_tuner")) instanceof ElementTraitTunerItem);
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(ResourceLocation.fromNamespaceAndPath("privatra", "elemental_mob")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath("privatra", "venom_gaze")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath("privatra", "sculk_resistance")));
        assertTrue(ModList.get().isLoaded("privatra"));
        assertSame(PrivaTraConfig.SPEC, LOADER.container("privatra").getConfigs().get(ModConfig.Type.COMMON));
    }

    @Test
    void gameBusCarriesTheHandlersAndTheBrewingRecipes() {
        // Sixteen brewing mixes match the sixteen potions. A zombie added with no prior assignment
        // comes out assigned, which shows the level-join handler is on the game bus.
        assertEquals(16, LOADER.brewing().getMixes().size());
        Mob zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(zombie);
        assertTrue(PrivaTraData.isAssigned(zombie));
    }
}
