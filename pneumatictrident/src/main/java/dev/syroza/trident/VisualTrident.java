package dev.syroza.trident;

import net.minecraft.world.item.ItemStack;

/** Exposes the item a thrown trident is shown as, separately from its pickup weapon. */
public interface VisualTrident {
	/**
	 * Returns the stack the projectile renders as.
	 */
	ItemStack pneumatictrident$getVisualItem();
}
