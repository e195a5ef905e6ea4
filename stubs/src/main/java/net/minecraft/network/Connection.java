// Stand-in for Minecraft's Connection: only which side it receives on (no sockets here).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }
}
