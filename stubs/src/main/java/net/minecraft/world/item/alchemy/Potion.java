// Stand-in for Minecraft's Potion: a named potion (its effects are left out).
package net.minecraft.world.item.alchemy;

import javax.annotation.Nullable;

public class Potion {
    @Nullable
    private final String name;

    public Potion(@Nullable String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "Potion[" + name + "]"; }
}
