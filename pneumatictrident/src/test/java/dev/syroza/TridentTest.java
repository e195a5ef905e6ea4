/*
 * Covers the pneumatic trident. A held trident draws backtank air to build a charge stored in its
 * custom data. A full charge speeds up a throw, adds impact damage and slow, powers riptide, and
 * allows a sneaking dash in water. Helpers build a player at x 1000.5 wearing a backtank, hold
 * stacks for a number of ticks, and throw by use and release. They also hit a reset 40-health
 * target with a fixed 8 trident damage, so the remaining health can be compared across cases.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.simibubi.create.AllDataComponents;
import dev.syroza.trident.VisualTrident;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 7: the pneumatic trident. */
class TridentTest {
    static final Item T = item("pneumatictrident:pneumatic_trident").getItem();
    static final String OD = "creatorsword:overdrive", BOOST = "creatorsword:pneumatic_boost", BONUS = "pneumatictrident:impact_bonus";
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    static final Holder<MobEffect> SLOW = MobEffects.MOVEMENT_SLOWDOWN;

    static Player p(String name, int z, int air) {
        Player p = player(name, 1000.5, 100, z + .5);
        backtank(p, air);
        return p;
    }
    /**
     * Reads air from the chest-slot backtank component. Unboxing throws if the chest item has no
     * such component.
     */
    static int air(Player p) { return p.getItemBySlot(EquipmentSlot.CHEST).get(AllDataComponents.BACKTANK_AIR); }
    /**
     * Charge ticks live in the stack's custom data under pneumatictrident_charge_ticks; a stack
     * without custom data reads 0.
     */
    static int ticks(ItemStack s) { return s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks"); }
    static ItemStack t() { return T.getDefaultInstance(); }
    static ItemStack t(String e, int l) { return e == null ? t() : enchant(t(), e, l); }
    /** Holds s in the main hand for n player ticks. */
    static ItemStack hold(Player p, ItemStack s, int n) {
        p.setItemSlot(EquipmentSlot.MAINHAND, s);
        for (int i = 0; i < n; i++) p.tick();
        return s;
    }
    static String bar(Player p) { return p.actionBarMessage.getString(); }
    static void pool(Player p) {
        // Fills the player's block and the block above it with water, then runs baseTick so the
        // player's in-water state is updated.
        for (int y = 0; y < 2; y++) LEVEL.setBlockAndUpdate(p.blockPosition().above(y), Blocks.WATER.defaultBlockState());
        p.baseTick();
    }
    /** The trident thrown after n ticks' use, or null. */
    static ThrownTrident fire(Player p, ItemStack s, int n) {
        hold(p, s, 0);
        T.use(LEVEL, p, MAIN);
        hold(p, s, n);
        p.releaseUsingItem();
        // Finds the thrown trident by its owner within 5 blocks of the player. It returns null
        // when the release threw nothing, as with riptide.
        return LEVEL.getEntitiesOfClass(ThrownTrident.class, p.getBoundingBox().inflate(5), e -> e.getOwner() == p).stream().findFirst().orElse(null);
    }
    static LivingEntity cow(int z) {
        LivingEntity cow = mob(EntityType.COW, 1000.5, 100, z + .5);
        // Max health is set to 40 before reset, so that setHealth(40) is not clamped.
        cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
        return reset(cow);
    }
    static LivingEntity reset(LivingEntity e) {
        // Clearing invulnerableTime lets back-to-back hits all land.
        e.invulnerableTime = 0;
        e.setHealth(40);
        e.removeEffect(SLOW);
        return e;
    }
    static float hit(LivingEntity target, ThrownTrident t) {
        reset(target).hurt(LEVEL.damageSources().trident(t, t.getOwner()), 8);
        return target.getHealth();
    }

    @Test
    void pressureBuildsWhileHeld() {
        var p = p("t-pres", 0, 100);
        var s = hold(p, t(), 40);
        // 40 ticks store 40 and show 50%. After 100 ticks the charge stops at 80 and shows one of
        // one charges, so one charge is 80 ticks here.
        assertEquals(List.of(40, "Pressure 50% | Charges 0/1"), List.of(ticks(s), bar(p)));
        hold(p, s, 60);
        assertEquals(List.of(80, "Pressure 100% | Charges 1/1"), List.of(ticks(s), bar(p)));
    }

    @Test
    void pressureRules() {
        var p = p("t-rule", 0, 0);
        // With no air the charge stays at 0. 39 air still lets an Overdrive trident reach 80 over
        // 200 ticks, and Pneumatic Boost IV stops at 45, as the throw table's last case relies on.
        assertEquals(List.of(0, "No backtank air"), List.of(ticks(hold(p, t(), 10)), bar(p)));
        backtank(p, 39);
        assertEquals(80, ticks(hold(p, t(OD, 1), 200)), "39 air");
        backtank(p, 100);
        assertEquals(45, ticks(hold(p, t(BOOST, 4), 100)), "Boost IV period");
        ItemStack off = t(), bag = t();
        p.setItemSlot(EquipmentSlot.OFFHAND, off);
        p.getInventory().items.set(5, bag);
        hold(p, ItemStack.EMPTY, 20);
        // The off-hand trident charges, but the one in inventory slot 5 does not. In creative mode
        // a trident reaches 80 without air.
        assertEquals(List.of(20, 0), List.of(ticks(off), ticks(bag)), "off hand yes, bag no");
        backtank(p, 0);
        p.getAbilities().instabuild = true;
        assertEquals(80, ticks(hold(p, t(), 100)), "creative");
    }

    @Test
    void chargedReleaseThrowsFaster() {
        var p = p("t-thro", 0, 100);
        var s = hold(p, t(), 80);
        var tr = fire(p, s, 10);
        // A full charge throws at speed 3.5, spends 20 air, records a bonus of 1.0 on the entity,
        // and clears the charge on both the held stack and the trident's weapon item.
        assertEquals(List.of(3.5, 80, 1.0, 0, 0), List.of(tr.getDeltaMovement().length(), air(p), tr.getPersistentData().getDouble(BONUS), ticks(s), ticks(tr.getWeaponItem())));
        assertTrue(p.getMainHandItem().isEmpty() && p.getCooldowns().isOnCooldown(T));
        tr.discard();
    }

    @Test
    void throwTable() {
        var p = p("t-tabl", 0, 0);
        var cow = cow(3);
        String[] ench = {null, null, null, OD, BOOST};
        // hold ticks, air, speed, air after, health left
        double[][] cases = {{20, 100, 2.5, 100, 30}, {80, 100, 3.5, 80, 29}, {80, 0, 2.5, 0, 30}, {160, 100, 4.5, 60, 28}, {45, 100, 3.5, 80, 29}};
        // Uncharged throws fly at 2.5 and leave 30 health. One charge adds 1 speed, 1 damage and
        // costs 20 air, while 160 Overdrive ticks add 2 speed and 2 damage for 40 air. With no air
        // the bonus is lost, and slow appears only when health drops below 30.
        for (int i = 0; i < 5; i++) {
            double[] c = cases[i];
            backtank(p, (int) c[1]);
            var tr = fire(p, t(ench[i], i == 4 ? 4 : 1), (int) c[0]);
            assertEquals(List.of(c[2], (int) c[3], (float) c[4], c[4] < 30),
                    List.of(tr.getDeltaMovement().length(), air(p), hit(cow, tr), cow.hasEffect(SLOW)), "case " + i);
            tr.discard();
        }
        cow.discard();
    }

    @Test
    void poweredHitSlowsAndPulses() {
        var p = p("t-impa", 0, 100);
        BlockPos c = new BlockPos(1000, 100, 30);
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = 0; y < 3; y++) LEVEL.setBlockAndUpdate(c.offset(x, y, z), Blocks.WATER.defaultBlockState());
        var target = cow(30);
        var zombie = EntityType.ZOMBIE;
        // in range, dry, in the box but 3.6 away, passive, walled off
        LivingEntity[] m = {mob(zombie, 1001.5, 100, 30.5), mob(zombie, 1000.5, 100, 28.5), mob(zombie, 1003.5, 100, 32.5), cow(31), mob(zombie, 998.5, 100, 30.5)};
        // Clearing the column at z 28 leaves the second zombie dry. The stone at x 999 stands
        // between the target and the fifth zombie.
        for (int y = 0; y < 3; y++) LEVEL.setBlockAndUpdate(c.offset(0, y, -2), Blocks.AIR.defaultBlockState());
        for (int z = -2; z <= 2; z++) for (int y = 0; y < 3; y++) LEVEL.setBlockAndUpdate(c.offset(-1, y, z), Blocks.STONE.defaultBlockState());
        // baseTick refreshes each mob's in-water state after the blocks changed.
        for (LivingEntity e : m) e.baseTick();
        target.baseTick();
        var tr = fire(p, hold(p, t(), 80), 10);
        // A charged hit leaves the target at 29 with slow lasting 40 ticks. Only the first zombie
        // (wet, hostile, within range and not walled off) is slowed, and it takes no damage.
        assertEquals(29, hit(target, tr));
        assertEquals(40, target.getActiveEffects().iterator().next().getDuration(), "Undertow");
        assertEquals(List.of(true, false, false, false, false), List.of(m).stream().map(e -> e.hasEffect(SLOW)).toList());
        assertEquals(20, m[0].getHealth(), "no damage");
        m[0].removeEffect(SLOW);
        hit(target, tr);
        assertFalse(m[0].hasEffect(SLOW), "one pulse per trident");
        for (Entity e : List.of(tr, target, m[0], m[1], m[2], m[3], m[4])) e.discard();
    }

