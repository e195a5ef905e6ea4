// Stand-in for Minecraft's Block: a block type with its default state; instances live in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        defaultBlockState = new BlockState(this, Map.of());
    }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
