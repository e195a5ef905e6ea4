// Stand-in for Minecraft's AbstractArrow: base damage, pickup rule, the pickup item and the weapon it was fired from.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    public AbstractArrow.Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private ItemStack pickupItemStack;
    @Nullable private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        pickupItemStack = getDefaultPickupItem();
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        // Copies only the stack; Minecraft also takes its custom name and makes an intangible
        // projectile creative-only.
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
        setPos(x, y, z);
    }

    /** Fired by the owner: starts just below its eyes; a player's arrow may be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    /**
     * Syncs nothing, unlike Minecraft, which syncs the crit flag and pierce level; crit is a plain
     * field here.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }
    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
    public ItemStack getWeaponItem() { return firedFromWeapon == null ? ItemStack.EMPTY : firedFromWeapon; }

    /**
     * Minecraft also saves life, shake, in-ground state and pierce level, and writes pickup as a
     * byte.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("pickup", pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", critArrow);
        if (!pickupItemStack.isEmpty()) tag.put("item", pickupItemStack.save(registryAccess()));
        if (firedFromWeapon != null && !firedFromWeapon.isEmpty()) tag.put("weapon", firedFromWeapon.save(registryAccess()));
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        pickup = Pickup.values()[tag.getInt("pickup")];
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        critArrow = tag.getBoolean("crit");
        if (tag.contains("item")) pickupItemStack = ItemStack.parseOptional(registryAccess(), tag.getCompound("item"));
        firedFromWeapon = tag.contains("weapon") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("weapon")) : null;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
