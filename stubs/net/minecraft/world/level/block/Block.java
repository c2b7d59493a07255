// Stand-in for Minecraft's Block so the mod can build and run here.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block with its tags and properties. One with an age property is a crop: it ticks randomly
 * and grows one age a random tick until it is ripe.
 */
public class Block implements ItemLike {
    private final String id;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;
    private final IntegerProperty age;
    private Item item;

    public Block(String id, Set<TagKey<Block>> tags, Property<?>... properties) {
        this.id = id;
        this.tags = tags;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        IntegerProperty ageProperty = null;
        for (Property<?> property : properties) {
            values.put(property, 0);
            if ("age".equals(property.getName())) {
                ageProperty = (IntegerProperty) property;
            }
        }
        this.age = ageProperty;
        this.defaultState = new BlockState(this, values);
    }

    public String getId() {
        return id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public void setItem(Item blockItem) {
        item = blockItem;
    }

    /** The block's own item; blocks with no item form give air. */
    @Override
    public Item asItem() {
        return item == null ? net.minecraft.world.item.Items.AIR : item;
    }

    public boolean isRandomlyTicking(BlockState state) {
        return age != null && state.getValue(age) < age.getMax();
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (isRandomlyTicking(state)) {
            level.setBlock(pos, state.setValue(age, state.getValue(age) + 1), 2);
        }
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
