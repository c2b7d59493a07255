// Stand-in for Minecraft's AnvilMenu (its result slot only) so the mod can build and run here.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public final class AnvilMenu {
    private final Player player;

    public AnvilMenu(Player player) {
        this.player = player;
    }

    /**
     * Posts AnvilUpdateEvent: a cancelled event gives no output, an output set by a listener is
     * taken as it is. Otherwise the right input's enchantments that fit the left item are merged
     * onto a copy of it (equal levels rise by one, up to the maximum); nothing that fits gives no output.
     */
    public ItemStack createResult(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, player));
        if (event.isCanceled()) {
            return ItemStack.EMPTY;
        }
        if (!event.getOutput().isEmpty()) {
            return event.getOutput();
        }
        ItemStack result = left.copy();
        boolean book = result.is(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        boolean changed = false;
        ItemEnchantments added = EnchantmentHelper.getEnchantmentsForCrafting(right);
        for (Holder<Enchantment> enchantment : added.keySet()) {
            if (!book && !enchantment.value().canEnchant(result)) {
                continue;
            }
            int current = merged.getLevel(enchantment);
            int level = added.getLevel(enchantment);
            merged.set(enchantment, Math.min(enchantment.value().getMaxLevel(), current == level ? level + 1 : Math.max(current, level)));
            changed = true;
        }
        if (!changed) {
            return ItemStack.EMPTY;
        }
        result.set(book ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, merged.toImmutable());
        return result;
    }
}
