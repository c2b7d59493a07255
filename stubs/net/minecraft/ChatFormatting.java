// Stand-in for Minecraft's ChatFormatting so the mod can build and run here.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    AQUA(0x55FFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
