// Stand-in for the host (Minecraft 1.20.1 / Forge 47): RandomSource, a seeded LCG as java.util.Random (vanilla's LegacyRandomSource).
package net.minecraft.util;

public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new Legacy(seed); }

    /** nextInt */
    int m_188502_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();

    /** The 48-bit linear congruential generator of java.util.Random. */
    final class Legacy implements RandomSource {
        private long seed;

        Legacy(long s) { seed = (s ^ 0x5DEECE66DL) & ((1L << 48) - 1); }

        private int next(int bits) {
            seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1);
            return (int) (seed >>> 48 - bits);
        }

        @Override public int m_188502_() { return next(32); }
        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
            int bits, val;
            do {
                bits = next(31);
                val = bits % bound;
            } while (bits - val + (bound - 1) < 0);
            return val;
        }
        @Override public float m_188501_() { return next(24) * 5.9604645E-8F; }
        @Override public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }
    }
}
