// Stand-in for Minecraft's ItemLike so the mod can build and run here.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
