// Stand-in for Minecraft's Entity: position, motion, box from its type, rotation, water and rain, synched and persistent data, save and load.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public int tickCount;
    public boolean hurtMarked;
    public float fallDistance;
    public int invulnerableTime;
    public float yRotO;
    public float xRotO;
    protected final SynchedEntityData entityData;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    /**
     * The UUID comes from the entity counter, so entities made in the same order get the same
     * UUIDs on every run, whereas Minecraft's are random.
     */
    protected UUID uuid = UUID.nameUUIDFromBytes(("entity-" + id).getBytes(StandardCharsets.UTF_8));
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean swimming;
    private boolean invisible;
    private boolean wasTouchingWater;
    private boolean removed;
    @Nullable private Entity vehicle;
    @Nullable private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public SynchedEntityData getEntityData() { return entityData; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + type.eyeHeight; }
    public Vec3 position() { return position; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }

    /** The box of the type's width and height standing on the position. */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /** The unit vector the entity looks along: yaw 0 faces +Z, positive pitch faces down. */
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSpectator() { return false; }
    // There are no teams in the stand-in.
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean isAttackable() { return true; }

    public boolean isPassenger() { return vehicle != null; }
    /**
     * This always rides and returns true, without Minecraft's checks and without adding this
     * entity to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) { this.vehicle = vehicle; return true; }
    public void stopRiding() { vehicle = null; }

    /** Water state as of the last baseTick. */
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Bubble columns do not count here, unlike in Minecraft.
     */
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isInWaterOrRain() { return isInWater() || isInRain(); }

    private boolean isInRain() {
        return level.isRainingAt(blockPosition()) || level.isRainingAt(BlockPos.containing(getX(), getBoundingBox().maxY, getZ()));
    }

    /** Whether any water block meets the box. */
    private boolean touchingWater() {
        // Only plain water blocks count, and both waterlogged blocks and the fluid's height are
        // ignored, unlike in Minecraft's fluid check.
        AABB box = getBoundingBox().inflate(-0.001);
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++)
                    if (level.getBlockState(new BlockPos(x, y, z)).is(Blocks.WATER)) return true;
        return false;
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void tick() { baseTick(); }

    /**
     * This only counts the tick, keeps the previous rotation and refreshes the water state, with
     * none of fire, air, portals or the rest of Minecraft's base tick.
     */
    public void baseTick() {
        tickCount++;
        yRotO = yRot;
        xRotO = xRot;
        wasTouchingWater = touchingWater();
    }

    /**
     * Pos and Motion are stored as separate X, Y and Z doubles and the UUID as a string, not as
     * Minecraft's lists and int array, so tags saved by the game do not load here.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        putVec(tag, "Pos", position);
        putVec(tag, "Motion", deltaMovement);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("NoGravity", noGravity);
        tag.putString("UUID", uuid.toString());
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        position = getVec(tag, "Pos");
        deltaMovement = getVec(tag, "Motion");
        yRot = yRotO = tag.getFloat("Yaw");
        xRot = xRotO = tag.getFloat("Pitch");
        onGround = tag.getBoolean("OnGround");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("UUID")) uuid = UUID.fromString(tag.getString("UUID"));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    private static void putVec(CompoundTag tag, String key, Vec3 v) {
        tag.putDouble(key + "X", v.x);
        tag.putDouble(key + "Y", v.y);
        tag.putDouble(key + "Z", v.z);
    }

    private static Vec3 getVec(CompoundTag tag, String key) {
        return new Vec3(tag.getDouble(key + "X"), tag.getDouble(key + "Y"), tag.getDouble(key + "Z"));
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }
}
