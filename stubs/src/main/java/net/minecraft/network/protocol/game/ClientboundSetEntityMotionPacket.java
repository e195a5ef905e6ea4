// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: an entity's id for its clients.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    private final int id;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.getId();
    }

    public int getId() { return id; }
}
