// Stand-in for Minecraft's Component so the mod can build and run here.
package net.minecraft.network.chat;

public interface Component {
    /** Literal text, or the key of a translatable text (no language is loaded on the server side). */
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }
}
