// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private record Cooldown(int startTime, int endTime) {}

    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }

    /** The share of the cooldown still to run, 1 at its start, 0 when free. */
    public float getCooldownPercent(Item item, float partialTick) {
        Cooldown cooldown = cooldowns.get(item);
        if (cooldown == null) return 0.0F;
        float left = cooldown.endTime() - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (cooldown.endTime() - cooldown.startTime())));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown.endTime() <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        if (ticks <= 0) cooldowns.remove(item);
        else cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
    }

    public void removeCooldown(Item item) { cooldowns.remove(item); }
}
