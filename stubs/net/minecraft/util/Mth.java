// Stand-in for Minecraft's Mth: linear interpolation.
package net.minecraft.util;

public class Mth {
    /** lerp */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
