// Stand-in for Minecraft's CreativeModeTabs: the keys of the vanilla tabs the mod fills, and those tabs (registered on first use) with vanilla contents.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("combat"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("ingredients"));

    static {
        // Each tab shows only this fixed short list, unlike the game, whose vanilla tabs list many
        // more items and leave out those whose feature flags are off.
        register(COMBAT, "itemGroup.combat", Items.IRON_SWORD, List.of(Items.IRON_SWORD, Items.IRON_AXE, Items.TRIDENT, Items.SHIELD,
                Items.BOW, Items.CROSSBOW, Items.ARROW, Items.SPECTRAL_ARROW, Items.FIREWORK_ROCKET));
        register(INGREDIENTS, "itemGroup.ingredients", Items.IRON_INGOT, List.of(Items.IRON_INGOT, Items.DIAMOND, Items.NETHERITE_INGOT,
                Items.PRISMARINE_SHARD, Items.PRISMARINE_CRYSTALS, Items.HEART_OF_THE_SEA, Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
    }

    private CreativeModeTabs() {}

    private static void register(ResourceKey<CreativeModeTab> key, String title, Item icon, List<Item> contents) {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, CreativeModeTab.builder()
                .title(Component.translatable(title))
                .icon(() -> new ItemStack(icon))
                .displayItems((parameters, output) -> contents.forEach(output::accept))
                .build());
    }

    /** Every registered tab, vanilla and modded, in registration order. */
    public static List<CreativeModeTab> allTabs() { return BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList(); }
}
