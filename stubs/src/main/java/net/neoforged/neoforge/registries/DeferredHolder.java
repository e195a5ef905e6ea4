// Stand-in for NeoForge's DeferredHolder: a registry entry named now, bound to its value when its DeferredRegister registers.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    @Nullable
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not bound yet: " + key.location());
        return value;
    }

    public T value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    /**
     * Only DeferredRegister.register sets this; NeoForge's holder looks the value up in the
     * registry by key.
     */
    void bind(T value) { this.value = value; }

    @Override
    public String toString() { return "DeferredHolder{" + key.location() + "}"; }
}
