// Stand-in for Minecraft's Projectile: an owned entity shot along a direction; it flies in a straight line each tick.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) { this.owner = owner; }
    @Nullable public Entity getOwner() { return owner; }

    /**
     * Sets the motion to the direction scaled to the velocity, and the rotation to face it:
     * yRot = atan2(dx, dz), xRot = atan2(dy, horizontal length), in degrees. The inaccuracy spread
     * is left out, so shots are exact and repeatable.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Mth.atan2(motion.x, motion.z) * Mth.RAD_TO_DEG));
        setXRot((float) (Mth.atan2(motion.y, motion.horizontalDistance()) * Mth.RAD_TO_DEG));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /** Shoots along the look of the given rotation (xRot plus roll for the vertical part). */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float pitch = xRot * Mth.DEG_TO_RAD, yaw = yRot * Mth.DEG_TO_RAD;
        shoot(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin((xRot + roll) * Mth.DEG_TO_RAD), Mth.cos(yaw) * Mth.cos(pitch), velocity, inaccuracy);
    }

    @Override public void tick() {
        super.tick();
        setPos(position().add(getDeltaMovement()));
    }
}
