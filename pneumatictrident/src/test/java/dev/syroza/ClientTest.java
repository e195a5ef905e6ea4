/*
 * Runs the client side against the shared Minecraft instance. It checks the draw animation timing
 * per player and its cleanup when players leave or the client logs out, and a leap started on a
 * server player reaching its client copy. It also covers item property values, the katana stance
 * on the player model, first-person arms and hip and glove layers. The item renderer records each
 * call in `calls`, and renderers record part names in `drawn`, so tests assert on what was drawn,
 * with which item, pose and context.
 */
package dev.syroza;

import static dev.syroza.arsenal.ExpansionItems.*;
import static dev.syroza.arsenal.WeaponAnimator.draw;
import static dev.syroza.arsenal.WeaponMotion.progress;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.syroza.arsenal.*;
import dev.syroza.trident.PneumaticTridentMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.*;
import org.junit.jupiter.api.Test;

/** Client side of jobs 7, 11 and 15. */
class ClientTest {
    /**
     * Reading Fixtures.LOADER first makes sure the mod and level are loaded before the client
     * instance is taken.
     */
    static final Minecraft MC = Fixtures.LOADER == null ? null : Minecraft.getInstance();
    /**
     * Every item render appends to this list; render() and the tests clear it before drawing.
     */
    static final List<ItemRenderer.Call> CALLS = MC.getItemRenderer().calls;
    static final EntityRenderDispatcher D = MC.getEntityRenderDispatcher();

    static AbstractClientPlayer remote(String name) {
        // For an ASCII name this gives the same UUID as Fixtures.player, which is how the leap
        // test pairs a server player with its client copy.
        var p = new AbstractClientPlayer(MC.level, new GameProfile(java.util.UUID.nameUUIDFromBytes(name.getBytes()), name)) {};
        MC.level.addFreshEntity(p);
        return p;
    }

    static void ticks(int n, Runnable tick) { for (int i = 0; i < n; i++) tick.run(); }

    static <T extends Entity> List<Item> render(T e) {
        CALLS.clear();
        var pose = new PoseStack();
        ((EntityRenderer<T>) D.getRenderer(e)).render(e, 0, 1, pose, null, 0);
        // A depth of 0 proves every push onto the pose stack was popped.
        assertEquals(0, pose.depth());
        return CALLS.stream().map(c -> c.stack().getItem()).toList();
    }

    @Test
    void animatorDrawsInEightTicksAndForgetsLeftPlayers() {
        var p = remote("ClientDraw");
        p.setItemSlot(MAINHAND, KATANA.toStack());
        ticks(4, MC::tick);
        // draw interpolates between the last two tick counts over 8: after 4 ticks, partial 1
        // gives 4/8 = .5 and partial .5 gives 3.5/8 = .4375.
        assertEquals(List.of(.5F, .4375F), List.of(draw(p, 1), draw(p, .5F)));
        ticks(5, MC::tick);
        assertEquals(1F, draw(p, 0));
        p.setItemSlot(MAINHAND, ItemStack.EMPTY); MC.tick();
        // One tick after the katana leaves the hand, the count falls back to 7/8 = .875.
        assertEquals(.875F, draw(p, 1));
        WeaponMotion.CLIENT.put(p.getUUID(), new WeaponMotion.Start(1, 0));
        // Once the player is discarded, the next tick drops its draw state and its WeaponMotion
        // entry.
        p.discard(); MC.tick();
        assertEquals(0F, draw(p, 1));
        assertFalse(WeaponMotion.CLIENT.containsKey(p.getUUID()));
        KatanaPresence.VISIBLE.put(1, 1);
        WeaponMotion.CLIENT.put(MC.player.getUUID(), new WeaponMotion.Start(1, 0));
        // Logging out clears both the katana visibility map and the motion map, including entries
        // for the local player.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(KatanaPresence.VISIBLE.isEmpty() && WeaponMotion.CLIENT.isEmpty());
    }

