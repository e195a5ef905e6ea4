// Stand-in for Minecraft's HolderLookup: only its Provider type (RegistryAccess is one) for save/load signatures.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
