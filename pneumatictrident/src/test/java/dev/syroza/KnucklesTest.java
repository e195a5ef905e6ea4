/*
 * Tests spring knuckles. Charging use and then releasing launches the player forward and up, and
 * the first grounded tick afterwards strikes mobs in front. Refusals keep a leap from starting,
 * while emptying the hand, landing or a long airborne time end one. Helpers drive a fake player
 * through doTick, and active reports whether a leap is running for that player. The last test
 * checks that gloves held in either hand block shield use but not eating.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static dev.syroza.arsenal.KnuckleLeap.active;
import static net.minecraft.world.entity.EntityType.ZOMBIE;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.level.block.Blocks.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 12: spring knuckles leap and strike on landing; held gloves forbid shields. */
class KnucklesTest {
    static Zombie zombie(double x, double z) {
        Zombie m = mob(ZOMBIE, x, 100, z);
        m.getAttribute(Attributes.ARMOR).setBaseValue(0);
        return m;
    }

    /**
     * Starts use with the held item, runs the given number of ticks and then releases, so the
     * release sees exactly that much use.
     */
    static void charge(FakePlayer p, int ticks) {
        p.getMainHandItem().getItem().use(LEVEL, p, MAIN_HAND);
        for (int i = 0; i < ticks; i++) p.doTick();
        p.releaseUsingItem();
    }

    /**
     * The tier is a name prefix, with the empty string meaning the base knuckles; for example
     * "netherite_" gives gearworkarsenal:netherite_spring_knuckles.
     */
    static FakePlayer hold(FakePlayer p, String tier) {
        p.setItemInHand(MAIN_HAND, item("gearworkarsenal:" + tier + "spring_knuckles"));
        return p;
    }

    /**
     * Sets the ground flag before ticking, so the leap sees the player as airborne or landed.
     */
    static void ticks(FakePlayer p, boolean ground, int n) {
        p.setOnGround(ground);
        for (int i = 0; i < n; i++) p.doTick();
    }

    @Test
    void chargedLeapStrikesOnceOnLanding() {
        FakePlayer p = hold(player("KnuckleLeap", 5000.5, 100, .5), "");
        ItemStack knuckles = p.getMainHandItem();
        Zombie target = zombie(5000.5, 1.8);
        // 15 ticks of charge is too short: no leap starts and the knuckles stay undamaged. 16
        // ticks launches the player with velocity (0, 0.75, 0.8) and costs 1 durability.
        charge(p, 15);
        assertFalse(active(p) || knuckles.isDamaged());
        charge(p, 16);
        assertTrue(active(p) && knuckles.getDamageValue() == 1 && p.getDeltaMovement().subtract(0, .75, .8).length() < 1e-6);
        // An airborne tick leaves the zombie at its full 20 health. The first grounded tick deals
        // 6 damage, knocks the zombie toward +z and ends the leap.
        ticks(p, false, 1);
        assertEquals(20, target.getHealth());
        ticks(p, true, 1);
        assertEquals(14, target.getHealth());
        assertTrue(target.getDeltaMovement().z > 0 && !active(p));
        // The cooldown lasts through 29 more grounded ticks and clears on the next one.
        ticks(p, true, 29);
        assertTrue(p.getCooldowns().isOnCooldown(knuckles.getItem()));
        p.doTick();
        assertFalse(p.getCooldowns().isOnCooldown(knuckles.getItem()));
        target.discard();
    }

