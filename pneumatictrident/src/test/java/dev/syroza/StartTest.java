/*
 * Confirms what loading sets up: item counts per mod namespace, the arsenal creative tab and its
 * copies in vanilla tabs, the registered game-test classes, and one config default. It then checks
 * the orientation math that draws a thrown trident. Finally it checks that a thrown trident built
 * from the pneumatic item keeps that item for display, while one built from a vanilla trident
 * keeps none.
 */
package dev.syroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import dev.syroza.arsenal.ArsenalCreativeTab;
import dev.syroza.arsenal.UpgradeGameTests;
import dev.syroza.crossbow.CrossbowGameTests;
import dev.syroza.trident.PneumaticTridentMod;
import dev.syroza.trident.TridentGameTests;
import dev.syroza.trident.VisualTrident;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.Loader;
import dev.syroza.trident.TridentModelOrientation;

/** Job 1 (start), the thrown trident's prongs and its visual item (the mixins applied by the agent). */
class StartTest {
    static final Loader LOADER = Fixtures.LOADER;

    /**
     * Reads the stacks the loader collected for a tab and keeps only their items, in tab order.
     */
    static List<Item> tab(ResourceKey<net.minecraft.world.item.CreativeModeTab> key) {
        return LOADER.tabs.get(key).stream().map(ItemStack::getItem).toList();
    }

    @Test
    void loadingRegistersItemsTabsConfigsAndGameTests() {
        // 5 trident items, 5 crossbow items, 5 cleaver items, 27 expansion items.
        assertEquals(List.of(5L, 5L, 32L), Stream.of("pneumatictrident", "gearworkcrossbow", "gearworkarsenal")
                .map(ns -> BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(ns)).count()).toList());
        List<Item> arsenal = tab(ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB,
                ResourceLocation.parse("gearworkarsenal:arsenal")));
        // The tab must list exactly ArsenalCreativeTab.items() in the same order, with 25 distinct
        // items. The first 22 of them must also appear in the Combat tab.
        assertEquals(ArsenalCreativeTab.items(), arsenal);
        assertEquals(25, arsenal.stream().distinct().count());
        List<Item> combat = tab(CreativeModeTabs.COMBAT);
        assertTrue(combat.containsAll(arsenal.subList(0, 22)), "every weapon and the base quiver");
        assertTrue(tab(CreativeModeTabs.INGREDIENTS).contains(PneumaticTridentMod.CORE.get()));
        assertTrue(LOADER.gameTests.containsAll(List.of(UpgradeGameTests.class, CrossbowGameTests.class, TridentGameTests.class)));
        // Searches every config spec for a value whose path is just chargeTicks and expects it to
        // hold 80. If several configs define such a value, the first one found wins.
        assertEquals(80, LOADER.container.getConfigs().stream().flatMap(c -> ((net.neoforged.neoforge.common.ModConfigSpec) c.getSpec())
                .getAllValues().stream()).filter(v -> v.getPath().equals(List.of("chargeTicks"))).findFirst().orElseThrow().get());
    }

    @Test
    void prongsPointAlongTheFlight() {
        // The directions cover both ways along each horizontal axis, a rising and a falling slope,
        // and straight up and down.
        for (double[] d : new double[][]{{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, .5, 1}, {0, -.5, 1}, {0, 1, 0}, {0, -1, 0}}) {
            ThrownTrident trident = new ThrownTrident(EntityType.TRIDENT, LOADER.level);
            trident.shoot(d[0], d[1], d[2], 1F, 0F);
            Vec3 motion = trident.getDeltaMovement().normalize();
            // The model's tip is +Y. Rotating it by the orientation built from the trident's yaw
            // and pitch must give a dot product above 0.9999 with the normalized motion, which
            // means an error under about 0.8 degrees.
            Vector3f tip = new Vector3f(0, 1, 0).rotate(TridentModelOrientation.rotation(trident.getYRot(), trident.getXRot()));
            assertTrue(tip.x * motion.x + tip.y * motion.y + tip.z * motion.z > .9999, "direction " + List.of(d[0], d[1], d[2]));
        }
    }

    @Test
    void thrownTridentCarriesItsVisualItem() {
        ItemStack pneumatic = PneumaticTridentMod.TRIDENT.toStack();
        // This constructor takes the thrown stack; the cast reads back the display item that the
        // thrown entity carries.
        var thrown = (VisualTrident) new ThrownTrident(LOADER.level, 0, 100, 0, pneumatic);
        assertTrue(thrown.pneumatictrident$getVisualItem().is(PneumaticTridentMod.TRIDENT.get()));
        assertTrue(((VisualTrident) new ThrownTrident(LOADER.level, 0, 100, 0, new ItemStack(Items.TRIDENT)))
                .pneumatictrident$getVisualItem().isEmpty());
    }
}
