// Stand-in for Minecraft's MobEffect: a status effect's category and colour.
package net.minecraft.world.effect;

public class MobEffect {

    protected MobEffect(MobEffectCategory category, int color) {
    }
}
