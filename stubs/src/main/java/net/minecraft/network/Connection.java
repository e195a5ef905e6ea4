// Stand-in for Minecraft's Connection: nothing is held (no sockets here).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {

    public Connection(PacketFlow receiving) {
    }
}
