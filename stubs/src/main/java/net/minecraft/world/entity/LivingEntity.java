// Stand-in for Minecraft's LivingEntity: health and attributes, effects, damage with NeoForge's events, shields, knockback, sight, item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    protected float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    protected int autoSpinAttackTicks;
    protected float autoSpinAttackDmg;
    protected ItemStack autoSpinAttackItemStack = ItemStack.EMPTY;
    protected boolean fallFlying;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }

    /** The entity's instance of the attribute, made with the attribute's default on first use. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute gets an instance on demand with its own default, whereas in Minecraft only
        // the attributes in the type's attribute supplier exist and getAttribute gives null for
        // the rest.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return getAttribute(attribute).getBaseValue(); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    /**
     * Posts LivingIncomingDamageEvent (cancelled: no hit), lets a raised shield block after
     * LivingShieldBlockEvent, applies the hurt cooldown and armour, lowers health, then posts
     * LivingDamageEvent.Post. True when the hit landed.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, a hit here gives no knockback, hurt sound or death handling, so health
        // just stops at zero and the entity is not removed.
        if (level().isClientSide || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        amount = container.getNewDamage();
        // No facing check is made, and isBlocking holds from the first tick of use, whereas
        // Minecraft blocks only hits from in front and only after a few ticks of raising the
        // shield.
        if (amount > 0.0F && isBlocking()) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, container, true));
            if (!block.isCanceled() && block.getBlocked()) {
                amount = Math.max(0.0F, amount - block.getBlockedDamage());
                if (amount <= 0.0F) return false;
            }
        }
        float dealt;
        if (invulnerableTime > 10) {
            // Still recovering from the last hit: only the part above that hit counts.
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        actuallyHurt(container, dealt);
        return true;
    }

    protected void actuallyHurt(DamageContainer container, float amount) {
        // Armour absorbs part of the hit, as the game's armour formula.
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        // Only armour lowers the damage here, while Minecraft also applies Resistance, protection
        // enchantments and absorption.
        float effective = Math.clamp(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        amount = amount * (1.0F - effective / 25.0F);
        container.setNewDamage(amount);
        if (amount > 0.0F) setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    /** Pushes away from (x, z): half the old horizontal motion minus strength along (x, z), and up when grounded. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hurtMarked = true;
        Vec3 old = getDeltaMovement();
        // A near-zero direction gives no sideways push, where Minecraft picks a small random one,
        // and NeoForge's LivingKnockBackEvent is not posted.
        Vec3 push = x * x + z * z < 1.0E-5 ? Vec3.ZERO : new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(new Vec3(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y, old.z / 2.0 - push.z));
    }

    /** True when no solid block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // A weaker effect, or an equal but shorter one, is refused and any other replaces the old
        // one, whereas Minecraft merges them and keeps the weaker one hidden, and no effect events
        // are posted.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public ItemStack getProjectile(ItemStack weapon) { return ItemStack.EMPTY; }
    public boolean hasInfiniteMaterials() { return false; }
    public boolean isFallFlying() { return fallFlying; }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    /** Starts using the item in the hand unless LivingEntityUseItemEvent.Start is cancelled. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start start = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
        if (start.isCanceled()) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public boolean isBlocking() { return isUsingItem() && useItem.getUseAnimation() == UseAnim.BLOCK; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Lets go of the item in use: the item's releaseUsing gets the remaining ticks. */
    public void releaseUsingItem() {
        // LivingEntityUseItemEvent.Stop is not posted, so no listener can cancel the release as it
        // can under NeoForge.
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    /** One tick of use: the item's onUseTick, then the countdown; switching the item away ends the use. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (held.getItem() != useItem.getItem()) {
            stopUsingItem();
            return;
        }
        useItem = held;
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        // The result of a finished use (eating) is not modelled: the use just ends.
        if (--useItemRemaining <= 0) stopUsingItem();
    }

    public void startAutoSpinAttack(int ticks, float damage, ItemStack stack) {
        autoSpinAttackTicks = ticks;
        autoSpinAttackDmg = damage;
        autoSpinAttackItemStack = stack;
    }

    public boolean isAutoSpinAttack() { return autoSpinAttackTicks > 0; }

    @Override public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) invulnerableTime--;
    }

    @Override public void tick() {
        super.tick();
        updatingUsingItem();
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (autoSpinAttackTicks > 0) {
            autoSpinAttackTicks--;
            // A spin that touches a living entity attacks it once, ends and bounces back.
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(), e -> e != this)) {
                doAutoAttackOnTouch(target);
                autoSpinAttackTicks = 0;
                setDeltaMovement(getDeltaMovement().scale(-0.2));
                break;
            }
        }
        aiStep();
    }

    protected void doAutoAttackOnTouch(LivingEntity target) {}

    /**
     * This does nothing here, so no motion, gravity or friction is applied and the delta movement
     * never moves the entity.
     */
    public void aiStep() {}
}