    @Test
    void riptideSpinsPoweredOrPlain() {
        var p = p("t-ript", 10, 100);
        pool(p);
        var s = hold(p, t("minecraft:riptide", 3), 80);
        assertNull(fire(p, s, 10));
        assertTrue(p.isAutoSpinAttack() && p.getCooldowns().isOnCooldown(T));
        // A charged riptide throw thrown from water returns no entity. It spins the player at 3.75
        // along z and spends 20 air and the stored charge.
        assertEquals(List.of(80, 0, 3.75), List.of(air(p), ticks(s), p.getDeltaMovement().z));
        var cow = cow(10);
        p.tick();
        assertEquals(29, cow.getHealth(), "10 + 1 spin damage");
        p.setDeltaMovement(Vec3.ZERO);
        // The same trident, now uncharged, spins at only 3.0 without using air, and the cow in its
        // path takes the base 10 damage instead of 11.
        fire(p, s, 10);
        assertEquals(List.of(80, 3.0), List.of(air(p), p.getDeltaMovement().z), "uncharged: plain spin");
        reset(cow);
        p.tick();
        assertEquals(30, cow.getHealth(), "base spin damage");
        cow.discard();
    }

    @Test
    void tooltipAndRepair() {
        List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        T.appendHoverText(t(), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // The tooltip has six lines, and the sixth begins "Guardian Pulse". Brass sheets repair
        // the trident, and prismarine shards do not.
        assertEquals(6, lines.size());
        assertTrue(lines.get(5).getString().startsWith("Guardian Pulse"));
        assertEquals(List.of(true, false), List.of(T.isValidRepairItem(t(), item("create:brass_sheet")), T.isValidRepairItem(t(), item("minecraft:prismarine_shard"))));
    }

    @Test
    void sneakUseInWaterDashes() {
        var p = p("t-dash", 20, 100);
        pool(p);
        p.setShiftKeyDown(true);
        var s = hold(p, t(), 80);
        // A sneaking use in water dashes at 1.2 straight along +z, spends 20 air and the stored
        // charge, and starts the cooldown.
        assertTrue(T.use(LEVEL, p, MAIN).getResult().consumesAction());
        assertEquals(List.of(1.2, 1.2, 80, 0, true), List.of(p.getDeltaMovement().z, p.getDeltaMovement().length(), air(p), ticks(s), p.getCooldowns().isOnCooldown(T)));
    }

    @Test
    void dashRefusalsAndOverdrive() {
        var p = p("t-das2", 22, 100);
        p.setShiftKeyDown(true);
        var s = hold(p, t(OD, 1), 160);
        T.use(LEVEL, p, MAIN);
        // Out of water the use changes nothing. In water, an Overdrive charge of 160 pays 80 of it
        // plus 20 air for one dash, and the stored remainder still shows that the refusals come
        // from the cooldown, the lack of air and the lack of charge.
        assertEquals(List.of(100, 160, 0.0), List.of(air(p), ticks(s), p.getDeltaMovement().length()), "dry");
        p.stopUsingItem();
        pool(p);
        assertTrue(T.use(LEVEL, p, MAIN).getResult().consumesAction());
        assertEquals(List.of(80, 80), List.of(air(p), ticks(s)), "Overdrive");
        p.setDeltaMovement(Vec3.ZERO);
        refused(p); // on cooldown
        p.getCooldowns().removeCooldown(T);
        backtank(p, 0);
        refused(p);
        backtank(p, 100);
        hold(p, t(), 0);
        refused(p); // uncharged
    }

    static void refused(Player p) {
        int air = air(p), charge = ticks(p.getMainHandItem());
        // The bar is cleared first, so the prefix check sees only the message from this use. A
        // refusal that sets no message would make bar throw.
        p.actionBarMessage = null;
        assertFalse(T.use(LEVEL, p, MAIN).getResult().consumesAction());
        assertTrue(bar(p).startsWith("Dash needs a stored charge"));
        assertEquals(List.of(air, charge, 0.0), List.of(air(p), ticks(p.getMainHandItem()), p.getDeltaMovement().length()));
    }

    @Test
    void savedTridentKeepsItsItems() {
        var p = p("t-save", 40, 100);
        ThrownTrident tr = fire(p, t(OD, 1), 160), back = new ThrownTrident(EntityType.TRIDENT, LEVEL);
        // Round-tripping the trident through saveWithoutId and load must keep both the weapon item
        // and the display item. The 160-tick Overdrive throw gives a bonus of 2.0.
        back.load(tr.saveWithoutId(new CompoundTag()));
        assertTrue(back.getWeaponItem().is(T) && ((VisualTrident) back).pneumatictrident$getVisualItem().is(T));
        assertEquals(2.0, back.getPersistentData().getDouble(BONUS));
        tr.discard();
    }
}
