// Stand-in for Minecraft's EntityDataAccessor: the id of one synched entity data entry and its value type.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
