// Stand-in for Curios' CuriosApi: a living entity's curios inventory, kept per entity, holds the slot types that the
// data/<namespace>/curios/entities files on the class path bind to its entity type, each sized by its
// data/<namespace>/curios/slots file (1 by default); a slot takes only items listed in the item tag curios:<slot>.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import com.google.gson.JsonElement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import standin.DataFiles;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.ofNullable(entity).map(e -> INVENTORIES.computeIfAbsent(e, Inventory::new));
    }

    // The slot types (id to size), their bindings (entity type id to slot ids) and the curios item tags (slot id to item ids), read once.
    private static final class Data {
        static final Map<String, Integer> SLOTS = new HashMap<>();
        static final Map<String, Set<String>> ENTITIES = new HashMap<>();
        static final Map<String, Set<String>> TAGS = new HashMap<>();

        static {
            DataFiles.forEach(Pattern.compile("data/[a-z0-9_.-]+/curios/slots/([a-z0-9_./-]+)\\.json"),
                    (m, json) -> SLOTS.put(m.group(1), json.has("size") ? json.get("size").getAsInt() : 1));
            DataFiles.forEach(Pattern.compile("data/[a-z0-9_.-]+/curios/entities/[a-z0-9_./-]+\\.json"), (m, json) -> {
                for (JsonElement entity : json.getAsJsonArray("entities"))
                    for (JsonElement slot : json.getAsJsonArray("slots"))
                        ENTITIES.computeIfAbsent(entity.getAsString(), k -> new LinkedHashSet<>()).add(slot.getAsString());
            });
            // Tag entries are read as plain item ids: unlike Minecraft tags, a #namespace:tag
            // reference stays as text and never matches, an object entry makes getAsString throw,
            // and replace is ignored, so each file for a slot only adds to its set.
            DataFiles.forEach(Pattern.compile("data/curios/tags/item/([a-z0-9_./-]+)\\.json"), (m, json) -> {
                for (JsonElement item : json.getAsJsonArray("values"))
                    TAGS.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(item.getAsString());
            });
        }
    }

    private record Inventory(LivingEntity entity, Map<String, Slots> handlers) implements ICuriosItemHandler {
        Inventory(LivingEntity entity) {
            this(entity, new LinkedHashMap<>());
            // A binding whose slot id has no slots file gets no handler.
            for (String id : Data.ENTITIES.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString(), Set.of()))
                if (Data.SLOTS.containsKey(id)) handlers.put(id, new Slots(id, Data.SLOTS.get(id)));
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(handlers.get(identifier));
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (Slots slots : handlers.values()) {
                for (int i = 0; i < slots.getSlots(); i++) {
                    ItemStack stack = slots.getStackInSlot(i);
                    // The match always reports a visible, non-cosmetic slot, since this stub keeps
                    // no cosmetic stacks as Curios does.
                    if (!stack.isEmpty() && filter.test(stack))
                        return Optional.of(new SlotResult(new SlotContext(slots.identifier, entity, i, false, true), stack));
                }
            }
            return Optional.empty();
        }
    }

    private static final class Slots implements ICurioStacksHandler, IDynamicStackHandler {
        private final String identifier;
        private final ItemStack[] stacks;

        Slots(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.EMPTY);
        }

        @Override public IDynamicStackHandler getStacks() { return this; }

        @Override public int getSlots() { return stacks.length; }

        @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot >= 0 && slot < stacks.length
                    && Data.TAGS.getOrDefault(identifier, Set.of()).contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        }
    }
}
