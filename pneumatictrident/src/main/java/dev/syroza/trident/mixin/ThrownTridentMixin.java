/*
 * Adds a synced ItemStack entry to every ThrownTrident so clients can learn which item was thrown,
 * through the VisualTrident getter. The entry is filled only for the mod's TRIDENT, from both
 * constructors and after loading from save data. Other tridents keep the EMPTY default. The entry
 * must be registered in defineSynchedData before any of these calls can set it.
 */
package dev.syroza.trident.mixin;

import dev.syroza.trident.PneumaticTridentMod;
import dev.syroza.trident.VisualTrident;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownTrident.class)
public abstract class ThrownTridentMixin implements VisualTrident {
    /**
     * The id is created once for the class, and each entity registers its own value for it in
     * defineSynchedData.
     */
    @Unique
    private static final EntityDataAccessor<ItemStack> pneumatictrident$visual = SynchedEntityData.defineId(
        ThrownTrident.class,
        EntityDataSerializers.ITEM_STACK
    );

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void pneumatictrident$define(SynchedEntityData.Builder builder, CallbackInfo callback) {
        // EMPTY is what vanilla tridents, and any entity that never matches in sync, report to the
        // getter.
        builder.define(pneumatictrident$visual, ItemStack.EMPTY);
    }

    // Syncs the thrown stack to clients so the pneumatic trident renders correctly in flight
    @Unique
    private void pneumatictrident$sync(ItemStack stack) {
        // Stores a one-item copy, so the synced value stays the same if the caller's stack later
        // changes count.
        if (stack.is(PneumaticTridentMod.TRIDENT.get())) {
            ((ThrownTrident) (Object) this).getEntityData().set(pneumatictrident$visual, stack.copyWithCount(1));
        }
    }

    /**
     * Covers the constructor that takes a living owner.
     */
    @Inject(
        method = "<init>(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;)V",
        at = @At("RETURN")
    )
    private void pneumatictrident$thrown(
        Level level, LivingEntity owner, ItemStack stack, CallbackInfo callback
    ) {
        pneumatictrident$sync(stack);
    }

    /**
     * Covers the position-based constructor, which has no owner.
     */
    @Inject(
        method = "<init>(Lnet/minecraft/world/level/Level;DDDLnet/minecraft/world/item/ItemStack;)V",
        at = @At("RETURN")
    )
    private void pneumatictrident$dispensed(
        Level level, double x, double y, double z, ItemStack stack, CallbackInfo callback
    ) {
        pneumatictrident$sync(stack);
    }

    /**
     * Runs after the saved fields are read, so getWeaponItem gives the loaded stack. Without this,
     * a trident reloaded from disk would sync EMPTY.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void pneumatictrident$reload(CompoundTag tag, CallbackInfo callback) {
        pneumatictrident$sync(((ThrownTrident) (Object) this).getWeaponItem());
    }

    @Override
    public ItemStack pneumatictrident$getVisualItem() {
        return ((ThrownTrident) (Object) this).getEntityData().get(pneumatictrident$visual);
    }
}
