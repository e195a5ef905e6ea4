/*
 * Tests the flywheel cleaver tiers on a fake player wearing a copper backtank. Holding the use
 * button for whole charge periods and then releasing strikes the nearest mob ahead. Each charge
 * costs 20 air and one durability and adds 2 damage. The strike also puts every cleaver tier on a
 * shared cooldown. Cows get 100 max health, so the damage dealt reads as 100 minus their health,
 * and each test's player stands at its own x.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.armor.BacktankUtil;

import dev.syroza.arsenal.CleaverItems;
import dev.syroza.arsenal.FlywheelCleaverItem;
import dev.syroza.arsenal.WeaponTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.registries.DeferredItem;

import org.junit.jupiter.api.Test;

/** Job 9: the flywheel cleaver's wound strike, its air, its shared recovery, its stats. */
class CleaverTest {
    /**
     * BASE must stay first: the stats test treats entries 1 to 3 as the upgraded tiers.
     */
    static final List<DeferredItem<FlywheelCleaverItem>> ALL = List.of(CleaverItems.BASE, CleaverItems.NETHERITE, CleaverItems.TRIAL, CleaverItems.CRIMSON);

    static Cow cow(Player p, double z) {
        // The player faces +Z, so a positive z puts the cow straight ahead at the given distance.
        Cow cow = mob(EntityType.COW, p.getX(), p.getY() + .6, p.getZ() + z);
        cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        cow.setHealth(100);
        return cow;
    }

    static double stat(ItemStack stack, Object attribute) {
        // A one-element array lets the lambda add to the total; a stack without the component
        // counts as EMPTY and sums to 0.
        double[] sum = {0};
        stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .forEach(EquipmentSlot.MAINHAND, (a, m) -> sum[0] += a.equals(attribute) ? m.amount() : 0);
        return sum[0];
    }

    static boolean repairs(ItemStack stack, String id) { return stack.getItem().isValidRepairItem(stack, item(id)); }

    @Test
    void woundStrikeHitsPaysAirAndLocksEveryTierForItsRecovery() {
        Player p = player("Cleaver1", 3000.5, 100, 0.5);
        ItemStack tank = backtank(p, 100);
        for (var w : ALL) for (int charges = 1; charges <= 2; charges++) {
            FlywheelCleaverItem item = w.get();
            ItemStack stack = enchant(w.toStack(), "creatorsword:overdrive", 1);
            p.setItemSlot(EquipmentSlot.MAINHAND, stack);
            tank.set(AllDataComponents.BACKTANK_AIR, 100);
            Cow cow = cow(p, 2);
            assertTrue(item.use(LEVEL, p, InteractionHand.MAIN_HAND).getResult().consumesAction());
            // 72000 - period × charges remaining ticks means exactly that many whole periods held.
            item.releaseUsing(stack, LEVEL, p, 72000 - item.chargePeriod(stack, p) * charges);
            String at = item.tier + " x" + charges;
            // Damage is max(9, tier melee damage) + 2 per charge, e.g. 9 + 4 = 13 with two charges
            // when the tier's melee damage is at most 9.
            assertEquals(Math.max(9, item.tier.meleeDamage) + 2 * charges, 100 - cow.getHealth(), .01, at);
            assertEquals(100 - 20 * charges, BacktankUtil.getAir(tank), at);
            assertEquals(charges, stack.getDamageValue(), at);
            // Resetting the cow's invulnerability means any further hit would register, so
            // unchanged health proves the cleaver is locked.
            cow.invulnerableTime = 0;
            item.releaseUsing(stack, LEVEL, p, 71920);
            p.attack(cow);
            assertEquals(Math.max(9, item.tier.meleeDamage) + 2 * charges, 100 - cow.getHealth(), .01, "locked " + at);
            assertFalse(item.use(LEVEL, p, InteractionHand.MAIN_HAND).getResult().consumesAction());
            // Recovery lasts 24 ticks on the trial tier and 30 on the others; one tick short, all
            // four tiers are still cooling down.
            int recovery = item.tier == WeaponTier.TRIAL ? 24 : 30;
            for (int t = 1; t < recovery; t++) p.getCooldowns().tick();
            for (var o : ALL) assertTrue(p.getCooldowns().isOnCooldown(o.get()), at);
            p.getCooldowns().tick();
            for (var o : ALL) assertFalse(p.getCooldowns().isOnCooldown(o.get()), at);
            cow.discard();
        }
    }

