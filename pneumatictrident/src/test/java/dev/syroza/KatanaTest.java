/*
 * Exercises the katana items. Holding use fills a precision meter shown on the action bar, and
 * releasing starts a dash along the facing that damages the mobs it crosses. Walls, an emptied
 * hand or a logout stop the dash. Static helpers place a fake player and cows at separate z
 * positions in the shared LEVEL, so the tests do not disturb each other. The last test checks that
 * trackers of a player carrying a katana receive a presence packet and that the shared VISIBLE map
 * follows the katana's tier.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static dev.syroza.arsenal.ExpansionItems.*;
import static dev.syroza.arsenal.PrecisionKatanaItem.chargeTicks;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.syroza.arsenal.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** Jobs 10 (katana slash) and 11 (presence). */
class KatanaTest {
    static final Object MOD = LOADER;
    /**
     * releaseUsing is given FULL minus n as the remaining use time, which simulates a release
     * after n ticks of use.
     */
    static final int FULL = 72_000;
    static final Vec3 AHEAD = new Vec3(0, 0, 1);

    /**
     * Clears the whole inventory first, so that only slot 0 holds the given stack; slot 0 is the
     * selected hotbar slot unless a test changes it.
     */
    static FakePlayer holding(String name, double z, ItemStack stack) {
        FakePlayer p = player(name, 4000.5, 100, z);
        p.getInventory().clearContent();
        p.getInventory().items.set(0, stack);
        return p;
    }

    static void ticks(Player p, int n) { for (int i = 0; i < n; i++) p.tick(); }

    static String bar(Player p) { return p.actionBarMessage.getString(); }

    /**
     * Raises max health to 100 before setting health, because setHealth clamps to the maximum;
     * damage then reads as 100 minus the remaining health.
     */
    static Cow cow(double z) {
        Cow c = mob(EntityType.COW, 4000.5, 100, z);
        c.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        c.setHealth(100);
        return c;
    }

    /**
     * Builds a 3 by 3 stone face at one z, spanning x 3999 to 4001 and y 100 to 102, which covers
     * the player's column at x 4000.5.
     */
    static void wall(int z) {
        for (int x = 3999; x < 4002; x++) for (int y = 100; y < 103; y++) LEVEL.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
    }

    @Test
    void perfectSlashHitsEachCowOnce() {
        ItemStack stack = KATANA.toStack();
        FakePlayer p = holding("KatanaSlash", .5, stack);
        var cows = List.of(cow(2), cow(3.5), cow(5));
        stack.use(LEVEL, p, InteractionHand.MAIN_HAND);
        // Partway through the charge the bar reads 50, and once the charge completes it shows the
        // RELEASE mark.
        ticks(p, 21);
        assertEquals("Precision: 50", bar(p));
        ticks(p, 20);
        assertEquals("Precision: 100 — RELEASE", bar(p));
        p.releaseUsingItem();
        // The release moves the player 1 block at once, and the next 8 ticks carry them on to z
        // 6.5. That is a 6-block dash from 0.5, passing the cows at 2, 3.5 and 5.
        assertEquals(1.5, p.getZ(), 1e-6);
        ticks(p, 8);
        assertEquals(6.5, p.getZ(), 1e-6);
        // Each cow ends at exactly 91, so every cow is hit a single time even though the dash
        // overlaps it over several ticks. A use straight after the dash is refused.
        cows.forEach(c -> { assertEquals(91, c.getHealth(), 1e-4); c.discard(); });
        assertEquals(2, stack.getDamageValue());
        assertFalse(stack.use(LEVEL, p, InteractionHand.MAIN_HAND).getResult().consumesAction());
    }

    @Test
    void chargeAndReleaseRules() {
        ItemStack stack = KATANA.toStack(), trial = TRIAL_KATANA.toStack();
        FakePlayer p = holding("KatanaRelease", 20.5, ItemStack.EMPTY);
        String boost = "creatorsword:pneumatic_boost";
        // Charge times: the base katana with Pneumatic Boost II needs 34 ticks, the trial katana
        // 32, and the trial katana with Boost IX 15.
        assertEquals(List.of(34, 32, 15), List.of(chargeTicks(enchant(stack.copy(), boost, 2), p),
                chargeTicks(trial, p), chargeTicks(enchant(trial, boost, 9), p)));
        Cow c = cow(22);
        // The first release comes with the katana only in the off hand, and the second with one
        // tick less of use. Neither one moves the player or costs durability.
        p.getInventory().offhand.set(0, stack);
        stack.getItem().releaseUsing(stack, LEVEL, p, FULL - 40);
        p.getInventory().items.set(0, stack);
        stack.getItem().releaseUsing(stack, LEVEL, p, FULL - 39);
        ticks(p, 8);
        assertEquals(List.of(20.5, 0), List.of(p.getZ(), stack.getDamageValue()));
        stack.use(LEVEL, p, InteractionHand.MAIN_HAND);
        ticks(p, 51);
        assertEquals("Precision: 100", bar(p));
        p.stopUsingItem();
        // After stopUsingItem, a direct release with 49 ticks of use still dashes 4 blocks to 24.5
        // and takes 7 health from the cow at 22.
        stack.getItem().releaseUsing(stack, LEVEL, p, FULL - 49);
        ticks(p, 8);
        assertEquals(24.5, p.getZ(), 1e-6);
        assertEquals(93, c.getHealth(), 1e-4);
        c.discard();
    }

