// Stand-in for Minecraft's TooltipFlag so the mod can build and run here.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
