// Stand-in for Minecraft's ItemProperties: the item model properties registered per item, with a lookup.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static synchronized void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
    }

    /** Stand-in: the registered property names per item, for the loader's report. */
    public static synchronized Map<Item, java.util.Set<ResourceLocation>> registered() {
        Map<Item, java.util.Set<ResourceLocation>> names = new java.util.LinkedHashMap<>();
        PROPERTIES.forEach((item, properties) -> names.put(item, java.util.Set.copyOf(properties.keySet())));
        return names;
    }

    @Nullable
    public static synchronized ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        // Only per-item properties are searched; the game also answers generic names such as
        // damage or cooldown, which give null here.
        Map<ResourceLocation, ItemPropertyFunction> properties = PROPERTIES.get(stack.getItem());
        return properties == null ? null : properties.get(name);
    }
}
