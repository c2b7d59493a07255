/*
 * Checks the tooltip lines shown for a looked-at mob: their text, their colours and how stored tag
 * values turn into lines. Each test spawns or builds a mob and reads the lines back through the
 * loader's tooltip hook. texts() and color() flatten the components for comparison.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** Job 17: the Jade tooltip of a looked-at entity. */
class JadeTest extends GameTest {
    private static List<String> texts(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Assumes the line has a colour; callers check uncoloured lines with assertNull instead.
     */
    private static int color(Component line) {
        return line.getStyle().getColor().getValue();
    }

    @Test
    void assignedMobShowsColouredElementAndTraitLines() {
        List<Component> lines = LOADER.jade().lookAt(spawn(EntityType.ZOMBIE, MobElement.FIRE, MobTrait.HUNTER));
        assertEquals(List.of("Element: Fire", "Trait: Hunter"), texts(lines));
        assertEquals(MobElement.FIRE.color(), color(lines.get(0)));
        // The Hunter trait line is coloured 0x55FFFF.
        assertEquals(0x55FFFF, color(lines.get(1)));
    }

    @Test
    void unassignedOldNamesVenomAndRarityColours() {
        // A mob never assigned or added to the level shows no lines.
        assertTrue(LOADER.jade().lookAt(EntityType.ZOMBIE.create(level)).isEmpty());

        Mob mob = spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, MobTrait.NONE);
        CompoundTag tag = PrivaTraData.writableTag(mob);
        // Older stored names are still read: EARTH shows as Geo and WATER_ABSORB as Aqua Absorb,
        // the latter in plain white. A nonzero VenomStacks adds a third line.
        tag.putString("Element", "EARTH");
        tag.putString("Trait", "WATER_ABSORB");
        tag.putInt("VenomStacks", 3);
        List<Component> lines = LOADER.jade().lookAt(mob);
        assertEquals(List.of("Element: Geo", "Trait: Aqua Absorb", "Venom: 3"), texts(lines));
        assertEquals(MobElement.GEO.color(), color(lines.get(0)));
        assertEquals(0xFFFFFF, color(lines.get(1)));

        // Each trait's colour is checked on its own, so the map's iteration order does not matter.
        // The neutral element reads "None" with no colour. Reassigning leaves VenomStacks in
        // place, so the venom line stays.
        Map.of(MobTrait.NONE, 0xAAAAAA, MobTrait.COWARD, 0xFFD700, MobTrait.DUELIST, 0xAA00FF, MobTrait.LORD_OF_SCULK, 0xFF3333).forEach((trait, rgb) -> {
            PrivaTraData.assign(mob, MobElement.NEUTRAL, trait);
            List<Component> shown = LOADER.jade().lookAt(mob);
            assertEquals(List.of("Element: None", "Trait: " + trait.displayName(), "Venom: 3"), texts(shown));
            assertNull(shown.get(0).getStyle().getColor());
            assertEquals(rgb, color(shown.get(1)));
        });
        // Zero venom stacks removes the venom line, leaving two.
        tag.putInt("VenomStacks", 0);
        assertEquals(2, LOADER.jade().lookAt(mob).size());
    }
}
