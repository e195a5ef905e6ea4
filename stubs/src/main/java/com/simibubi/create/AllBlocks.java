// Stand-in for Create's AllBlocks: the Create blocks the mod names.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

public class AllBlocks {
    public static final BlockEntry<MechanicalCrafterBlock> MECHANICAL_CRAFTER = new BlockEntry<>("mechanical_crafter");
}