    @Test
    void eachTierDashesFarther() {
        double last = 0;
        // Goes through katanas() in order. Each tier's 8-tick travel must equal its full-charge
        // dash distance and exceed the previous tier's, so the list must be ordered by increasing
        // reach.
        for (var k : katanas()) {
            ItemStack stack = k.toStack();
            FakePlayer p = holding("KatanaTier", 40.5, stack);
            k.get().releaseUsing(stack, LEVEL, p, FULL - chargeTicks(stack, p));
            ticks(p, 8);
            double travel = p.getZ() - 40.5;
            assertEquals(k.get().tier.dashDistance(true), travel, 1e-6);
            assertTrue(travel > last);
            last = travel;
        }
    }

    @Test
    void wallsEmptyHandAndLogoutStopIt() {
        ItemStack stack = NETHERITE_KATANA.toStack();
        FakePlayer p = holding("KatanaWall", 60.7, stack);
        wall(61);
        // A wall at z 61, directly ahead of the player at 60.7, makes a full release refuse
        // outright: no movement, no durability loss and no cooldown.
        stack.getItem().releaseUsing(stack, LEVEL, p, FULL - 40);
        assertEquals(List.of(60.7, 0, false), List.of(p.getZ(), stack.getDamageValue(), p.getCooldowns().isOnCooldown(stack.getItem())));
        p.setPos(4000.5, 100, 70.5);
        // begin is called directly along +z. The wall at 73 stops the dash short, leaving the
        // player between 71.5 and 73 and not inside any block.
        assertTrue(KatanaDash.begin(p, stack, AHEAD, 6, 9));
        wall(73);
        ticks(p, 8);
        assertTrue(p.getZ() > 71.5 && p.getZ() < 73 && LEVEL.noCollision(p));
        // Each cancel case starts a dash at 80.5, then either empties slot 0 or posts a logout
        // event. The katana goes back after one tick, yet the player ends at 81.5, which shows the
        // dash stays stopped after its first step.
        for (Runnable cancel : new Runnable[]{() -> p.getInventory().items.set(0, ItemStack.EMPTY),
                () -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p))}) {
            p.setPos(4000.5, 100, 80.5);
            KatanaDash.begin(p, stack, AHEAD, 6, 9);
            cancel.run();
            p.tick();
            p.getInventory().items.set(0, stack);
            ticks(p, 8);
            assertEquals(81.5, p.getZ(), 1e-6);
        }
    }

    @Test
    void presenceReachesTrackers() {
        // The viewer stands 2 blocks away in x. Slot 1 is selected while each katana sits in slot
        // 0, so a katana counts for presence without being held.
        FakePlayer viewer = player("KatanaViewer", 4002.5, 100, 100), owner = holding("KatanaOwner", 100.5, ItemStack.EMPTY);
        var sent = viewer.connection.sent;
        var items = owner.getInventory().items;
        int id = owner.getId();
        var seen = KatanaPresence.VISIBLE;
        owner.getInventory().selected = 1;
        for (var k : katanas()) {
            items.set(0, k.toStack());
            sent.clear();
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, owner));
            var presence = (KatanaPresence.Presence) ((ClientboundCustomPayloadPacket) sent.getLast()).payload();
            int tier = k.get().tier.ordinal();
            // Starting to track sends exactly one packet, whose payload names the owner's entity
            // id and tier ordinal, and VISIBLE records the same tier. Stopping tracking removes
            // the entry.
            assertEquals(List.of(1, id, tier, tier), List.of(sent.size(), presence.entity(), presence.tier(), seen.get(id)));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StopTracking(viewer, owner));
            assertNull(seen.get(id));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, owner));
        items.set(2, KATANA.toStack());
        owner.getInventory().selected = 2;
        owner.connection.sent.clear();
        sent.clear();
        // After 20 owner ticks with the base katana selected in slot 2, one packet reaches the
        // viewer and one reaches the owner, and VISIBLE holds tier 0.
        ticks(owner, 20);
        assertEquals(List.of(1, 1, 0), List.of(sent.size(), owner.connection.sent.size(), seen.get(id)));
        owner.getInventory().clearContent();
        // Slot 9 lies past the hotbar, so a katana there no longer counts, and the entry is gone
        // after 20 ticks.
        items.set(9, KATANA.toStack());
        ticks(owner, 20);
        assertNull(seen.get(id));
    }
}
