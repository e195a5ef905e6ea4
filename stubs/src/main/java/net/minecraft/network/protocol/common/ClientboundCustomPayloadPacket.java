// Stand-in for Minecraft's ClientboundCustomPayloadPacket: carries one mod payload to a client.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
