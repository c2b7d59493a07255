// Stand-in for Minecraft's CustomData so the mod can build and run here.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** An item's own compound; it is copied in and out, so the stack never shares it. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