    @Test
    void chargesCountWholePeriodsUpToCapacityAndAir() {
        Player p = player("Cleaver2", 3004.5, 100, 0.5);
        for (var w : ALL) {
            FlywheelCleaverItem item = w.get();
            ItemStack stack = w.toStack();
            p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            // With no backtank there is no charge at all, even after 200 ticks.
            assertEquals(0, item.charges(stack, p, 200));
            ItemStack tank = backtank(p, 100);
            int first = item.chargePeriod(stack, p);
            // Without Overdrive the capacity is one charge, so two periods still give 1.
            assertEquals(List.of(0, 1, 1), List.of(item.charges(stack, p, first - 1), item.charges(stack, p, first), item.charges(stack, p, 2 * first)));
            enchant(stack, "creatorsword:overdrive", 1);
            assertEquals(List.of(1, 2), List.of(item.charges(stack, p, 2 * first - 1), item.charges(stack, p, 2 * first)));
            // With 20 air only one charge can be paid for.
            tank.set(AllDataComponents.BACKTANK_AIR, 20);
            assertEquals(1, item.charges(stack, p, 2 * first));
            // enchant changes the stack in place, so Overdrive stays on while Boost IV shortens
            // the period.
            assertTrue(item.chargePeriod(enchant(stack, "creatorsword:pneumatic_boost", 4), p) < first);
        }
        assertTrue(CleaverItems.TRIAL.get().chargePeriod(CleaverItems.TRIAL.toStack(), p) < CleaverItems.NETHERITE.get().chargePeriod(CleaverItems.NETHERITE.toStack(), p));
    }

    @Test
    void missWallOrShortHoldSpendNothingAndOnlyTheNearestIsHit() {
        Player p = player("Cleaver3", 3008.5, 100, 0.5);
        ItemStack tank = backtank(p, 100), stack = CleaverItems.BASE.toStack();
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        FlywheelCleaverItem item = CleaverItems.BASE.get();
        // Nothing is ahead yet, so this 40-tick release misses and spends nothing.
        item.releaseUsing(stack, LEVEL, p, 71960);
        Cow near = cow(p, 1.5), far = cow(p, 2.7);
        // 39 ticks gives no charge while 40 later gives one, so the base period in this setup is
        // 40 ticks.
        item.releaseUsing(stack, LEVEL, p, 71961);
        BlockPos wall = p.blockPosition().south();
        // Stone four blocks high in the direction the player faces blocks the strike.
        for (int y = 0; y < 4; y++) LEVEL.setBlockAndUpdate(wall.above(y), Blocks.STONE.defaultBlockState());
        item.releaseUsing(stack, LEVEL, p, 71960);
        assertEquals(List.of(100F, 100F, 100), List.of(near.getHealth(), far.getHealth(), BacktankUtil.getAir(tank)));
        assertFalse(p.getCooldowns().isOnCooldown(item));
        for (int y = 0; y < 4; y++) LEVEL.setBlockAndUpdate(wall.above(y), Blocks.AIR.defaultBlockState());
        item.releaseUsing(stack, LEVEL, p, 71960);
        // Only the nearer cow takes 9 + 2 = 11 damage, and 20 air is spent.
        assertEquals(List.of(89F, 100F, 80), List.of(near.getHealth(), far.getHealth(), BacktankUtil.getAir(tank)));
        near.discard();
        far.discard();
    }

    @Test
    void cleaversOutclassTheIronAxeAndRepairByTier() {
        ItemStack axe = new ItemStack(Items.IRON_AXE), base = CleaverItems.BASE.toStack();
        var dmg = Attributes.ATTACK_DAMAGE;
        // The modifier amounts are compared directly, so a higher attack speed amount counts as at
        // least as fast.
        assertTrue(stat(base, dmg) >= stat(axe, dmg) && stat(base, Attributes.ATTACK_SPEED) >= stat(axe, Attributes.ATTACK_SPEED));
        assertTrue(base.getMaxDamage() == 1561 && base.getMaxDamage() > axe.getMaxDamage());
        assertTrue(repairs(base, "create:brass_sheet") && !repairs(base, "minecraft:netherite_ingot"));
        for (var w : ALL.subList(1, 4)) {
            ItemStack s = w.toStack();
            assertTrue(stat(s, dmg) > stat(base, dmg) && repairs(s, "minecraft:netherite_ingot") && !repairs(s, "create:brass_sheet"), w.getId().toString());
        }
    }
}
