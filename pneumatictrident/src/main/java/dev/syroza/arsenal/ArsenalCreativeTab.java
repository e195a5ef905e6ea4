/*
 * Builds the mod's own creative tab with the trident as its icon and the item list from items().
 * The tab is queued on a deferred register in the static initializer, which runs before
 * register(bus) can be called. register(bus) must then attach that register to the mod event bus
 * for the tab to be created.
 */
package dev.syroza.arsenal;

import dev.syroza.crossbow.GearworkCrossbowMod;
import dev.syroza.trident.PneumaticTridentMod;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ArsenalCreativeTab {
    /**
     * Deferred register for creative tabs in the gearworkarsenal namespace; its single entry is
     * added in the static block below.
     */
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "gearworkarsenal");
    static {
        TABS.register("arsenal", () -> CreativeModeTab.builder()
                .title(Component.literal("Create: Gearwork Arsenal"))
                .icon(() -> PneumaticTridentMod.TRIDENT.toStack())
                .displayItems((parameters, output) -> items().forEach(output::accept))
                .build());
    }
    /**
     * Calls get() on every deferred item, so it is only usable after item registration. List order
     * is display order, with each weapon grouped as base, netherite, trial, crimson.
     */
    public static List<Item> items() { return List.of(
            PneumaticTridentMod.TRIDENT.get(), GearworkCrossbowMod.CROSSBOW.get(),
            GearworkCrossbowMod.NETHERITE.get(), GearworkCrossbowMod.TRIAL.get(), GearworkCrossbowMod.CRIMSON.get(),
            CleaverItems.BASE.get(), CleaverItems.NETHERITE.get(), CleaverItems.TRIAL.get(), CleaverItems.CRIMSON.get(),
            ExpansionItems.KATANA.get(), ExpansionItems.NETHERITE_KATANA.get(), ExpansionItems.TRIAL_KATANA.get(), ExpansionItems.CRIMSON_KATANA.get(),
            ExpansionItems.BOW.get(), ExpansionItems.NETHERITE_BOW.get(), ExpansionItems.TRIAL_BOW.get(), ExpansionItems.CRIMSON_BOW.get(),
            ExpansionItems.KNUCKLES.get(), ExpansionItems.NETHERITE_KNUCKLES.get(), ExpansionItems.TRIAL_KNUCKLES.get(), ExpansionItems.CRIMSON_KNUCKLES.get(),
            ExpansionItems.QUIVER.get(), ExpansionItems.NETHERITE_QUIVER.get(),
            ExpansionItems.TRIAL_QUIVER.get(), ExpansionItems.CRIMSON_QUIVER.get()); }
    public static void register(IEventBus bus) { TABS.register(bus); }
}
