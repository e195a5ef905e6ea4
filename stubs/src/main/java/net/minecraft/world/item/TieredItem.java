// Stand-in for Minecraft's TieredItem: an item made of a tool material; takes the material's durability unless its properties set one.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.components.containsKey(DataComponents.MAX_DAMAGE) ? properties : properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return tier.getRepairIngredient().test(repairCandidate) || super.isValidRepairItem(stack, repairCandidate);
    }
}