    @Test
    void leapRefusalsAndEarlyEnds() {
        FakePlayer p = player("KnuckleRules", 5010.5, 100, 0.5);
        double last = 0;
        for (String tier : new String[]{"", "netherite_", "trial_", "crimson_"}) {
            // Trial knuckles charge in 12 ticks and the others in 16. Each tier in this order must
            // launch faster along z than the one before, and emptying the hand ends the leap on
            // the next tick.
            charge(hold(p, tier), tier.equals("trial_") ? 12 : 16);
            assertTrue(active(p) && p.getDeltaMovement().z > last, tier);
            last = p.getDeltaMovement().z;
            p.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
            p.doTick();
            assertFalse(active(p));
        }
        ItemStack knuckles = hold(p, "").getMainHandItem();
        Runnable free = () -> p.getCooldowns().removeCooldown(knuckles.getItem());
        free.run();
        BlockPos feet = p.blockPosition();
        // Each refusal (airborne, flying, riding a zombie, or water at the feet) is applied before
        // a release. The release must neither start a leap nor damage the knuckles, and afterwards
        // the state is undone and the player is put back on the ground.
        for (Runnable refusal : new Runnable[]{() -> p.setOnGround(false), () -> p.getAbilities().flying = true,
                () -> p.startRiding(new Zombie(ZOMBIE, LEVEL)), () -> LEVEL.setBlockAndUpdate(feet, WATER.defaultBlockState())}) {
            refusal.run();
            p.doTick();
            knuckles.getItem().releaseUsing(knuckles, LEVEL, p, 71984);
            assertFalse(active(p) || knuckles.isDamaged());
            p.getAbilities().flying = false;
            p.stopRiding();
            LEVEL.setBlockAndUpdate(feet, AIR.defaultBlockState());
            ticks(p, true, 1);
        }
        charge(p, 16);
        // Use is refused while the cooldown from the leap runs. After the cooldown is cleared, a
        // release still leaves the damage at 1.
        knuckles.getItem().use(LEVEL, p, MAIN_HAND);
        assertFalse(p.isUsingItem());
        free.run();
        knuckles.getItem().releaseUsing(knuckles, LEVEL, p, 71984);
        assertEquals(1, knuckles.getDamageValue());
        // On the ground the leap stays active for 6 ticks and ends on the 7th. In the air it lasts
        // 40 ticks and ends on the 41st.
        ticks(p, true, 6);
        assertTrue(active(p));
        p.doTick();
        assertFalse(active(p), "grounded");
        free.run();
        charge(p, 16);
        ticks(p, false, 40);
        assertTrue(active(p));
        p.doTick();
        assertFalse(active(p));
    }

    @Test
    void landingSparesBehindFarAndHidden() {
        FakePlayer p = hold(player("KnuckleTargets", 5020.5, 100, .5), "netherite_");
        // From the player at (5020.5, 0.5), the zombies are: 1.3 ahead, behind, about 3 blocks
        // away diagonally, and to the side behind the stone block at head height. Only the first
        // zombie loses health, taking 8 from the netherite knuckles.
        List<Zombie> zs = List.of(zombie(5020.5, 1.8), zombie(5020.5, -0.8), zombie(5018.4, 2.6), zombie(5022, 0.5));
        BlockPos wall = new BlockPos(5021, 101, 0);
        LEVEL.setBlockAndUpdate(wall, STONE.defaultBlockState());
        charge(p, 16);
        ticks(p, false, 1);
        ticks(p, true, 1);
        assertEquals(List.of(12F, 20F, 20F, 20F), zs.stream().map(Zombie::getHealth).toList());
        zs.forEach(Zombie::discard);
        LEVEL.setBlockAndUpdate(wall, AIR.defaultBlockState());
    }

    @Test
    void heldGlovesForbidShieldsButNotEating() {
        FakePlayer p = hold(player("GloveShield", 5030.5, 100, .5), "");
        ItemStack shield = new ItemStack(Items.SHIELD), gloves = p.getMainHandItem();
        p.setItemInHand(OFF_HAND, shield);
        p.startUsingItem(OFF_HAND);
        // Gloves in the main hand block an off-hand shield, and gloves in the off hand block a
        // main-hand shield.
        assertFalse(p.isUsingItem());
        p.setItemInHand(OFF_HAND, gloves);
        p.setItemInHand(MAIN_HAND, shield);
        p.startUsingItem(MAIN_HAND);
        assertFalse(p.isUsingItem());
        p.setItemInHand(MAIN_HAND, new ItemStack(Items.BREAD));
        p.startUsingItem(MAIN_HAND);
        assertTrue(p.isUsingItem(), "eating");
        p.stopUsingItem();
        p.getInventory().setItem(3, gloves);
        p.setItemInHand(OFF_HAND, shield);
        p.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        p.startUsingItem(OFF_HAND);
        // With the gloves only in inventory slot 3, the off-hand shield can be raised. Putting the
        // gloves back in the main hand while blocking, then taking a hit and a tick, drops the
        // shield.
        assertTrue(p.isUsingItem(), "inventory");
        p.setItemInHand(MAIN_HAND, gloves);
        assertTrue(p.hurt(LEVEL.damageSources().generic(), 4));
        p.doTick();
        assertFalse(p.isUsingItem());
    }
}
