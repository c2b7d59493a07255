/*
 * Checks the Element Trait Tuner. Using the tuner steps through elements or traits, sneaking
 * toggles between the two modes, and using it on a mob writes the selected value. Each test gets
 * its own tuner stack and a player holding it. press uses the item n times and returns the second
 * tooltip line, which shows the current mode and selection. Other tests cover the client-side
 * path, which only reports success, and stored indices outside their range being wrapped.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModItems;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/** Job 14: the Element Trait Tuner. */
class TunerTest extends GameTest {
    /**
     * Must be declared before player, because field initializers run in order and holder puts this
     * stack into the player's hand.
     */
    private final ItemStack tuner = new ItemStack(ModItems.ELEMENT_TRAIT_TUNER.get());
    private final Player player = holder(level);

    private Player holder(Level world) {
        Player holder = new Player(world, "Alex");
        holder.setItemInHand(InteractionHand.MAIN_HAND, tuner);
        return holder;
    }

    /**
     * press(0) only reads the status line without changing the tuner.
     */
    private String press(int times) {
        for (int i = 0; i < times; i++) {
            tuner.use(level, player, InteractionHand.MAIN_HAND);
        }
        return tuner.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).get(1).getString();
    }

    private String sneakPress() {
        // Shift is held for exactly one use and then released, so later presses cycle values
        // instead of switching mode again.
        player.setShiftKeyDown(true);
        String status = press(1);
        player.setShiftKeyDown(false);
        return status;
    }

    private String lastMessage() {
        List<Component> messages = player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }

    @Test
    void pressThenApplySetsTheMobsElementAndOverlay() {
        Mob mob = spawn(EntityType.ZOMBIE, MobElement.ICE, MobTrait.HUNTER);
        // A new tuner starts at element None, so one press gives Fire. The same text is also sent
        // to the player as a message.
        assertEquals("Element: Fire", press(1));
        assertEquals("Element: Fire", lastMessage());
        // In element mode, applying changes only the element: HUNTER stays, and the overlay colour
        // follows the new element.
        assertEquals(InteractionResult.SUCCESS, tuner.interactLivingEntity(player, mob, InteractionHand.MAIN_HAND));
        assertEquals(MobElement.FIRE, PrivaTraData.element(mob));
        assertEquals(MobTrait.HUNTER, PrivaTraData.trait(mob));
        assertEquals(MobElement.FIRE.color(), mob.getPersistentData().getInt("RenderColor"));
        assertEquals("Set Zombie to Fire / Hunter", lastMessage());
    }

    @Test
    void pressesCycleAndWrapWhileSneakingSwitchesModeAndKeepsBothIndices() {
        Component status = tuner.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).get(1);
        assertEquals("Element: None", status.getString());
        assertEquals(ChatFormatting.AQUA.getColor(), status.getStyle().getColor().getValue());
        // The element list has 10 entries, None followed by nine elements. Nine presses from None
        // reach Sculk, one more wraps back to None, and three more give Geo.
        assertEquals("Element: Sculk", press(9));
        assertEquals("Element: None", press(1));
        assertEquals("Element: Geo", press(3));
        // Switching to trait mode shows the trait index, which was kept separately and is still at
        // None.
        assertEquals("Trait: None", sneakPress());
        // The trait list has 49 entries. 48 presses reach Toxin, and one more wraps to None.
        assertEquals("Trait: Toxin", press(48));
        assertEquals("Trait: None", press(1));
        assertEquals("Trait: Fire Absorb", press(1));
        // Switching back restores Geo, so each mode keeps its own index. The switch also sends the
        // status as a message.
        assertEquals("Element: Geo", sneakPress());
        assertEquals("Element: Geo", lastMessage());
        assertEquals("Trait: Fire Absorb", sneakPress());

        Mob mob = spawn(EntityType.ZOMBIE, MobElement.ICE, MobTrait.HUNTER);
        // In trait mode, applying changes only the trait: the mob keeps ICE and its ice colour.
        tuner.interactLivingEntity(player, mob, InteractionHand.MAIN_HAND);
        assertEquals(MobElement.ICE, PrivaTraData.element(mob));
        assertEquals(MobTrait.FIRE_ABSORB, PrivaTraData.trait(mob));
        assertEquals(MobElement.ICE.color(), mob.getPersistentData().getInt("RenderColor"));
        sneakPress();
        // Geo is at index 3, so 7 presses give 10, which wraps to None. Applying None makes the
        // mob neutral and removes its colour while the trait stays.
        assertEquals("Element: None", press(7));
        tuner.interactLivingEntity(player, mob, InteractionHand.MAIN_HAND);
        assertEquals(MobElement.NEUTRAL, PrivaTraData.element(mob));
        assertEquals(MobTrait.FIRE_ABSORB, PrivaTraData.trait(mob));
        assertFalse(mob.getPersistentData().contains("RenderColor"));
    }

    @Test
    void clientSideOnlyReportsSuccess() {
        // On a client level both uses report SUCCESS but change nothing. No custom data is
        // written, the mob keeps its element, and no message is sent.
        Player client = holder(new ClientLevel());
        Mob mob = spawn(EntityType.ZOMBIE, MobElement.ICE, MobTrait.HUNTER);
        assertEquals(InteractionResult.SUCCESS, tuner.use(client.level(), client, InteractionHand.MAIN_HAND).getResult());
        assertEquals(InteractionResult.SUCCESS, tuner.interactLivingEntity(client, mob, InteractionHand.MAIN_HAND));
        assertNull(tuner.get(DataComponents.CUSTOM_DATA));
        assertEquals(MobElement.ICE, PrivaTraData.element(mob));
        assertTrue(client.getMessages().isEmpty());
    }

    @Test
    void storedIndicesOutOfRangeWrapIntoRange() {
        CompoundTag tag = new CompoundTag();
        // Mode 1 is shown as trait mode. TraitIndex -1 wraps to the last entry, Toxin.
        tag.putInt("Mode", 1);
        tag.putInt("TraitIndex", -1);
        tag.putInt("ElementIndex", 12);
        tuner.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals("Trait: Toxin", press(0));
        // Mode 7 is shown as element mode. ElementIndex 12 wraps to 12 mod 10 = 2, which is Aqua.
        tag.putInt("Mode", 7);
        tuner.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals("Element: Aqua", press(0));
        // A press continues from the wrapped index, going from 2 to 3, which is Geo.
        assertEquals("Element: Geo", press(1));
    }
}
