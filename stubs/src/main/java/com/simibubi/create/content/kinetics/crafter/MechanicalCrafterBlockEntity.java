// Stand-in for Create's MechanicalCrafterBlockEntity: speed and a one-slot input; crafting runs only on the GameTest server.
package com.simibubi.create.content.kinetics.crafter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalCrafterBlockEntity extends BlockEntity {
    private final Inventory inventory = new Inventory();
    private float speed;

    public MechanicalCrafterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Inventory getInventory() { return inventory; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    /**
     * Always throws here, whereas Create checks the crafter grid and starts crafting.
     */
    public void checkCompletedRecipe(boolean poweredStart) {
        throw new UnsupportedOperationException("GameTest server not available: mechanical crafting");
    }

    public static class Inventory {
        private ItemStack stack = ItemStack.EMPTY;

        public ItemStack getItem(int slot) { return slot == 0 ? stack : ItemStack.EMPTY; }

        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot != 0) throw new IndexOutOfBoundsException("Slot " + slot + " not in [0,1)");
            this.stack = stack;
        }
    }
}
