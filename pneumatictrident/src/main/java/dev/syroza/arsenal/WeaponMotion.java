package dev.syroza.arsenal;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Weapon motions started on the server and timed on the client: 1 katana slash, 3 bow shot,
 * 4 knuckle leap, 5 knuckle landing.
 */
public final class WeaponMotion {

    /** Client side: each player's latest motion and that player's tick count when it started. */
    public static final Map<UUID, Start> CLIENT = new ConcurrentHashMap<>();

    public record Start(int motion, int tick) {}

    public static void register(IEventBus bus) {
        bus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1")
                .playToClient(Motion.TYPE, Motion.CODEC, (payload, context) -> context.enqueueWork(() -> {
                    var level = Minecraft.getInstance().level;
                    Player player = level == null ? null : level.getPlayerByUUID(payload.player);
                    if (player != null) CLIENT.put(payload.player, new Start(payload.motion, player.tickCount));
                })));
    }

    /** Server side: tells the clients that track the player, and the player's own, that the motion began. */
    public static void start(Player p, int motion) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(p, new Motion(p.getUUID(), motion));
    }

    /** Ticks since the player's latest start plus partial when that start was this motion, else -1. */
    public static float progress(Player p, int motion, float partial) {
        Start start = CLIENT.get(p.getUUID());
        return start == null || start.motion != motion ? -1 : p.tickCount - start.tick + partial;
    }

    public record Motion(UUID player, int motion) implements CustomPacketPayload {
        public static final Type<Motion> TYPE = new Type<>(ResourceLocation.parse("gearworkarsenal:weapon_motion"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Motion> CODEC = StreamCodec.of(
                (buf, m) -> { buf.writeUUID(m.player); buf.writeVarInt(m.motion); },
                buf -> new Motion(buf.readUUID(), buf.readVarInt()));
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
