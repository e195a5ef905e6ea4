// Stand-in for Minecraft's Mth: the math helpers the mod and the stand-ins call, with real arithmetic.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {}

    /**
     * These are exact Math.sin and Math.cos, while the game reads a lookup table, so its values
     * are slightly coarser.
     */
    public static float sin(float radians) { return (float) Math.sin(radians); }
    public static float cos(float radians) { return (float) Math.cos(radians); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double value) { return (int) Math.floor(value); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
