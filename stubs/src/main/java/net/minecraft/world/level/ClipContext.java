// Stand-in for Minecraft's ClipContext: a ray from one point to another, which blocks and fluids stop it, and its entity.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    final Block block;
    final Fluid fluid;
    final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    /** Which blocks stop the ray: in the stand-in both mean solid full cubes. */
    public enum Block { COLLIDER, OUTLINE }

    /** Whether fluids stop the ray. */
    public enum Fluid { NONE, ANY }
}
