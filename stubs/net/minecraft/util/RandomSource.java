// Stand-in for Minecraft's RandomSource so the mod can build and run here.
package net.minecraft.util;

import java.util.Random;

/**
 * Only these five methods exist here; Minecraft's RandomSource also has others, such as nextLong
 * and nextGaussian.
 */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            public float nextFloat() {
                return random.nextFloat();
            }

            public double nextDouble() {
                return random.nextDouble();
            }

            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            public void setSeed(long newSeed) {
                random.setSeed(newSeed);
            }
        };
    }
}
