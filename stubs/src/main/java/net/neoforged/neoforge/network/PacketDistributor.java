// Stand-in for NeoForge's PacketDistributor: sends payloads to a player's connection, or to those tracking an entity.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Network;
import standin.Tracking;

public final class PacketDistributor {
    static {
        Tracking.install();
    }

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload p : payloads) send(player, p);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Viewers come from Tracking, not the chunk map NeoForge broadcasts through, and extra
        // payloads go as separate packets, not one bundle.
        for (ServerPlayer viewer : Tracking.viewers(entity)) sendToPlayer(viewer, payload, payloads);
        if (entity instanceof ServerPlayer self && !Tracking.viewers(entity).contains(self)) sendToPlayer(self, payload, payloads);
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        var packet = new ClientboundCustomPayloadPacket(payload);
        if (player.connection != null) player.connection.send(packet);
        else Network.deliver(player, packet);
    }
}
