// Stand-in for Minecraft's ServerLevel: the server's overworld; particles are not sent, entities tick with the level.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private boolean raining;

    public ServerLevel(MinecraftServer server) {
        super(Level.OVERWORLD, server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    /** Sets whether it rains; the rain level follows over the next ticks (or at once through setRainLevel). */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
    }

    /** One game tick: time, rain level, then every entity still in the level. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        rainLevel = Mth.clamp(rainLevel + (raining ? 0.01F : -0.01F), 0.0F, 1.0F);
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }
}
