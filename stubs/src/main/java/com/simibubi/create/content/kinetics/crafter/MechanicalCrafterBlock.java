// Stand-in for Create's MechanicalCrafterBlock: its state properties; only the author's game tests use it.
package com.simibubi.create.content.kinetics.crafter;

import com.simibubi.create.foundation.utility.Pointing;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class MechanicalCrafterBlock extends Block {
    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Pointing> POINTING = EnumProperty.create("pointing", Pointing.class);

    public MechanicalCrafterBlock(Properties properties) {
        super(properties);
    }

    /**
     * Always throws here, whereas Create works out the target direction from the block's state
     * properties.
     */
    public static Direction getTargetDirection(BlockState state) {
        throw new UnsupportedOperationException("GameTest server not available: mechanical crafter target direction");
    }
}
