// Stand-in for Minecraft's Packet: a message to one side of a connection (T names the listener that handles it).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
