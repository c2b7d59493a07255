// Stand-in for Minecraft's Items (those the mod and the game's part use) so the mod can build and run here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Registers only these items, each as a plain Item, and binds the four tags in code to just these
 * members; the game uses specialised classes for potions, swords and armor, and loads tags from
 * data packs that also hold the other swords, axes and armor pieces.
 */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item.Properties().stacksTo(1));
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item.Properties());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item HONEYCOMB = register("honeycomb", new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item SNOWBALL = register("snowball", new Item.Properties());
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().durability(1561));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().durability(528));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().durability(363));

    static {
        BuiltInRegistries.ITEM.bindTag(tag("enchantable/weapon"), id("diamond_sword"));
        BuiltInRegistries.ITEM.bindTag(tag("enchantable/sharp_weapon"), id("diamond_sword"));
        BuiltInRegistries.ITEM.bindTag(tag("enchantable/armor"), id("diamond_chestplate"), id("diamond_helmet"));
        BuiltInRegistries.ITEM.bindTag(tag("enchantable/chest_armor"), id("diamond_chestplate"));
    }

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        BuiltInRegistries.ITEM.register(id(name), item);
        return item;
    }

    private static ResourceLocation id(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    private static TagKey<Item> tag(String name) {
        return TagKey.create(Registries.ITEM, id(name));
    }
}
