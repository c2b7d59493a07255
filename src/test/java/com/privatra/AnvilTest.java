/*
 * Checks the anvil rule for Aegis enchantments by building enchanted stacks and asking a fresh
 * AnvilMenu for the result of combining them. An empty result means the anvil refused the
 * combination, and a non-empty one is inspected for enchantment levels.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/** Job 13: an Aegis enchantment must be the only one on an item. */
class AnvilTest extends GameTest {
    private ItemStack item(Item item, String... ids) {
        ItemStack stack = new ItemStack(item);
        for (String id : ids) {
            // Each id must be namespace:path with a colon, since the path is read from the second
            // part; every enchantment goes on at level 1.
            String[] parts = id.split(":");
            stack.enchant(enchantment(parts[0], parts[1]), 1);
        }
        return stack;
    }

    private ItemStack combine(ItemStack left, ItemStack right) {
        // A new menu per call, so no result carries over between combinations.
        return new AnvilMenu(new Player(level, "Smith")).createResult(left, right);
    }

    @Test
    void aegisBesideAnotherEnchantmentGivesNoOutput() {
        String aegis = "privatra:fire_aegis";
        String protection = "minecraft:fire_protection";
        assertTrue(combine(item(Items.DIAMOND_CHESTPLATE, aegis), item(Items.ENCHANTED_BOOK, protection)).isEmpty());
        assertTrue(combine(item(Items.DIAMOND_CHESTPLATE, protection), item(Items.ENCHANTED_BOOK, "privatra:curse_ice_aegis")).isEmpty());
        // Both enchantments on the same book also block the result, so the rule covers one stack
        // on its own, not only a clash between the two sides.
        assertTrue(combine(item(Items.DIAMOND_CHESTPLATE), item(Items.ENCHANTED_BOOK, aegis, protection)).isEmpty());

        ItemStack alone = combine(item(Items.DIAMOND_CHESTPLATE), item(Items.ENCHANTED_BOOK, aegis));
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(alone).getLevel(enchantment("privatra", "fire_aegis")));
        ItemStack plain = combine(item(Items.DIAMOND_CHESTPLATE, protection), item(Items.ENCHANTED_BOOK, protection));
        assertEquals(2, EnchantmentHelper.getEnchantmentsForCrafting(plain).getLevel(enchantment("minecraft", "fire_protection")));
    }
}
