// Stand-in for Minecraft's Cow: a passive mob with the cow's health and speed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Cow extends PathfinderMob {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(10.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.2);
        setHealth(getMaxHealth());
    }
}
