/*
 * Game test that builds a real 5x5 wall of Create mechanical crafters, gives each crafter one item
 * of a trident pattern, and checks that the chain delivers exactly one vanilla trident to a barrel
 * below. Items are routed inward along each row to the centre column and then down it, so the
 * bottom-centre crafter is the last stage and feeds the barrel. The sequence idles, spins the
 * crafters, triggers a recipe check, holds speed for 200 ticks, then asserts on the barrel and the
 * crafter inputs, all within the 400-tick timeout.
 */
package dev.syroza.arsenal;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public final class FinalGameTests {
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 400)
    public static void physicalCrafterArrayProducesVanillaTrident(GameTestHelper h) {
        var level = h.getLevel();
        BlockPos origin = h.absolutePos(new BlockPos(2, 2, 2)).above(200);
        // Rows run top to bottom and columns left to right along x; spaces become crafters holding
        // air. Shards at columns 0, 2 and 4 of the top two rows, crystals and iron in the middle
        // row, and a two-shard centre column below form the trident shape.
        String[] pattern = {"P P P", "P P P", " CIC ", "  P  ", "  P  "};
        ArrayList<MechanicalCrafterBlockEntity> crafters = new ArrayList<>();
        var outputPos = origin.offset(2, -1, 0);
        level.setBlockAndUpdate(outputPos, Blocks.BARREL.defaultBlockState());
        for (int row = 0; row < 5; row++) for (int col = 0; col < 5; col++) {
            // Columns 0 and 1 push east, 3 and 4 push west, and the centre column pushes down, so
            // every item converges on column 2 and descends to the crafter above the barrel.
            Direction direction = col < 2 ? Direction.EAST : col > 2 ? Direction.WEST : Direction.DOWN;
            var state = AllBlocks.MECHANICAL_CRAFTER.getDefaultState().setValue(MechanicalCrafterBlock.HORIZONTAL_FACING, Direction.NORTH);
            // POINTING is searched rather than set directly, so the test does not depend on how
            // that property maps to a target direction for a north-facing crafter; if no value
            // matches, the default pointing stays.
            for (var pointing : MechanicalCrafterBlock.POINTING.getPossibleValues()) {
                var candidate = state.setValue(MechanicalCrafterBlock.POINTING, pointing);
                if (MechanicalCrafterBlock.getTargetDirection(candidate) == direction) { state = candidate; break; }
            }
            // Row 0 sits 4 blocks above origin and row 4 at origin itself, so the bottom-centre
            // crafter is at offset (2,0,0), directly over the barrel at (2,-1,0).
            BlockPos pos = origin.offset(col, 4 - row, 0);
            level.setBlockAndUpdate(pos, state);
            var crafter = (MechanicalCrafterBlockEntity) level.getBlockEntity(pos);
            crafters.add(crafter);
            Item inserted = switch (pattern[row].charAt(col)) { case 'P' -> Items.PRISMARINE_SHARD; case 'C' -> Items.PRISMARINE_CRYSTALS; case 'I' -> Items.IRON_INGOT; default -> Items.AIR; };
            crafter.getInventory().setStackInSlot(0, new ItemStack(inserted));
        }
        // After 5 idle ticks every crafter gets speed 128 and the bottom-centre one is told to
        // check for a completed recipe; speed is then reapplied each tick for 200 ticks, as the
        // test places no kinetic source.
        h.startSequence().thenIdle(5).thenExecute(() -> {
            crafters.forEach(c -> c.setSpeed(128f));
            ((MechanicalCrafterBlockEntity) level.getBlockEntity(origin.offset(2, 0, 0))).checkCompletedRecipe(true);
        }).thenExecuteFor(200, () -> crafters.forEach(c -> c.setSpeed(128f))).thenExecute(() -> {
            var output = (Container) level.getBlockEntity(outputPos);
            int count = 0;
            // Sums tridents over every barrel slot, so a trident in any slot counts; the failure
            // message lists each crafter's saved Phase and speed.
            for (int slot = 0; slot < output.getContainerSize(); slot++) if (output.getItem(slot).is(Items.TRIDENT)) count += output.getItem(slot).getCount();
            h.assertTrue(count == 1, "Real 5x5 crafter chain must insert exactly one vanilla trident into its output barrel; states=" + crafters.stream().map(c -> c.saveWithFullMetadata(level.registryAccess()).getString("Phase") + ":" + c.getSpeed()).toList());
            // Every crafter's slot 0, the air-filled ones included, must end empty.
            h.assertTrue(crafters.stream().noneMatch(c -> !c.getInventory().getItem(0).isEmpty()), "Crafter inputs must be consumed once");
        }).thenSucceed();
    }

}
