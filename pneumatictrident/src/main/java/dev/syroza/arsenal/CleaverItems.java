/*
 * Registers four flywheel cleaver tiers and an incomplete intermediate item, and defines the
 * cleaver's server config. Each tier's stats are built lazily in weapon() from its WeaponTier.
 * register must run during mod setup to hook up the items, the config file, the Combat-tab entries
 * and three game-bus handlers on FlywheelCleaverItem.
 */
package dev.syroza.arsenal;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CleaverItems {
    public static final String ID = "gearworkarsenal";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    public static final DeferredItem<FlywheelCleaverItem> BASE =
            weapon("flywheel_cleaver", WeaponTier.BASE);
    public static final DeferredItem<FlywheelCleaverItem> NETHERITE =
            weapon("netherite_flywheel_cleaver", WeaponTier.NETHERITE);
    public static final DeferredItem<FlywheelCleaverItem> TRIAL =
            weapon("trial_flywheel_cleaver", WeaponTier.TRIAL);
    public static final DeferredItem<FlywheelCleaverItem> CRIMSON =
            weapon("crimson_flywheel_cleaver", WeaponTier.CRIMSON);
    /**
     * Plain item with 250 durability and no weapon tier, so it carries none of the cleaver's
     * attributes.
     */
    public static final DeferredItem<Item> INCOMPLETE = ITEMS.registerSimpleItem(
            "incomplete_flywheel_cleaver", new Item.Properties().durability(250));

    public static final ModConfigSpec.IntValue CHARGE_TICKS;
    public static final ModConfigSpec.IntValue AIR_COST;
    public static final ModConfigSpec.IntValue RECOVERY_TICKS;
    public static final ModConfigSpec.DoubleValue BONUS_DAMAGE;
    private static final ModConfigSpec SPEC;
    static {
        final var b = new ModConfigSpec.Builder();
        CHARGE_TICKS = b.defineInRange("cleaverChargeTicks", 40, 10, 400);
        AIR_COST = b.defineInRange("cleaverAirPerCharge", 20, 1, 1_000);
        RECOVERY_TICKS = b.defineInRange("cleaverRecoveryTicks", 30, 10, 200);
        BONUS_DAMAGE = b.defineInRange("cleaverDamagePerCharge", 2D, 0D, 10D);
        SPEC = b.build();
    }

    private static DeferredItem<FlywheelCleaverItem> weapon(
            final String name,
            final WeaponTier tier
    ) {
        // The supplier runs when the registry fires, not when weapon() is called, so the tier's
        // values are read then.
        return ITEMS.register(name, () -> {
            // Upgraded tiers use netherite stats and the rest use diamond; 2,031 and 1,561 are the
            // vanilla netherite and diamond durabilities.
            final var axe = tier.upgraded() ? Tiers.NETHERITE : Tiers.DIAMOND;
            final var properties = new Item.Properties()
                    .durability(tier.upgraded() ? 2_031 : 1_561)
                    .attributes(AxeItem.createAttributes(axe,
                            Math.max(9, tier.meleeDamage) - 1 - axe.getAttackDamageBonus(),
                            (float) tier.attackSpeed - 4F));
            // Upgraded tiers resist fire; netherite is rare and any other upgraded tier is epic.
            if (tier.upgraded()) {
                properties.fireResistant().rarity(
                        tier == WeaponTier.NETHERITE ? Rarity.RARE : Rarity.EPIC);
            }
            return new FlywheelCleaverItem(axe, properties, tier);
        });
    }

    public static void register(
            final IEventBus bus,
            final ModContainer container
    ) {
        ITEMS.register(bus);
        container.registerConfig(ModConfig.Type.SERVER,
                SPEC, "gearworkarsenal-cleaver-server.toml");
        // Also places the four finished tiers in the vanilla Combat tab; the incomplete item is
        // left out.
        bus.addListener((final BuildCreativeModeTabContentsEvent event) -> {
            if (event.getTabKey() == CreativeModeTabs.COMBAT) {
                event.accept(BASE);
                event.accept(NETHERITE);
                event.accept(TRIAL);
                event.accept(CRIMSON);
            }
        });
        // The handlers are method references whose event types come from their parameters, and
        // they go on the game bus rather than the mod bus.
        NeoForge.EVENT_BUS.addListener(FlywheelCleaverItem::onIncoming);
        NeoForge.EVENT_BUS.addListener(FlywheelCleaverItem::onPostDamage);
        NeoForge.EVENT_BUS.addListener(FlywheelCleaverItem::onAttack);
    }
}
