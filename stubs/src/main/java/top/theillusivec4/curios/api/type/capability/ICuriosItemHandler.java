// Stand-in for Curios' ICuriosItemHandler: an entity's curios inventory, by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);
}
