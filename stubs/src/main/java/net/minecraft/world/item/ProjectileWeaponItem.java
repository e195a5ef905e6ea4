// Stand-in for Minecraft's ProjectileWeaponItem: what ammunition a bow or crossbow takes, drawing it, and shooting projectiles (multishot left out).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.getItem() instanceof ArrowItem;
    public static final Predicate<ItemStack> ARROW_OR_FIREWORK = ARROW_ONLY.or(stack -> stack.is(Items.FIREWORK_ROCKET));

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** Ammunition taken from the hands. */
    public Predicate<ItemStack> getSupportedHeldProjectiles() { return getAllSupportedProjectiles(); }

    /** Ammunition taken from the inventory. */
    public abstract Predicate<ItemStack> getAllSupportedProjectiles();

    public static ItemStack getHeldProjectile(LivingEntity shooter, Predicate<ItemStack> isAmmo) {
        if (isAmmo.test(shooter.getItemInHand(InteractionHand.OFF_HAND))) return shooter.getItemInHand(InteractionHand.OFF_HAND);
        return isAmmo.test(shooter.getItemInHand(InteractionHand.MAIN_HAND)) ? shooter.getItemInHand(InteractionHand.MAIN_HAND) : ItemStack.EMPTY;
    }

    /** Creates each projectile, sends it off through shootProjectile, adds it to the level and wears the weapon. */
    protected void shoot(ServerLevel level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, List<ItemStack> projectiles,
                         float velocity, float inaccuracy, boolean isCrit, @Nullable LivingEntity target) {
        // The spread is a fixed 10 degrees whenever there is more than one projectile, and the
        // angles run from left to right. For example, three projectiles give a step of 10 and
        // angles of -10, 0 and 10. In the game the spread comes from the weapon's enchantments,
        // and the first projectile flies straight ahead.
        float spread = projectiles.size() > 1 ? 10.0F : 0.0F;
        float step = projectiles.size() > 1 ? 2 * spread / (projectiles.size() - 1) : 0;
        for (int i = 0; i < projectiles.size(); i++) {
            ItemStack ammo = projectiles.get(i);
            if (ammo.isEmpty()) continue;
            Projectile projectile = createProjectile(level, shooter, weapon, ammo, isCrit);
            shootProjectile(shooter, projectile, i, velocity, inaccuracy, i * step - spread, target);
            level.addFreshEntity(projectile);
            weapon.hurtAndBreak(getDurabilityUse(ammo), shooter, LivingEntity.getSlotForHand(hand));
            if (weapon.isEmpty()) break;
        }
    }

    protected int getDurabilityUse(ItemStack ammo) { return 1; }

    protected abstract void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity, float inaccuracy,
                                            float angle, @Nullable LivingEntity target);

    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean isCrit) {
        ArrowItem arrowItem = ammo.getItem() instanceof ArrowItem item ? item : (ArrowItem) Items.ARROW;
        AbstractArrow arrow = arrowItem.createArrow(level, ammo, shooter, weapon);
        if (isCrit) arrow.setCritArrow(true);
        return arrow;
    }

    /** Takes one piece of ammunition for the shot: a single copy when nothing is spent. */
    protected static List<ItemStack> draw(ItemStack weapon, ItemStack ammo, LivingEntity shooter) {
        if (ammo.isEmpty()) return List.of();
        ItemStack drawn = useAmmo(weapon, ammo, shooter);
        return drawn.isEmpty() ? List.of() : List.of(drawn);
    }

    protected static ItemStack useAmmo(ItemStack weapon, ItemStack ammo, LivingEntity shooter) {
        boolean free = shooter.level().isClientSide || shooter instanceof Player player && player.hasInfiniteMaterials()
                || ammo.is(Items.ARROW) && EnchantmentHelper.getLevel(weapon, Enchantments.INFINITY) > 0;
        // The free copy is returned unmarked, unlike the game, which sets INTANGIBLE_PROJECTILE on
        // it so the fired arrow cannot be picked up.
        if (free) return ammo.copyWithCount(1);
        ItemStack taken = ammo.split(1);
        if (ammo.isEmpty() && shooter instanceof Player player) removeFromInventory(player, ammo);
        return taken;
    }

    /** Empties the inventory slot that holds this very stack. */
    static void removeFromInventory(Player player, ItemStack stack) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) if (inventory.getItem(i) == stack) inventory.setItem(i, ItemStack.EMPTY);
    }
}
