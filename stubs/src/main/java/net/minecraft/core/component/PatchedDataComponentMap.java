// Stand-in for Minecraft's PatchedDataComponentMap: an item's default components plus the stack's own changes.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    /** Changed types: a value, or empty for a removed default. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this.prototype = prototype;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T previous = (T) get(type);
        if (value == null && prototype.has(type)) patch.put(type, Optional.empty());
        else if (value == null || Objects.equals(value, prototype.get(type))) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return previous;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        set(type, null);
        return previous;
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value.isPresent()) keys.add(type);
            else keys.remove(type);
        });
        return keys;
    }

    /** The changes against the item's defaults, as saved with the stack. */
    public Map<DataComponentType<?>, Optional<?>> asPatch() { return Collections.unmodifiableMap(patch); }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Any DataComponentMap with the same resulting keys and values counts as equal in this
        // stub, while Minecraft's version equals only another patched map with an equal prototype
        // and patch.
        if (!(o instanceof DataComponentMap other)) return false;
        Set<DataComponentType<?>> keys = keySet();
        if (!keys.equals(other.keySet())) return false;
        for (DataComponentType<?> type : keys) if (!Objects.equals(get(type), other.get(type))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (DataComponentType<?> type : keySet()) hash += type.hashCode() ^ Objects.hashCode(get(type));
        return hash;
    }
}