    @Test
    void leapAndLandingReachTheClient() {
        var s = Fixtures.player("ClientLeap", 7000, 100, 10);
        var c = remote("ClientLeap");
        s.setItemSlot(MAINHAND, KNUCKLES.toStack());
        // The server player holds the knuckles for 16 ticks and releases, which starts motion 4
        // under the UUID it shares with the client copy.
        s.getMainHandItem().use(Fixtures.LEVEL, s, MAIN_HAND);
        ticks(16, s::tick);
        s.releaseUsingItem();
        assertEquals(0F, progress(c, 4, 0));
        ticks(2, c::tick);
        // Progress counts client ticks plus the partial tick, so 2 ticks and .5 give 2.5; asking
        // about a motion that is not running gives a negative value.
        assertEquals(2.5F, progress(c, 4, .5F));
        assertTrue(progress(c, 1, 0) < 0);
        s.setOnGround(false); s.tick();
        // Leaving the ground and landing again switches to motion 5, so motion 4 now reads -1.
        s.setOnGround(true); s.tick();
        assertEquals(List.of(0F, -1F), List.of(progress(c, 5, 0), progress(c, 4, 0)));
        // With the client copy gone, a new motion started on the server leaves the client entry at
        // 5.
        c.discard(); WeaponMotion.start(s, 1);
        assertEquals(5, WeaponMotion.CLIENT.get(c.getUUID()).motion());
    }

    @Test
    void itemProperties() {
        var c = remote("ClientProps");
        String g = "gearworkarsenal:";
        // Triples of stack, property id and the value expected after 10 ticks of use with
        // tickCount 13; "pull" and "pulling" have no namespace and so resolve to minecraft.
        Object[] k = {KATANA.toStack(), g + "charge", .25F, BOW.toStack(), "pull", .5F, BOW.toStack(), "pulling", 1F,
                KNUCKLES.toStack(), g + "compression", .625F, CleaverItems.TRIAL.toStack(), g + "gears", .75F};
        for (int i = 0; i < k.length; i += 3) {
            var s = (ItemStack) k[i];
            var f = ItemProperties.getProperty(s, ResourceLocation.parse((String) k[i + 1]));
            c.setItemSlot(MAINHAND, s); c.startUsingItem(MAIN_HAND);
            ticks(10, c::tick); c.tickCount = 13;
            assertEquals(List.of(k[i + 2], 0F, 0F), List.of(f.call(s, MC.level, c, 0),
                    f.call(s.copy(), MC.level, c, 0), f.call(s, MC.level, null, 0)));
            c.stopUsingItem();
        }
        c.discard();
    }

    @Test
    void katanaStance() {
        var c = remote("ClientPose");
        c.setItemSlot(MAINHAND, KATANA.toStack());
        // Eight ticks complete the draw, so the stance is at full strength.
        ticks(8, MC::tick);
        var m = new PlayerModel<AbstractClientPlayer>();
        m.setupAnim(c, 0, 0, c.tickCount + 1, 0, 0);
        assertArrayEquals(new float[]{1.25F, .5F, 1.5F, 1.5F, 3.5F, -.65F, -.273F},
                new float[]{m.rightArm.xRot, m.body.yRot, m.body.y, m.hat.y, m.leftArm.y, m.leftArm.xRot, m.leftLeg.xRot}, 1e-5F);
        // Each overlay part (sleeves, jacket, pants) must copy the pose of the part it covers.
        assertEquals(List.of(m.rightArm.xRot, m.leftArm.x, m.body.xRot, m.rightLeg.xRot, m.leftLeg.zRot),
                List.of(m.rightSleeve.xRot, m.leftSleeve.x, m.jacket.xRot, m.rightPants.xRot, m.leftPants.zRot));
        for (Runnable set : List.<Runnable>of(() -> c.setSwimming(true), c::startFallFlying,
                () -> c.startRiding(c), () -> WeaponAnimator.renderingFirstPersonArm = true)) {
            c.setSwimming(false); c.stopFallFlying(); c.stopRiding();
            set.run();
            m.setupAnim(c, 0, 0, c.tickCount + 1, 0, 0);
            // The flag is reset straight after posing so that later iterations and tests see
            // false.
            WeaponAnimator.renderingFirstPersonArm = false;
            // Swimming, fall flying, riding or drawing the first-person arm each turn the stance
            // off.
            assertEquals(List.of(0F, 0F, 0F), List.of(m.rightArm.xRot, m.body.y, m.jacket.yRot));
        }
        c.discard();
    }

