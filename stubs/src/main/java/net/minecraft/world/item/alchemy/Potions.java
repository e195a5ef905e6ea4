// Stand-in for Minecraft's Potions: the vanilla potions the mod names, registered in BuiltInRegistries.POTION (their effects are left out).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> POISON = register("poison", new Potion("poison"));

    private Potions() {}

    private static Holder<Potion> register(String name, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), potion);
    }
}
