// Stand-in for Create's BacktankUtil: reads and spends the air stored on a worn backtank.
package com.simibubi.create.content.equipment.armor;

import com.simibubi.create.AllDataComponents;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class BacktankUtil {
    // The worn backtanks (chest items carrying backtank air) that still hold air.
    public static List<ItemStack> getAllWithAir(LivingEntity entity) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        return getAir(chest) > 0 ? List.of(chest) : List.of();
    }

    public static int getAir(ItemStack backtank) {
        return backtank.getOrDefault(AllDataComponents.BACKTANK_AIR, 0);
    }

    public static void consumeAir(LivingEntity entity, ItemStack backtank, int amount) {
        backtank.set(AllDataComponents.BACKTANK_AIR, Math.max(0, getAir(backtank) - amount));
    }
}
