// Stand-in for Minecraft's MutableComponent so the mod can build and run here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent withStyle(Style newStyle) {
        style = newStyle;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        // Only the colour is taken from the formatting, whereas the game's withStyle also applies
        // bold, italic and the other formats.
        style = style.withColor(formatting);
        return this;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, translatable).withStyle(style);
    }

    @Override
    public String toString() {
        return text;
    }
}
