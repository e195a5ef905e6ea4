// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests place, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().noCollission().liquid());
    /**
     * A plain block here, without the game's facing and open properties or block entity.
     */
    public static final Block BARREL = register("barrel", BlockBehaviour.Properties.of());

    private Blocks() {}

    private static Block register(String id, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(properties));
    }
}