    @Test
    void firstPersonHands() {
        var me = MC.player;
        var hands = D.getItemInHandRenderer();
        var r = (PlayerRenderer) D.getRenderer(me);
        var kn = KNUCKLES.toStack();
        me.setItemSlot(MAINHAND, kn);
        for (ItemStack off : List.of(ItemStack.EMPTY, new ItemStack(Items.BREAD))) {
            me.setItemSlot(OFFHAND, off);
            CALLS.clear(); r.drawn.clear();
            var pose = new PoseStack();
            hands.renderArmWithItem(me, 0, 0, MAIN_HAND, 0, kn, 0, pose, null, 0);
            // With knuckles in the main hand, an empty offhand gives both arms with knuckles on
            // each, while bread in the offhand leaves only the right arm.
            assertEquals(List.of("right_arm", "left_arm").subList(0, off.isEmpty() ? 2 : 1), r.drawn);
            assertEquals(r.drawn.size(), CALLS.stream().filter(c -> c.stack() == kn).count());
            assertEquals(0, pose.depth());
        }
        CALLS.clear();
        r.renderRightHand(new PoseStack(), null, 0, me);
        // Drawing the right hand on its own draws no item.
        assertTrue(CALLS.isEmpty());
        me.setInvisible(true);
        for (ItemStack s : List.of(kn, KATANA.toStack(), new ItemStack(Items.IRON_SWORD))) {
            var pose = new PoseStack();
            hands.renderArmWithItem(me, 0, 0, MAIN_HAND, 0, s, 0, pose, null, 0);
            // Even when the player is invisible, the item is still drawn in first-person
            // right-hand context; only the katana ends with a pose that is not the identity.
            assertEquals(List.of(0, s.is(KATANA.get()), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND),
                    List.of(pose.depth(), !CALLS.getLast().pose().equals(new Matrix4f(), 1e-6F), CALLS.getLast().context()));
        }
        me.setInvisible(false); me.setItemSlot(MAINHAND, ItemStack.EMPTY); me.setItemSlot(OFFHAND, ItemStack.EMPTY);
    }

    @Test
    void hipAndGloveLayers() {
        var o = remote("ClientHip");
        KatanaPresence.VISIBLE.put(o.getId(), 2);
        // A visibility entry of 2 makes the player's renderer draw hipItem(2, false) at the hip.
        assertEquals(List.of(hipItem(2, false)), render(o));
        o.setItemSlot(MAINHAND, CRIMSON_KATANA.toStack());
        assertEquals(List.of(hipItem(3, true)), render(o));
        o.setInvisible(true);
        // An invisible player shows no hip or glove items.
        assertEquals(List.of(), render(o));
        o.setInvisible(false); o.setItemSlot(MAINHAND, KNUCKLES.toStack()); KatanaPresence.VISIBLE.remove(o.getId());
        // Knuckles with no katana visible are drawn twice by the glove layer.
        assertEquals(List.of(KNUCKLES.get(), KNUCKLES.get()), render(o));
        var me = MC.player.getInventory();
        me.setItem(3, NETHERITE_KATANA.toStack());
        // The local player needs no visibility entry; a netherite katana in inventory slot 3 is
        // enough to show hipItem(1, false).
        assertEquals(List.of(hipItem(1, false)), render(MC.player));
        me.setItem(3, ItemStack.EMPTY);
        o.discard();
    }

    @Test
    void tridentRenderer() {
        var t = new ThrownTrident(MC.level, 7000, 100, 0, PneumaticTridentMod.TRIDENT.toStack());
        // Zero inaccuracy keeps the velocity exactly on (1, .5, -.3), so the prongs can be checked
        // against it.
        t.shoot(1, .5, -.3, 2.5F, 0);
        assertEquals(List.of(PneumaticTridentMod.TRIDENT.get()), render(t));
        var tip = CALLS.getLast().pose().transformDirection(new Vector3f(0, 1, 0)).normalize();
        var v = t.getDeltaMovement().normalize();
        // The model's +Y must map onto the direction of flight, with a dot product of unit vectors
        // above .9999.
        assertTrue(tip.x * v.x + tip.y * v.y + tip.z * v.z > .9999);
        var plain = new ThrownTrident(MC.level, 7000, 100, 0, new ItemStack(Items.TRIDENT));
        assertEquals(List.of(), render(plain));
        // A plain trident draws no item; its renderer records "trident" instead.
        assertEquals("trident", D.getRenderer(plain).drawn.getLast());
    }
}
