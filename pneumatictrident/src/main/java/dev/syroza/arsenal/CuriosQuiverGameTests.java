/*
 * Game test: each quiver tier worn in the Curios quiver slot must be found by
 * AlchemistQuiverItem.find as that same stack, and consuming one arrow must change the worn stack
 * in place.
 */
package dev.syroza.arsenal;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public final class CuriosQuiverGameTests {
    @GameTest(
            templateNamespace = "gearworkarsenal",
            template = "empty",
            timeoutTicks = 100
    )
    public static void equippedQuiversSupplyArrows(
            final GameTestHelper helper
    ) {
        // Without Curios there is no quiver slot, so the test passes at once.
        if (!ModList.get().isLoaded("curios")) {
            helper.succeed();
            return;
        }
        final var player = FakePlayerFactory.getMinecraft(helper.getLevel());
        // Emptying the inventory and off hand leaves the curio slot as the only place holding a
        // quiver.
        player.getInventory().clearContent();
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        final var inventory = CuriosApi.getCuriosInventory(player).orElseThrow();
        final var slots = inventory.getStacksHandler("quiver").orElseThrow().getStacks();
        for (final var entry : ExpansionItems.quivers()) {
            final var quiver = entry.toStack();
            // Loads 12 arrows, so after one is consumed the selected stack must read 11.
            AlchemistQuiverItem.load(quiver, new ItemStack(Items.ARROW, 12));
            if (!slots.isItemValid(0, quiver)) {
                throw new AssertionError("Every tier fits the quiver slot");
            }
            slots.setStackInSlot(0, quiver);
            final var found = AlchemistQuiverItem.find(player);
            // Compares by identity: a copy would let consume change a stack other than the worn
            // one.
            if (found != quiver) {
                throw new AssertionError("Bow receives live equipped stack");
            }
            AlchemistQuiverItem.consume(found, 1);
            // Reads back from the slot, not from found, so the count proves the worn stack itself
            // changed.
            if (AlchemistQuiverItem.selected(slots.getStackInSlot(0)).getCount() != 11) {
                throw new AssertionError("Consumption updates equipped quiver without duplication");
            }
            // Empties the slot after each tier, so the cached fake player keeps no quiver when the
            // test ends.
            slots.setStackInSlot(0, ItemStack.EMPTY);
        }
        helper.succeed();
    }
}
