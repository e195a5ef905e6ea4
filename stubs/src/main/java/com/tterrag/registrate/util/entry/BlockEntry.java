// Stand-in for Registrate's BlockEntry (used by Create's AllBlocks): a registered block; the stand-in world places no Create blocks.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> {
    private final String name;

    public BlockEntry(String name) {
        this.name = name;
    }

    public BlockState getDefaultState() {
        throw new UnsupportedOperationException("GameTest server not available: create:" + name + " block");
    }
}
