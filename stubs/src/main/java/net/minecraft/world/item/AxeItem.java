// Stand-in for Minecraft's AxeItem: a tiered axe and its attack attributes.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) {
        return SwordItem.attackAttributes(attackDamage + tier.getAttackDamageBonus(), attackSpeed);
    }
}
