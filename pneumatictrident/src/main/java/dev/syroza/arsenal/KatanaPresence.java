/*
 * Tells clients which katana tier each player carries, so they can show it for players they can
 * see. The server sends the tier every 20 ticks to the player and everyone tracking them, sends it
 * once when a viewer starts tracking a player, and sends -1 when tracking stops. On the client,
 * received values fill VISIBLE, keyed by entity id; a value outside 0–3 removes the entry.
 */
package dev.syroza.arsenal;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Syncs which katana tier each player carries (main hand or hotbar) to the clients that see them. */
public final class KatanaPresence {

    /**
     * Prefers the main hand, then the first of hotbar slots 0–8 holding a katana; returns -1 when
     * neither holds one.
     */
    public static int selectedTier(Player p) {
        if (p.getMainHandItem().getItem() instanceof PrecisionKatanaItem item) return item.tier.ordinal();
        for (int i = 0; i < 9; i++) if (p.getInventory().getItem(i).getItem() instanceof PrecisionKatanaItem item) return item.tier.ordinal();
        return -1;
    }

    public static boolean hasKatana(Player p) {
        return selectedTier(p) >= 0;
    }

    /**
     * Client-side map from entity id to tier; an absent key means no katana is shown.
     */
    public static final ConcurrentHashMap<Integer, Integer> VISIBLE = new ConcurrentHashMap<>();

    public static void register(IEventBus bus) {
        bus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("2")
                .playToClient(Presence.TYPE, Presence.CODEC, (payload, context) -> context.enqueueWork(() -> {
                    // -1, the value sent for no katana or when tracking stops, lands here and
                    // clears the entry.
                    if (payload.tier < 0 || payload.tier > 3) VISIBLE.remove(payload.entity);
                    else VISIBLE.put(payload.entity, payload.tier);
                })));
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post e) -> {
            // Throttles the broadcast to once per 20 ticks of the player's own tick count.
            if (!(e.getEntity() instanceof ServerPlayer p) || p.tickCount % 20 != 0) return;
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(p, new Presence(p.getId(), selectedTier(p)));
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking e) -> {
            // Gives a new viewer the current tier right away instead of making it wait for the
            // next periodic update.
            if (e.getEntity() instanceof ServerPlayer viewer && e.getTarget() instanceof Player p) PacketDistributor.sendToPlayer(viewer, new Presence(p.getId(), selectedTier(p)));
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StopTracking e) -> {
            if (e.getEntity() instanceof ServerPlayer viewer && e.getTarget() instanceof Player p) {
                // Tells the viewer to forget this player, keeping VISIBLE from holding ids of
                // entities it no longer tracks.
                PacketDistributor.sendToPlayer(viewer, new Presence(p.getId(), -1));
            }
        });
    }

    public record Presence(int entity, int tier) implements CustomPacketPayload {
        public static final Type<Presence> TYPE = new Type<>(ResourceLocation.parse("gearworkarsenal:katana_presence"));
        /**
         * Writes the entity id and then the tier as var-ints; the reader must read them in that
         * same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Presence> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeVarInt(p.entity); buf.writeVarInt(p.tier); },
                buf -> new Presence(buf.readVarInt(), buf.readVarInt()));
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
