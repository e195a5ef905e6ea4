/*
 * Hooks the return of Create's sequenced-assembly advance step. For two specific recipe ids, it
 * hands both the input stack and the stack that the step produced to
 * GearworkCrossbowMod.preserveAssemblyComponents.
 */
package dev.syroza.crossbow.mixin;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import dev.syroza.crossbow.GearworkCrossbowMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SequencedAssemblyRecipe.class)
public class AssemblyMixin {
    @Inject(method = "advance", at = @At("RETURN"))
    private void gearworkcrossbow$preserve(ResourceLocation recipeId, ItemStack input,
            RandomSource random, CallbackInfoReturnable<ItemStack> callback) {
        // Empty results are skipped, so the helper only ever receives a real output stack. Any
        // other recipe id leaves the result untouched.
        if ((recipeId.equals(ResourceLocation.fromNamespaceAndPath("gearworkcrossbow", "gearwork_crossbow"))
                || recipeId.equals(ResourceLocation.parse("gearworkarsenal:flywheel_cleaver")))
                && !callback.getReturnValue().isEmpty()) {
            GearworkCrossbowMod.preserveAssemblyComponents(input, callback.getReturnValue());
        }
    }
}
