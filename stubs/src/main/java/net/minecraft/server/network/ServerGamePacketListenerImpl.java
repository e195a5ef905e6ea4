// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, keeping what was sent and handing it to the stand-in network.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Every packet sent to this player, oldest first. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.player = player;
    }

    /** Records the packet; the stand-in network delivers custom payloads to the client side. */
    public void send(Packet<?> packet) {
        sent.add(packet);
        Network.deliver(player, packet);
    }
}
