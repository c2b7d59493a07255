// Stand-in for Minecraft's NBT Tag so the mod can build and run here.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
