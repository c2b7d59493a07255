// Stand-in for Minecraft's IntegerProperty so the mod can build and run here.
package net.minecraft.world.level.block.state.properties;

/**
 * Integer range property whose bounds go unchecked, unlike Minecraft, which rejects a negative
 * minimum or a maximum not above it.
 */
public final class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int getMax() {
        return max;
    }

    @Override
    public boolean isPossible(Integer value) {
        return value >= min && value <= max;
    }
}
