/*
 * Hooks the return of Create's RecipeApplier.applyRecipeOn, after the outputs of an
 * item-processing recipe have been built. For the upgrade chain vanilla trident → SOCKETED →
 * WASHED → TRIDENT, it copies a fixed set of data components from the input stack onto each
 * matching output. The stacks in the returned list are changed in place, and the list itself is
 * left as is.
 */
package dev.syroza.trident.mixin;

import com.simibubi.create.foundation.recipe.RecipeApplier;

import dev.syroza.trident.PneumaticTridentMod;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RecipeApplier.class)
public abstract class RecipeApplierMixin {
    @Inject(
        method = "applyRecipeOn(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/crafting/Recipe;Z)Ljava/util/List;",
        at = @At("RETURN")
    )
    private static void pneumatictrident$preserve(
        Level level, ItemStack input, Recipe<?> recipe, boolean leftovers,
        CallbackInfoReturnable<List<ItemStack>> callback
    ) {
        // Each output is tested separately, so other items among the results keep their
        // recipe-defined data.
        for (ItemStack output : callback.getReturnValue()) {
            // Only the steps of the trident upgrade sequence carry the item's data over
            boolean ours =
                input.is(Items.TRIDENT) && output.is(PneumaticTridentMod.SOCKETED.get())
                || input.is(PneumaticTridentMod.SOCKETED.get()) && output.is(PneumaticTridentMod.WASHED.get())
                || input.is(PneumaticTridentMod.WASHED.get()) && output.is(PneumaticTridentMod.TRIDENT.get());
            if (!ours) continue;

            // Only components present on the input are written. For example, a trident with 40
            // damage becomes a SOCKETED item with 40 damage, while an unenchanted input leaves the
            // output's ENCHANTMENTS as the recipe made it.
            copy(input, output, DataComponents.DAMAGE);
            copy(input, output, DataComponents.ENCHANTMENTS);
            copy(input, output, DataComponents.CUSTOM_NAME);
            copy(input, output, DataComponents.ITEM_NAME);
            copy(input, output, DataComponents.LORE);
            copy(input, output, DataComponents.REPAIR_COST);
            copy(input, output, DataComponents.UNBREAKABLE);
            copy(input, output, DataComponents.CUSTOM_DATA);
            copy(input, output, DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        }
    }

    /**
     * The type parameter ties the value read from source to the same component type on target.
     */
    private static <T> void copy(ItemStack source, ItemStack target, DataComponentType<T> type) {
        T value = source.get(type);
        if (value != null) target.set(type, value);
    }
}
