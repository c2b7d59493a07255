// Stand-in for Minecraft's data-driven Enchantment so the mod can build and run here.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks the game's effects, costs and exclusive set, and reads supported_items only as a tag, not
 * as items.
 */
public record Enchantment(Component description, int maxLevel, TagKey<Item> supportedItems, List<String> slots) {
    /** Reads a data/&lt;ns&gt;/enchantment/*.json file. */
    public static Enchantment fromJson(JsonObject json) {
        List<String> slots = new ArrayList<>();
        json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
        String items = json.get("supported_items").getAsString();
        return new Enchantment(
                Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()),
                json.get("max_level").getAsInt(),
                TagKey.create(Registries.ITEM, ResourceLocation.parse(items.substring(1))),
                slots);
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        return stack.is(supportedItems);
    }
}
