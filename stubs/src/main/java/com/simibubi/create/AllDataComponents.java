// Stand-in for Create's AllDataComponents: the item data components the mod reads and writes.
package com.simibubi.create;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import net.minecraft.core.component.DataComponentType;

public class AllDataComponents {
    public static final DataComponentType<Integer> BACKTANK_AIR = DataComponentType.<Integer>builder().build();
    public static final DataComponentType<SequencedAssemblyRecipe.Progress> SEQUENCED_ASSEMBLY =
            DataComponentType.<SequencedAssemblyRecipe.Progress>builder().build();
}
