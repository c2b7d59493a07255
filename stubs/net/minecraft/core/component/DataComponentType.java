// Stand-in for Minecraft's DataComponentType so the mod can build and run here.
package net.minecraft.core.component;

/** Names one kind of item data. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
