// Stand-in for Minecraft's BlockEntity: a block's attached data, placed at a position (the stand-in level holds none).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockEntityType<?> type;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() { return type; }

    public CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        throw new UnsupportedOperationException("GameTest server not available: block entity saving");
    }
}
