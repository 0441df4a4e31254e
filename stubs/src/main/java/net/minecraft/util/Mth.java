// Stand-in for the host (Minecraft 1.20.1 / Forge 47): math helpers.
package net.minecraft.util;

public final class Mth {
    private static final float[] SIN = new float[65536];
    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    /** sin (table, as vanilla) */
    public static float m_14031_(float v) { return SIN[(int) (v * 10430.378F) & 65535]; }
    /** cos (table, as vanilla) */
    public static float m_14089_(float v) { return SIN[(int) (v * 10430.378F + 16384.0F) & 65535]; }
    /** sqrt */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** invSqrt */
    public static float m_264536_(float v) { return (float) (1.0 / Math.sqrt(v)); }
    /** floor(float) */
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    /** lerp(float) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    /** wrapDegrees */
    public static float m_14177_(float v) {
        float f = v % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    /** rotLerp */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
}
