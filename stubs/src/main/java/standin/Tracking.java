// Our own: which server players track each entity, kept from the posted PlayerEvent.StartTracking / StopTracking.
package standin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class Tracking {
    /**
     * Filled only from StartTracking and StopTracking events posted after install; weak keys let
     * an otherwise unreferenced entity drop out, where Minecraft reads viewers from its chunk map.
     */
    private static final Map<Entity, Set<ServerPlayer>> VIEWERS = new WeakHashMap<>();
    private static boolean installed;

    private Tracking() {
    }

    /** Listens on NeoForge.EVENT_BUS for tracking events; called once by RegisterPayloadHandlersEvent and PacketDistributor. */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        NeoForge.EVENT_BUS.addListener(PlayerEvent.StartTracking.class, e -> {
            if (e.getEntity() instanceof ServerPlayer viewer) start(viewer, e.getTarget());
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.StopTracking.class, e -> {
            if (e.getEntity() instanceof ServerPlayer viewer) stop(viewer, e.getTarget());
        });
    }

    public static synchronized void start(ServerPlayer viewer, Entity target) {
        VIEWERS.computeIfAbsent(target, t -> new LinkedHashSet<>()).add(viewer);
    }

    public static synchronized void stop(ServerPlayer viewer, Entity target) {
        Set<ServerPlayer> set = VIEWERS.get(target);
        if (set != null && set.remove(viewer) && set.isEmpty()) VIEWERS.remove(target);
    }

    /** A snapshot of the players tracking target. */
    public static synchronized List<ServerPlayer> viewers(Entity target) {
        return List.copyOf(VIEWERS.getOrDefault(target, Set.of()));
    }
}
