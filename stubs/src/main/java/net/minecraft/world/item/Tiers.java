// Stand-in for Minecraft's Tiers: the vanilla tool materials the mod uses, with the game's numbers.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.Ingredient;

/**
 * Only three of the game's tiers are here, and unlike Minecraft's, the enchantability value is
 * stored but never returned.
 */
public enum Tiers implements Tier {
    IRON(250, 6.0F, 2.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)),
    DIAMOND(1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND)),
    NETHERITE(2031, 9.0F, 4.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));

    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repairIngredient;

    Tiers(int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repairIngredient) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int getUses() { return uses; }

    @Override
    public float getSpeed() { return speed; }

    @Override
    public float getAttackDamageBonus() { return damage; }

    @Override
    public Ingredient getRepairIngredient() { return repairIngredient.get(); }
}
