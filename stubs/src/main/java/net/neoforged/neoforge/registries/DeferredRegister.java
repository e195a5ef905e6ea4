// Stand-in for NeoForge's DeferredRegister: collects a mod's entries; register(bus) creates them and registers them into the built-in registry of that key.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Items createItems(String namespace) { return new Items(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(name, supplier, DeferredHolder::new);
    }

    protected <I extends T, H extends DeferredHolder<T, I>> H add(String name, Supplier<? extends I> supplier, Function<ResourceKey<T>, H> holder) {
        if (registered) throw new IllegalStateException("Cannot add entries to a DeferredRegister after it registered: " + namespace + ":" + name);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        if (entries.keySet().stream().anyMatch(h -> h.getId().equals(id))) throw new IllegalArgumentException("Duplicate registration " + id);
        H entry = holder.apply(ResourceKey.create(registryKey, id));
        entries.put(entry, supplier);
        return entry;
    }

    /** Creates every entry and registers it into the built-in registry named by this register's key. */
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        // The bus is ignored: entries are created and registered at once, in add order, not when
        // NeoForge's RegisterEvent fires, and only registries already in
        // BuiltInRegistries.REGISTRY are found, with no NewRegistryEvent.
        if (registered) throw new IllegalStateException("DeferredRegister " + namespace + " registered twice");
        registered = true;
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(registryKey.location());
        if (registry == null) throw new IllegalStateException("No built-in registry " + registryKey.location());
        entries.forEach((holder, supplier) -> bind((DeferredHolder<T, T>) holder, registry, supplier.get()));
    }

    private static <T> void bind(DeferredHolder<T, T> holder, Registry<T> registry, T value) {
        Registry.register(registry, holder.getKey(), value);
        holder.bind(value);
    }

    public String getNamespace() { return namespace; }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            return add(name, supplier, DeferredItem::new);
        }

        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
            return register(name, () -> new Item(properties));
        }

        public DeferredItem<Item> registerSimpleItem(String name) { return registerSimpleItem(name, new Item.Properties()); }
    }
}
