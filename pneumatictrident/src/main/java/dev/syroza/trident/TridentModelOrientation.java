package dev.syroza.trident;

import org.joml.Quaternionf;

/** Turns the trident model's +Y axis (the prongs) onto the direction of flight. */
public final class TridentModelOrientation {
    private TridentModelOrientation() {}

    /**
     * For a projectile moving along (dx, dy, dz) the game sets yaw = atan2(dx, dz) and
     * pitch = atan2(dy, horizontal length), both in degrees. Tilting +Y forward onto +Z by
     * 90 - pitch, then turning by yaw about Y, gives (sin yaw cos pitch, sin pitch, cos yaw cos pitch).
     */
    public static Quaternionf rotation(float yaw, float pitch) {
        return new Quaternionf().rotationY((float) Math.toRadians(yaw)).rotateX((float) Math.toRadians(90.0F - pitch));
    }
}
