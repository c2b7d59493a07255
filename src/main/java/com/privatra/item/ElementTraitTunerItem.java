/*
 * Implements a handheld item that reassigns a living entity's element or trait on the server.
 * Right-clicking air cycles a selection stored in the stack's custom data, and sneaking toggles
 * whether the element or the trait is being edited. Right-clicking a mob writes the selection
 * through PrivaTraData and keeps the other value the mob already had. Every read copies the
 * custom-data tag, so each change must be written back with saveTunerTag. After assigning, the
 * entity's color overlay is matched to the new element, calling the overlay compat layer only when
 * the stored color or alpha would change.
 */
package com.privatra.item;

import com.privatra.compat.EntityColorOverlayCompat;
import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class ElementTraitTunerItem extends Item {
    /**
     * Keys looked up in the entity's persistent data to detect an existing overlay before calling
     * the compat layer.
     */
    private static final String OVERLAY_COLOR_TAG = "RenderColor";
    private static final String OVERLAY_ALPHA_TAG = "RenderAlpha";
    /**
     * Keys inside the stack's custom data; a missing key reads as 0, so a fresh tuner starts in
     * element mode at index 0.
     */
    private static final String MODE = "Mode";
    private static final String ELEMENT_INDEX = "ElementIndex";
    private static final String TRAIT_INDEX = "TraitIndex";
    private static final int MODE_ELEMENT = 0;
    private static final int MODE_TRAIT = 1;
    /**
     * Cached once because values() returns a fresh array on every call; selection indexes follow
     * enum declaration order.
     */
    private static final MobElement[] ELEMENTS = MobElement.values();
    private static final MobTrait[] TRAITS = MobTrait.values();

    public ElementTraitTunerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client only reports success; the tag and the mob are changed only on the server.
        if (player.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        CompoundTag tag = tunerTag(stack);
        // Start from the mob's current pair so that only the value for the active mode is
        // replaced.
        MobElement element = PrivaTraData.element(target);
        MobTrait trait = PrivaTraData.trait(target);
        if (mode(tag) == MODE_ELEMENT) {
            element = selectedElement(tag);
        } else {
            trait = selectedTrait(tag);
        }

        PrivaTraData.assign(target, element, trait);
        // Runs after assign so the overlay reflects the element that was just stored.
        syncElementOverlay(target, element);
        player.displayClientMessage(Component.literal("Set " + target.getName().getString() + " to " + element.displayName() + " / " + trait.displayName()), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            CompoundTag tag = tunerTag(stack);
            // Sneaking only toggles the mode and leaves both indexes unchanged.
            if (player.isShiftKeyDown()) {
                tag.putInt(MODE, mode(tag) == MODE_ELEMENT ? MODE_TRAIT : MODE_ELEMENT);
            } else if (mode(tag) == MODE_ELEMENT) {
                // Wraps at the end, e.g. with length n the index n-1 becomes 0.
                tag.putInt(ELEMENT_INDEX, (tag.getInt(ELEMENT_INDEX) + 1) % ELEMENTS.length);
            } else {
                tag.putInt(TRAIT_INDEX, (tag.getInt(TRAIT_INDEX) + 1) % TRAITS.length);
            }
            // Required because tunerTag returned a copy; without this write the change is lost.
            saveTunerTag(stack, tag);
            player.displayClientMessage(status(tag), true);
        }
        // sidedSuccess reports SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Read-only here, so this copy is never saved back.
        CompoundTag tag = tunerTag(stack);
        tooltip.add(status(tag).copy().withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Right-click air: cycle selected value").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Sneak + right-click air: switch Element/Trait").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Right-click mob: apply selected value").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns a mutable copy, or an empty tag when the stack has no custom data.
     */
    private static CompoundTag tunerTag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void saveTunerTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static Component status(CompoundTag tag) {
        if (mode(tag) == MODE_ELEMENT) {
            return Component.literal("Element: " + selectedElement(tag).displayName());
        }
        return Component.literal("Trait: " + selectedTrait(tag).displayName());
    }

    private static int mode(CompoundTag tag) {
        // Any value other than MODE_TRAIT, including a missing key, falls back to element mode.
        return tag.getInt(MODE) == MODE_TRAIT ? MODE_TRAIT : MODE_ELEMENT;
    }

    private static MobElement selectedElement(CompoundTag tag) {
        // floorMod keeps out-of-range stored indexes valid: -1 maps to the last element and an
        // index equal to the length maps to 0.
        return ELEMENTS[Math.floorMod(tag.getInt(ELEMENT_INDEX), ELEMENTS.length)];
    }

    private static MobTrait selectedTrait(CompoundTag tag) {
        return TRAITS[Math.floorMod(tag.getInt(TRAIT_INDEX), TRAITS.length)];
    }

    private static void syncElementOverlay(LivingEntity entity, MobElement element) {
        CompoundTag tag = entity.getPersistentData();
        // Removes an overlay only when one of its keys is present, so mobs without one cause no
        // compat call.
        if (!element.hasOverlay()) {
            if (tag.contains(OVERLAY_COLOR_TAG) || tag.contains(OVERLAY_ALPHA_TAG)) {
                EntityColorOverlayCompat.removeOverlay(entity);
            }
            return;
        }

        // Drops the alpha byte so only RGB is compared and sent, e.g. 0x80FF0000 becomes 0xFF0000;
        // opacity comes from the config instead.
        int color = element.color() & 0x00FFFFFF;
        float alpha = PrivaTraConfig.OVERLAY_ALPHA.get().floatValue();
        boolean sameColor = tag.contains(OVERLAY_COLOR_TAG) && tag.getInt(OVERLAY_COLOR_TAG) == color;
        // Floats are compared within 0.001 so a config value read back from the tag still counts
        // as equal.
        boolean sameAlpha = tag.contains(OVERLAY_ALPHA_TAG) && Math.abs(tag.getFloat(OVERLAY_ALPHA_TAG) - alpha) < 0.001F;
        // Skips the compat call when both color and alpha already match.
        if (!sameColor || !sameAlpha) {
            EntityColorOverlayCompat.setOverlay(entity, color, alpha);
        }
    }
}
