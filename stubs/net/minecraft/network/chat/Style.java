// Stand-in for Minecraft's Style so the mod can build and run here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Only the colour of a text; the renderer that uses the rest is not rebuilt. */
public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(TextColor newColor) {
        return new Style(newColor);
    }

    public Style withColor(ChatFormatting formatting) {
        return new Style(TextColor.fromRgb(formatting.getColor()));
    }

    public TextColor getColor() {
        return color;
    }
}
