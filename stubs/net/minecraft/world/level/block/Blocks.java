// Stand-in for Minecraft's Blocks (those the mod names and a member of each tag it reads) so the mod can build and run here.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Registers an item under each id given to withItem; each block here gets at most one tag, while
 * Minecraft's blocks may be in several.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", Set.of());
    public static final Block WATER = new Block("water", Set.of());
    public static final Block LAVA = new Block("lava", Set.of());
    public static final Block STONE = withItem("stone");
    public static final Block WHEAT = withItem("wheat", BlockTags.CROPS, BlockStateProperties.AGE_7);
    public static final Block POPPY = withItem("poppy", BlockTags.FLOWERS);
    public static final Block OAK_SAPLING = withItem("oak_sapling", BlockTags.SAPLINGS);
    public static final Block OAK_LEAVES = withItem("oak_leaves", BlockTags.LEAVES);
    public static final Block VINE = withItem("vine");
    public static final Block MOSS_BLOCK = withItem("moss_block");
    public static final Block SUGAR_CANE = withItem("sugar_cane");
    public static final Block BAMBOO = withItem("bamboo");
    public static final Block CACTUS = withItem("cactus");
    public static final Block COAL_ORE = withItem("coal_ore", BlockTags.COAL_ORES);
    public static final Block IRON_ORE = withItem("iron_ore", BlockTags.IRON_ORES);
    public static final Block COPPER_ORE = withItem("copper_ore", BlockTags.COPPER_ORES);
    public static final Block GOLD_ORE = withItem("gold_ore", BlockTags.GOLD_ORES);
    public static final Block REDSTONE_ORE = withItem("redstone_ore", BlockTags.REDSTONE_ORES);
    public static final Block LAPIS_ORE = withItem("lapis_ore", BlockTags.LAPIS_ORES);
    public static final Block DIAMOND_ORE = withItem("diamond_ore", BlockTags.DIAMOND_ORES);
    public static final Block EMERALD_ORE = withItem("emerald_ore", BlockTags.EMERALD_ORES);
    public static final Block SNOW = withItem("snow");
    public static final Block SNOW_BLOCK = withItem("snow_block");
    public static final Block POWDER_SNOW = new Block("powder_snow", Set.of());
    /**
     * Only a power property here; Minecraft's sculk sensors also have phase and waterlogged
     * properties.
     */
    public static final Block SCULK_SENSOR = withItem("sculk_sensor", null, BlockStateProperties.POWER);
    public static final Block CALIBRATED_SCULK_SENSOR = withItem("calibrated_sculk_sensor", null, BlockStateProperties.POWER);

    private Blocks() {
    }

    private static Block withItem(String id) {
        return withItem(id, null);
    }

    private static Block withItem(String id, TagKey<Block> tag, Property<?>... properties) {
        Block block = new Block(id, tag == null ? Set.of() : Set.of(tag), properties);
        Item item = new Item(new Item.Properties());
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
        block.setItem(item);
        return block;
    }
}
