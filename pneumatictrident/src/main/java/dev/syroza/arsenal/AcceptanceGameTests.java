/*
 * Runs server-side game tests that check gameplay rules end to end by setting up fake players,
 * items and entities, calling item methods or posting events directly, and asserting on the
 * results. The helpers build shared fixtures: a fake player placed high above the test area and
 * facing +Z, a Create backtank holding 100 air, a stationary 100-health cow a set distance in
 * front of the player, and a reset of cooldowns and attack strength before a swing. Each test
 * finishes with succeed; a failed assertion ends the test first.
 */
package dev.syroza.arsenal;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.armor.BacktankUtil;

import dev.syroza.trident.PneumaticTridentMod;
import dev.syroza.trident.TridentModelOrientation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.DeferredItem;

import org.joml.Vector3f;

@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public final class AcceptanceGameTests {
    /**
     * For each of the four glove items, checks that a glove in either hand stops a shield from
     * being raised, while food stays usable.
     */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void heldGlovesPreventShieldsWithoutBlockingOtherItems(GameTestHelper h) {
        FakePlayer p = player(h, "GloveShieldTest");
        for (var glove : List.of(ExpansionItems.KNUCKLES, ExpansionItems.NETHERITE_KNUCKLES,
                ExpansionItems.TRIAL_KNUCKLES, ExpansionItems.CRIMSON_KNUCKLES)) {
            // Clears any use left over from the previous tier, so the first assertion reflects
            // only this tier's setup.
            p.stopUsingItem();
            p.setItemInHand(InteractionHand.MAIN_HAND, glove.toStack());
            p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
            p.startUsingItem(InteractionHand.OFF_HAND);
            h.assertTrue(!p.isUsingItem(), "Each glove tier prevents raising an offhand shield");
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
            p.setItemInHand(InteractionHand.OFF_HAND, glove.toStack());
            p.startUsingItem(InteractionHand.MAIN_HAND);
            h.assertTrue(!p.isUsingItem(), "Offhand gloves also prevent a main-hand shield");
            // The glove is still in the offhand here, so this shows that only shields are refused
            // and not every use.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
            p.startUsingItem(InteractionHand.MAIN_HAND);
            h.assertTrue(p.isUsingItem(), "Gloves must not prevent eating");
            p.stopUsingItem();
        }

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        // Slot 3 is in the inventory but not in either hand, so this checks that only held gloves
        // count.
        p.getInventory().setItem(3, ExpansionItems.KNUCKLES.toStack());
        p.startUsingItem(InteractionHand.OFF_HAND);
        h.assertTrue(p.isUsingItem(), "Inventory-only gloves leave shield use available");

        p.setItemInHand(InteractionHand.MAIN_HAND, ExpansionItems.KNUCKLES.toStack());
        // Posts the block event directly, with 6 generic damage, while the offhand shield from the
        // step above is still raised, so cancellation must come from the event handler itself and
        // not wait for a tick.
        var block = new LivingShieldBlockEvent(p, new DamageContainer(p.damageSources().generic(), 6F), true);
        NeoForge.EVENT_BUS.post(block);
        h.assertTrue(block.isCanceled(), "Gloves immediately deny shield damage blocking before a tick");
        // One pre-tick event is enough for the glove handler to drop the shield that was raised
        // before the glove was equipped.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
        h.assertTrue(!p.isUsingItem(), "Equipping gloves lowers an already raised shield");

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.startUsingItem(InteractionHand.OFF_HAND);
        h.assertTrue(p.isUsingItem(), "Switching away restores shield use");
        p.stopUsingItem();
        h.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void pneumaticProngsPointAlongProjectileMotion(GameTestHelper h) {
        // Covers the four horizontal directions, two pitched throws and straight up and down,
        // where yaw alone cannot fix the heading.
        for (double[] direction : new double[][]{
                {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1},
                {0, .5, 1}, {0, -.5, 1}, {0, 1, 0}, {0, -1, 0}
        }) {
            var trident = new ThrownTrident(EntityType.TRIDENT, h.getLevel());
            // Zero inaccuracy keeps the motion exact, and shoot sets the trident's yaw and pitch
            // from the direction, which the rotation below then reads.
            trident.shoot(direction[0], direction[1], direction[2], 1F, 0F);
            Vec3 motion = trident.getDeltaMovement().normalize();
            // Rotates the model's +Y axis by the orientation built from the entity's yaw and
            // pitch; this should give the prong direction on screen.
            var tip = new Vector3f(0F, 1F, 0F).rotate(TridentModelOrientation.rotation(
                    trident.getYRot(), trident.getXRot()));
            // Dot product of the rotated tip and the normalised motion; for unit vectors, 0.9999
            // allows an angle of roughly 0.8 degrees.
            double alignment = tip.x * motion.x + tip.y * motion.y + tip.z * motion.z;
            h.assertTrue(alignment > .9999,
                    "Rendered +Y prongs must follow real projectile motion, including vertical throws; dot=" + alignment);
        }
        h.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void passiveTridentChargeDoesNotRestartEquip(GameTestHelper h) {
        var item = PneumaticTridentMod.TRIDENT.get();
        ItemStack original = new ItemStack(item);
        // The tick values sit on both sides of 40, 80 and 160, so the check holds across each of
        // those values.
        for (int ticks : new int[]{0, 1, 39, 40, 79, 80, 159, 160}) {
            // The charge is written to a copy, so the original stays free of custom data, which
            // the last assertion confirms.
            ItemStack charged = original.copy();
            CustomData.update(DataComponents.CUSTOM_DATA,
                    charged, t -> t.putInt("pneumatictrident_charge_ticks", ticks));
            // A false slotChanged flag means the same slot is still held; only a change that
            // carries nothing but the charge key must skip the re-equip animation.
            h.assertTrue(!item.shouldCauseReequipAnimation(original, charged, false),
                    "Charge-only data must not repeatedly lower the held trident at tick " + ticks);
            h.assertTrue(item.shouldCauseReequipAnimation(original, charged, true),
                    "Changing the selected slot still equips normally");
        }

        // A custom name is a change outside the charge key, so it must still trigger the
        // animation.
        var renamed = original.copy();
        renamed.set(DataComponents.CUSTOM_NAME, Component.literal("Changed"));
        h.assertTrue(item.shouldCauseReequipAnimation(original, renamed, false),
                "Other component changes retain equip behavior");
        h.assertTrue(item.shouldCauseReequipAnimation(original,
                new ItemStack(Items.TRIDENT), false), "Switching to another item retains equip behavior");
        h.assertTrue(!original.has(DataComponents.CUSTOM_DATA),
                "Comparison must not mutate the original stack");
        h.succeed();
    }

    /**
     * All four cleaver tiers; ready clears their cooldowns, and the tier test checks that one
     * strike locks every tier at once.
     */
    private static final List<DeferredItem<FlywheelCleaverItem>> CLEAVERS =
            List.of(CleaverItems.BASE, CleaverItems.NETHERITE, CleaverItems.TRIAL, CleaverItems.CRIMSON);

    /**
     * Derives the UUID from the name, so a given name always gives the same profile; inventory,
     * creative-style building, position, facing and fall state are reset on each call, so earlier
     * use of that profile cannot carry over.
     */
    private static FakePlayer player(GameTestHelper h, String name) {
        FakePlayer p = FakePlayerFactory.get(h.getLevel(), new GameProfile(
                UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        p.getInventory().clearContent();
        p.getAbilities().instabuild = false;
        // The player stands at the centre of the block 140 above relative (3,2,3), facing yaw 0,
        // that is toward +Z, where target and the wall test place things.
        p.setPos(h.absolutePos(new BlockPos(3, 2, 3)).above(140).getCenter());
        p.setYRot(0F);
        p.setXRot(0F);
        p.setOnGround(true);
        p.fallDistance = 0F;
        return p;
    }

    /**
     * Equips a copper backtank with 100 air in the chest slot and returns the stack handed to that
     * slot, so tests can refill it and read its air.
     */
    private static ItemStack tank(FakePlayer p) {
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(
                ResourceLocation.parse("create:copper_backtank")));
        s.set(AllDataComponents.BACKTANK_AIR, 100);
        p.setItemSlot(EquipmentSlot.CHEST, s);
        return s;
    }

    /**
     * With max health and health at 100, damage dealt is simply 100 minus current health; no AI
     * and no gravity keep the cow where it is placed.
     */
    private static Cow target(GameTestHelper h, FakePlayer p, double distance) {
        var cow = EntityType.COW.create(h.getLevel());
        cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        cow.setHealth(100);
        cow.setNoAi(true);
        cow.setNoGravity(true);
        // Places the cow 0.6 above the player's feet and distance blocks along +Z, straight in
        // front of the yaw-0 player.
        cow.setPos(p.getX(), p.getY() + 0.6, p.getZ() + distance);
        h.getLevel().addFreshEntity(cow);
        return cow;
    }

    /**
     * Clears every cleaver cooldown and resets the attack-strength ticker, then runs 30 player
     * ticks so it can climb again before a strike.
     */
    private static void ready(FakePlayer p) {
        CLEAVERS.forEach(w -> p.getCooldowns().removeCooldown(w.get()));
        p.resetAttackStrengthTicker();
        for (int i = 0; i < 30; i++) p.doTick();
        // Ticking can change ground and fall state, so both are set back so the strike starts from
        // a standing player.
        p.setOnGround(true);
        p.fallDistance = 0F;
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 200)
    public static void cleaverEveryTierDamageAndExactRecovery(GameTestHelper h) {
        FakePlayer p = player(h, "TierAcceptance");
        ItemStack air = tank(p);
        // Looks up the overdrive enchantment by key; the lookup throws if it is not registered,
        // which fails the test.
        var enchant = h.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                        ResourceLocation.parse("creatorsword:overdrive")));
        for (var w : CLEAVERS) {
            // Runs one and two charges for each tier, refilling the tank and spawning a fresh cow
            // each time.
            for (int charges = 1; charges <= 2; charges++) {
                FlywheelCleaverItem item = w.get();
                ItemStack stack = w.toStack();
                stack.enchant(enchant, 1);
                p.setItemSlot(EquipmentSlot.MAINHAND, stack);
                ready(p);
                air.set(AllDataComponents.BACKTANK_AIR, 100);
                var cow = target(h, p, 2.0);
                // The remaining use time is 72000 minus charges times the charge period, so the
                // held time equals exactly that many periods; for example, with a period of 40 and
                // two charges it passes 71920.
                item.releaseUsing(stack, h.getLevel(), p, 72000 - item.chargePeriod(stack, p) * charges);

                // Expected damage is the tier's melee damage, but at least 9, plus 2 per charge; a
                // tier at 8 with two charges gives 9 + 4 = 13.
                double expected = Math.max(9, item.tier.meleeDamage) + 2 * charges;
                h.assertTrue(Math.abs((100F - cow.getHealth()) - expected) < .01,
                        "Tier " + item.tier + " must deal " + expected + " for " + charges + " charges");
                // Each charge costs 20 air, so two charges leave 60 of 100.
                h.assertTrue(BacktankUtil.getAir(air) == 100 - 20 * charges,
                        "Exact successful-hit air use");
                // Recovery is 24 ticks for the trial tier and 30 for the others; ticking one short
                // must leave every tier locked, and the next tick must free them all.
                int recovery = item.tier == WeaponTier.TRIAL ? 24 : 30;
                for (int tick = 0; tick < recovery - 1; tick++) p.getCooldowns().tick();
                for (var other : CLEAVERS) h.assertTrue(p.getCooldowns().isOnCooldown(other.get()),
                        "All tiers remain locked until the last recovery tick");
                p.getCooldowns().tick();
                for (var other : CLEAVERS) h.assertTrue(!p.getCooldowns().isOnCooldown(other.get()),
                        "Every tier unlocks on the exact recovery tick");
                // Removes the cow so the next round's fresh cow is the only target in front.
                cow.discard();
            }
        }
        p.getInventory().clearContent();
        h.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 200)
    public static void cleaverMissWallAndNearestTarget(GameTestHelper h) {
        FakePlayer p = player(h, "RayAcceptance");
        ItemStack air = tank(p);
        ItemStack stack = CleaverItems.BASE.toStack();
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        ready(p);
        FlywheelCleaverItem item = CleaverItems.BASE.get();

        // A remaining time of 71960 means 40 ticks of charging; no cow exists yet, so this strike
        // misses.
        item.releaseUsing(stack, h.getLevel(), p, 71960);
        h.assertTrue(BacktankUtil.getAir(air) == 100 && !p.getCooldowns().isOnCooldown(item),
                "A miss costs no air or recovery");

        // Two cows in line on +Z, 1.5 and 2.7 blocks ahead, so the nearer one is the expected hit.
        var far = target(h, p, 2.7);
        var near = target(h, p, 1.5);
        // A four-high stone column one block south, between the player and both cows.
        BlockPos wall = p.blockPosition().south();
        for (int y = 0; y < 4; y++) h.getLevel().setBlockAndUpdate(wall.above(y), Blocks.STONE.defaultBlockState());
        item.releaseUsing(stack, h.getLevel(), p, 71960);
        h.assertTrue(near.getHealth() == 100 && far.getHealth() == 100,
                "A wall prevents powered hits behind it");
        h.assertTrue(BacktankUtil.getAir(air) == 100 && !p.getCooldowns().isOnCooldown(item),
                "Blocked strike costs no air or recovery");

        // Removing the wall lets the same 40-tick strike through; the near cow must lose 11 health
        // and the far cow none.
        for (int y = 0; y < 4; y++) h.getLevel().setBlockAndUpdate(wall.above(y), Blocks.AIR.defaultBlockState());
        item.releaseUsing(stack, h.getLevel(), p, 71960);
        h.assertTrue(Math.abs(near.getHealth() - 89F) < .01 && far.getHealth() == 100,
                "One strike hits only the nearest visible target");
        near.discard();
        far.discard();
        p.getInventory().clearContent();
        h.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 200)
    public static void sheathTrackingEventsSendCurrentTierAndRemoval(GameTestHelper h) {
        FakePlayer viewer = player(h, "TrackingViewer");
        FakePlayer owner = player(h, "TrackingOwner");
        var packets = new ArrayList<Packet<?>>();
        // Swaps the viewer's connection for a listener whose send keeps only custom-payload
        // packets carrying a sheath presence in the list and sends nothing.
        viewer.connection = new ServerGamePacketListenerImpl(h.getLevel().getServer(),
                new Connection(PacketFlow.SERVERBOUND), viewer,
                CommonListenerCookie.createInitial(viewer.getGameProfile(), false)) {
            @Override
            public void send(Packet<?> packet) {
                if (packet instanceof ClientboundCustomPayloadPacket custom
                        && custom.payload() instanceof KatanaPresence.Presence) packets.add(packet);
            }
        };
        for (var katana : ExpansionItems.katanas()) {
            owner.getInventory().clearContent();
            // The katana sits in hotbar slot 0 while slot 1 is selected, so the owner has it in
            // the hotbar without holding it.
            owner.getInventory().items.set(0, katana.toStack());
            owner.getInventory().selected = 1;
            packets.clear();
            // Posts tracking start directly for the viewer watching the owner.
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, owner));
            h.assertTrue(packets.size() == 1,
                    "Tracking start sends exactly one sheath payload; got " + packets.size());
            CustomPacketPayload payload = ((ClientboundCustomPayloadPacket) packets.getFirst()).payload();
            h.assertTrue(payload instanceof KatanaPresence.Presence,
                    "Payload is the registered sheath presence message");
            var presence = (KatanaPresence.Presence) payload;
            // The payload must name the owner's entity id and carry the tier as its ordinal
            // number.
            h.assertTrue(presence.entity() == owner.getId()
                            && presence.tier() == katana.get().tier.ordinal(),
                    "New tracking viewer receives the owner's actual hotbar tier");
            packets.clear();
            NeoForge.EVENT_BUS.post(new PlayerEvent.StopTracking(viewer, owner));
            // getFirst throws on an empty list, so a missing removal packet also fails the test;
            // removal is signalled with tier -1.
            var removal = (KatanaPresence.Presence) ((ClientboundCustomPayloadPacket)
                    packets.getFirst()).payload();
            h.assertTrue(removal.entity() == owner.getId() && removal.tier() == -1,
                    "Leaving tracking range removes that player's sheath");
        }
        owner.getInventory().clearContent();
        viewer.getInventory().clearContent();
        h.succeed();
    }
}
