/*
 * Checks when the colour-overlay keys RenderColor and RenderAlpha are written into a mob's
 * persistent data, and when they are removed. The same script runs twice: once through the tuner
 * item and once by reassigning the mob and adding it to the level again. The second test turns the
 * overlay mod off in ModList to confirm nothing is touched.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.function.BiConsumer;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModItems;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.ModList;

/** Job 19: the colour overlay compat, as the tuner and a joining mob use it. */
class OverlayCompatTest extends GameTest {
    /**
     * Builds a tuner whose custom data holds the element's ordinal under ElementIndex, then uses
     * it on the mob as a player with the main hand.
     */
    private void tune(Mob mob, MobElement element) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("ElementIndex", element.ordinal());
        ItemStack tuner = new ItemStack(ModItems.ELEMENT_TRAIT_TUNER.get());
        tuner.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        tuner.interactLivingEntity(new Player(level, "Alex"), mob, InteractionHand.MAIN_HAND);
    }

    @Test
    void overlayIsWrittenOnlyWhenColourOrAlphaChangesAndClearedOnlyWhenPresent() {
        Mob mob = spawn(EntityType.ZOMBIE, MobElement.FIRE, MobTrait.NONE);
        CompoundTag data = mob.getPersistentData();
        List<BiConsumer<Mob, MobElement>> syncs = List.of(this::tune, (joining, element) -> {
            PrivaTraData.assign(joining, element, MobTrait.NONE);
            level.addFreshEntity(joining);
        });
        // Both passes reuse one mob, so the second starts from the state the first left: element
        // neutral and RenderAlpha removed.
        for (BiConsumer<Mob, MobElement> sync : syncs) {
            PrivaTraConfig.OVERLAY_ALPHA.set(1.0);
            sync.accept(mob, MobElement.FIRE);
            // At configured alpha 1.0, a stored 0.9995 is left alone but 0.998 is rewritten to
            // 1.0. The difference that triggers a rewrite therefore lies between 0.0005 and 0.002.
            data.putFloat("RenderAlpha", 0.9995F);
            sync.accept(mob, MobElement.FIRE);
            assertEquals(0.9995F, data.getFloat("RenderAlpha"));
            data.putFloat("RenderAlpha", 0.998F);
            sync.accept(mob, MobElement.FIRE);
            assertEquals(1.0F, data.getFloat("RenderAlpha"));
            PrivaTraConfig.OVERLAY_ALPHA.set(0.5);
            sync.accept(mob, MobElement.FIRE);
            assertEquals(0.5F, data.getFloat("RenderAlpha"));
            sync.accept(mob, MobElement.AQUA);
            assertEquals(MobElement.AQUA.color(), data.getInt("RenderColor"));
            // RenderColor is removed first; the neutral sync then still drops RenderAlpha.
            data.remove("RenderColor");
            sync.accept(mob, MobElement.NEUTRAL);
            assertFalse(data.contains("RenderAlpha"));
        }
    }

    @Test
    void withoutTheOverlayModNothingIsWrittenOrCleared() {
        Mob mob = spawn(EntityType.ZOMBIE, MobElement.FIRE, MobTrait.NONE);
        // ModList is not covered by the per-test config reset, so the finally block must set the
        // overlay mod back to loaded.
        ModList.get().setLoaded("entitycoloroverlay", false);
        try {
            // With the overlay mod off, retuning keeps the colour written at spawn, and a fresh
            // spawn gets no RenderColor at all.
            tune(mob, MobElement.AQUA);
            assertEquals(MobElement.FIRE.color(), mob.getPersistentData().getInt("RenderColor"));
            tune(mob, MobElement.NEUTRAL);
            assertEquals(MobElement.FIRE.color(), mob.getPersistentData().getInt("RenderColor"));
            assertFalse(spawn(EntityType.ZOMBIE, MobElement.ICE, MobTrait.NONE).getPersistentData().contains("RenderColor"));
        } finally {
            ModList.get().setLoaded("entitycoloroverlay", true);
        }
    }
}
