// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection (which records what it is sent).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.connection = new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), this,
                CommonListenerCookie.createInitial(profile, false));
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** The server's tick of this player. */
    public void doTick() { tick(); }
}
