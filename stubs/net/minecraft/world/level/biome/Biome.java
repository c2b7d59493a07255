// Stand-in for Minecraft's Biome (its temperature only) so the mod can build and run here.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public record Biome(float temperature) {
    public boolean coldEnoughToSnow(BlockPos pos) {
        return temperature < 0.15F;
    }
}
