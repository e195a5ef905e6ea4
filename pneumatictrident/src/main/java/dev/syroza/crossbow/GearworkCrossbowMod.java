/*
 * Registers the base gearwork crossbow, three upgraded tiers and an incomplete item, and adds the
 * finished crossbows to the combat creative tab. It also defines the server config that
 * GearworkCrossbowItem reads when it loads and fires. The constructor attaches the deferred
 * register to the mod bus, which the DeferredItem fields need in order to resolve.
 * preserveAssemblyComponents copies a fixed set of stack data from one stack onto another.
 */
package dev.syroza.crossbow;

import dev.syroza.arsenal.WeaponTier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GearworkCrossbowMod {
    public static final String ID = "gearworkcrossbow";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    /**
     * 650 is the durability the game test expects on the finished crossbow.
     */
    public static final DeferredItem<GearworkCrossbowItem> CROSSBOW = ITEMS.register("gearwork_crossbow",
            () -> new GearworkCrossbowItem(new Item.Properties().durability(650)));

    /**
     * Every upgraded tier shares 2031 durability and fire resistance. Only the Netherite tier is
     * rare; the rest are epic.
     */
    private static DeferredItem<GearworkCrossbowItem> upgrade(String id, WeaponTier tier) {
        return ITEMS.register(id, () -> new GearworkCrossbowItem(new Item.Properties().durability(2031)
                .fireResistant().rarity(tier == WeaponTier.NETHERITE
                        ? Rarity.RARE : Rarity.EPIC), tier));
    }

    public static final DeferredItem<GearworkCrossbowItem> NETHERITE =
            upgrade("netherite_gearwork_crossbow", WeaponTier.NETHERITE);
    public static final DeferredItem<GearworkCrossbowItem> TRIAL =
            upgrade("trial_gearwork_crossbow", WeaponTier.TRIAL);
    public static final DeferredItem<GearworkCrossbowItem> CRIMSON =
            upgrade("crimson_gearwork_crossbow", WeaponTier.CRIMSON);

    /**
     * Durability 465; registered, but never added to the creative tab below.
     */
    public static final DeferredItem<Item> INCOMPLETE = ITEMS.registerSimpleItem("incomplete_gearwork_crossbow",
            new Item.Properties().durability(465));

    /**
     * GearworkCrossbowItem reads these through get() on each call rather than caching them.
     */
    public static final ModConfigSpec.IntValue SPIN_TICKS;
    public static final ModConfigSpec.DoubleValue SPEED_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue LOADING_MULTIPLIER;
    private static final ModConfigSpec SPEC;

    static {
        // Fields are assigned in definition order. build comes after the last define so that all
        // three values belong to the spec.
        var b = new ModConfigSpec.Builder();
        SPIN_TICKS = b.comment("Hold a loaded crossbow this many ticks for a full flywheel shot.")
                .defineInRange("flywheelSpinTicks", 20, 5, 200);
        // At the default 1.35, a full spin raises arrow speed from 3.15 to about 4.25.
        SPEED_MULTIPLIER = b.comment("Fully spun arrow velocity multiplier. Arrow base damage is compensated to avoid a matching damage increase; fireworks retain normal speed.")
                .defineInRange("flywheelVelocityMultiplier", 1.35D, 1, 2);
        // At the default 0.8, a vanilla 25-tick load takes 20 ticks; the lower bound of 0.25 gives
        // ceil(6.25) = 7.
        LOADING_MULTIPLIER = b.comment("Loading duration relative to a vanilla crossbow; Quick Charge still applies.")
                .defineInRange("loadingDurationMultiplier", .8D, .25D, 1);
        SPEC = b.build();
    }

    public GearworkCrossbowMod(IEventBus bus, ModContainer container) {
        ITEMS.register(bus);
        bus.addListener(this::creative);
        // Server type, so the values come from each world's server config file.
        container.registerConfig(ModConfig.Type.SERVER, SPEC, "gearworkcrossbow-server.toml");
    }

    private void creative(BuildCreativeModeTabContentsEvent event) {
        // Only the combat tab receives the four finished crossbows.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(CROSSBOW);
            event.accept(NETHERITE);
            event.accept(TRIAL);
            event.accept(CRIMSON);
        }
    }

    /**
     * Copies each listed component the input has onto the output, overwriting the output's value.
     * Components the input lacks leave the output's own value, and unlisted components are not
     * transferred. Copying CHARGED_PROJECTILES keeps loaded ammunition across the change of item.
     */
    public static void preserveAssemblyComponents(ItemStack input, ItemStack output) {
        copy(input, output, DataComponents.DAMAGE);
        copy(input, output, DataComponents.ENCHANTMENTS);
        copy(input, output, DataComponents.CUSTOM_NAME);
        copy(input, output, DataComponents.LORE);
        copy(input, output, DataComponents.REPAIR_COST);
        copy(input, output, DataComponents.UNBREAKABLE);
        copy(input, output, DataComponents.CUSTOM_DATA);
        copy(input, output, DataComponents.CHARGED_PROJECTILES);
    }

    private static <T> void copy(ItemStack input, ItemStack output, DataComponentType<T> type) {
        // A null result means the input has no such component.
        T value = input.get(type);
        if (value != null)
            output.set(type, value);
    }
}
