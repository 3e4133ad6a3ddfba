// Stand-in for DragonMineZ's ColorUtils.
package com.dragonminez.client.util;

public class ColorUtils {
    /** "#RRGGBB" to red, green and blue from 0 to 1. */
    public static float[] hexToRgb(String hex) {
        int rgb = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        return new float[] {(rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }
}
