// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, action-bar message, ammunition lookup, attack, and the tick with NeoForge's tick events.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    protected int attackStrengthTicker;
    /** The last message shown on the action bar (stand-in: kept so it can be read). */
    @Nullable public Component actionBarMessage;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    @Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public boolean canHarmPlayer(Player other) { return true; }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }
    public void awardStat(Stat<?> stat) {}
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) actionBarMessage = message;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Ammunition for the weapon: a supported stack in a hand, else the first in the inventory, else an arrow in creative. */
    @Override public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem item)) return ItemStack.EMPTY;
        ItemStack held = ProjectileWeaponItem.getHeldProjectile(this, item.getSupportedHeldProjectiles());
        if (!held.isEmpty()) return held;
        Predicate<ItemStack> supported = item.getAllSupportedProjectiles();
        for (int i = 0; i < inventory.getContainerSize(); i++)
            if (supported.test(inventory.getItem(i))) return inventory.getItem(i);
        return hasInfiniteMaterials() ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    /**
     * Posts AttackEntityEvent (cancelled: no attack), then hurts the target for the attack-damage
     * attribute with the main-hand item's modifiers, or the Riptide spin's damage while spinning
     * (no attack-cooldown scaling, critical or sweep).
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled() || !target.isAttackable()) return;
        AttributeInstance damage = new AttributeInstance(Attributes.ATTACK_DAMAGE);
        damage.setBaseValue(getAttributeBaseValue(Attributes.ATTACK_DAMAGE));
        getMainHandItem().getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .forEach(EquipmentSlot.MAINHAND, (attribute, modifier) -> {
                    if (attribute.equals(Attributes.ATTACK_DAMAGE)) damage.addTransientModifier(modifier);
                });
        target.hurt(damageSources().playerAttack(this), isAutoSpinAttack() ? autoSpinAttackDmg : (float) damage.getValue());
        resetAttackStrengthTicker();
    }

    /** Throws the stack out in front of the player as an item entity in the level. */
    @Nullable public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** A Riptide spin hits what it touches as an attack of the spin's damage. */
    @Override protected void doAutoAttackOnTouch(LivingEntity target) { attack(target); }

    @Override public void aiStep() {
        inventory.tick();
    }
}
