// Stand-in for Curios' CuriosApi: every living entity gets a curios inventory with one "quiver" slot, kept per entity.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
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

    private record Inventory(LivingEntity entity, Slots quiver) implements ICuriosItemHandler {
        Inventory(LivingEntity entity) {
            this(entity, new Slots("quiver", 1));
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return identifier.equals(quiver.identifier) ? Optional.of(quiver) : Optional.empty();
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (int i = 0; i < quiver.getSlots(); i++) {
                ItemStack stack = quiver.getStackInSlot(i);
                if (!stack.isEmpty() && filter.test(stack))
                    return Optional.of(new SlotResult(new SlotContext(quiver.identifier, entity, i, false, true), stack));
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

        // The stand-in slot takes any item.
        @Override public boolean isItemValid(int slot, ItemStack stack) { return slot >= 0 && slot < stacks.length; }
    }
}
