package net.sourceforge.quanevio.util;

import ec.util.MersenneTwisterFast;

/**
 * Holds the random generator that agent systems draw from, and its seed.
 */
public final class MathUtil {

    private static long seed;
    private static MersenneTwisterFast random;

    /**
     * Keeps the seed and starts a new generator from it.
     */
    public static void setSeed(final long newSeed) {
        seed = newSeed;
        random = new MersenneTwisterFast(newSeed);
    }

    public static long getSeed() {
        return seed;
    }

    public static MersenneTwisterFast getRandom() {
        return random;
    }

    public static void setRandom(final MersenneTwisterFast newRandom) {
        random = newRandom;
    }

}
