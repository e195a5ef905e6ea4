// Stand-in for NeoForge's LivingShieldBlockEvent: posted when a raised shield would block a hit; cancelled means not blocked.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public class LivingShieldBlockEvent extends LivingEvent implements ICancellableEvent {
    private final boolean blocked;
    private final float blockedDamage;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageContainer container, boolean originalBlocked) {
        super(blocker);
        this.blocked = originalBlocked;
        this.blockedDamage = container.getNewDamage();
    }

    public boolean getBlocked() { return blocked; }
    public float getBlockedDamage() { return blockedDamage; }
}
