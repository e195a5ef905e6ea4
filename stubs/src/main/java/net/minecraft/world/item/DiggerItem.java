// Stand-in for Minecraft's DiggerItem: a tiered mining tool (which blocks it mines is left out).
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
