/*
 * Declares the mod's weapon items in one deferred item register under the gearworkarsenal
 * namespace and attaches it to a mod event bus. Each weapon family has a base item plus netherite,
 * trial and crimson variants, built by small factory helpers that share one properties builder, so
 * variants differ only in name and in values derived from their WeaponTier. The katanas(), bows()
 * and quivers() lists and hipItem() all order variants as base, netherite, trial, crimson. The
 * DeferredItem fields resolve only after register() has been given the bus and registration has
 * run.
 */
package dev.syroza.arsenal;

import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ExpansionItems {
    /**
     * Declared first because static fields initialize in textual order; every field below calls
     * ITEMS during class initialization and would hit null if this moved lower.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("gearworkarsenal");
    /**
     * The base katana takes diamond-tier attributes: 3 plus the tier's damage bonus, and -1.6
     * speed, which against the player's base attack speed of 4 leaves 2.4.
     */
    public static final DeferredItem<PrecisionKatanaItem> KATANA = ITEMS.register("precision_katana", () -> new PrecisionKatanaItem(new Item.Properties().durability(1561).attributes(SwordItem.createAttributes(Tiers.DIAMOND, 3, -1.6F))));
    public static final DeferredItem<AlchemistQuiverItem> QUIVER = ITEMS.register("alchemist_quiver", () -> new AlchemistQuiverItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<PrecisionBowItem> BOW = ITEMS.register("precision_bow", () -> new PrecisionBowItem(new Item.Properties().durability(768)));
    public static final DeferredItem<SpringKnucklesItem> KNUCKLES = ITEMS.register("spring_knuckles", () -> new SpringKnucklesItem(new Item.Properties().durability(768).attributes(SwordItem.createAttributes(Tiers.IRON, 2, -1.4F))));
    public static final DeferredItem<PrecisionKatanaItem> NETHERITE_KATANA = katana("netherite", WeaponTier.NETHERITE);
    public static final DeferredItem<PrecisionKatanaItem> TRIAL_KATANA = katana("trial", WeaponTier.TRIAL);
    public static final DeferredItem<PrecisionKatanaItem> CRIMSON_KATANA = katana("crimson", WeaponTier.CRIMSON);
    public static final DeferredItem<PrecisionBowItem> NETHERITE_BOW = bow("netherite", WeaponTier.NETHERITE);
    public static final DeferredItem<PrecisionBowItem> TRIAL_BOW = bow("trial", WeaponTier.TRIAL);
    public static final DeferredItem<PrecisionBowItem> CRIMSON_BOW = bow("crimson", WeaponTier.CRIMSON);
    public static final DeferredItem<SpringKnucklesItem> NETHERITE_KNUCKLES = knuckles("netherite", WeaponTier.NETHERITE);
    public static final DeferredItem<SpringKnucklesItem> TRIAL_KNUCKLES = knuckles("trial", WeaponTier.TRIAL);
    public static final DeferredItem<SpringKnucklesItem> CRIMSON_KNUCKLES = knuckles("crimson", WeaponTier.CRIMSON);

    public static final DeferredItem<AlchemistQuiverItem> NETHERITE_QUIVER = quiver("netherite", WeaponTier.NETHERITE);
    public static final DeferredItem<AlchemistQuiverItem> TRIAL_QUIVER = quiver("trial", WeaponTier.TRIAL);
    public static final DeferredItem<AlchemistQuiverItem> CRIMSON_QUIVER = quiver("crimson", WeaponTier.CRIMSON);

    /**
     * Tier quivers are fire resistant and unstackable; netherite gets RARE rarity and every other
     * tier passed in gets EPIC. Unlike the weapon helpers, they set no durability.
     */
    private static DeferredItem<AlchemistQuiverItem> quiver(String p, WeaponTier t) {
        return ITEMS.register(p + "_alchemist_quiver", () -> new AlchemistQuiverItem(new Item.Properties().stacksTo(1).fireResistant().rarity(t == WeaponTier.NETHERITE ? Rarity.RARE : Rarity.EPIC), t));
    }
    /**
     * Same variant order as hipItem and the other lists: base first, then netherite, trial,
     * crimson.
     */
    public static List<DeferredItem<AlchemistQuiverItem>> quivers() { return List.of(QUIVER, NETHERITE_QUIVER, TRIAL_QUIVER, CRIMSON_QUIVER); }

    public static List<DeferredItem<PrecisionKatanaItem>> katanas() { return List.of(KATANA, NETHERITE_KATANA, TRIAL_KATANA, CRIMSON_KATANA); }

    public static List<DeferredItem<PrecisionBowItem>> bows() { return List.of(BOW, NETHERITE_BOW, TRIAL_BOW, CRIMSON_BOW); }

    /**
     * Shared by the katana, bow and knuckles helpers, so all upgraded weapons get the same 2031
     * durability and fire resistance. A fresh builder is made per call, so attributes added by one
     * helper never carry over to another item.
     */
    private static Item.Properties properties(WeaponTier t) {
        return new Item.Properties().durability(2031).fireResistant().rarity(t == WeaponTier.NETHERITE ? Rarity.RARE : Rarity.EPIC);
    }

    /**
     * Damage is given relative to the netherite tool tier: createAttributes adds that tier's bonus
     * of 4 to meleeDamage - 5, and the player's base 1 brings the total back to meleeDamage, e.g.
     * 10 gives 5 + 4 + 1 = 10. Trial katanas swing faster at -1.3 instead of -1.6.
     */
    private static DeferredItem<PrecisionKatanaItem> katana(String p, WeaponTier t) {
        return ITEMS.register(p + "_precision_katana", () -> new PrecisionKatanaItem(properties(t).attributes(SwordItem.createAttributes(Tiers.NETHERITE, t.meleeDamage - 5, t == WeaponTier.TRIAL ? -1.3F : -1.6F)), t));
    }

    private static DeferredItem<PrecisionBowItem> bow(String p, WeaponTier t) {
        return ITEMS.register(p + "_precision_bow", () -> new PrecisionBowItem(properties(t), t));
    }

    /**
     * Same scheme as the katana but offset by 8, so knuckles land three points below the tier's
     * meleeDamage (10 gives 2 + 4 + 1 = 7); trial speed is -1.1 against -1.4 for the other tiers.
     */
    private static DeferredItem<SpringKnucklesItem> knuckles(String p, WeaponTier t) {
        return ITEMS.register(p + "_spring_knuckles", () -> new SpringKnucklesItem(properties(t).attributes(SwordItem.createAttributes(Tiers.NETHERITE, t.meleeDamage - 8, t == WeaponTier.TRIAL ? -1.1F : -1.4F)), t));
    }

    /**
     * Unstackable plain items, one empty sheath and one sheathed katana per tier, picked at
     * runtime through hipItem.
     */
    public static final DeferredItem<Item> SHEATH = ITEMS.registerSimpleItem("katana_sheath", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SHEATHED = ITEMS.registerSimpleItem("sheathed_katana", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> NETHERITE_SHEATH = ITEMS.registerSimpleItem("netherite_katana_sheath", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> TRIAL_SHEATH = ITEMS.registerSimpleItem("trial_katana_sheath", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> CRIMSON_SHEATH = ITEMS.registerSimpleItem("crimson_katana_sheath", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> NETHERITE_SHEATHED = ITEMS.registerSimpleItem("netherite_sheathed_katana", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> TRIAL_SHEATHED = ITEMS.registerSimpleItem("trial_sheathed_katana", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> CRIMSON_SHEATHED = ITEMS.registerSimpleItem("crimson_sheathed_katana", new Item.Properties().stacksTo(1));
    /**
     * Returns the empty sheath when the katana is drawn and the sheathed katana otherwise, indexed
     * 0 base, 1 netherite, 2 trial, 3 crimson. Out-of-range tiers are clamped rather than failing,
     * so 7 gives crimson and -1 gives base. It calls get() on the entry, so it works only after
     * registration has run.
     */
    public static Item hipItem(int tier, boolean drawn) {
        return (drawn ? List.of(SHEATH, NETHERITE_SHEATH, TRIAL_SHEATH, CRIMSON_SHEATH) : List.of(SHEATHED, NETHERITE_SHEATHED, TRIAL_SHEATHED, CRIMSON_SHEATHED)).get(Math.clamp(tier, 0, 3)).get();
    }
    /**
     * Incomplete forms reuse the durability of their finished base items: 1561 for the katana and
     * 768 for the bow and knuckles.
     */
    public static final DeferredItem<Item> INCOMPLETE_KATANA = ITEMS.registerSimpleItem("incomplete_precision_katana", new Item.Properties().durability(1561));
    public static final DeferredItem<Item> INCOMPLETE_BOW = ITEMS.registerSimpleItem("incomplete_precision_bow", new Item.Properties().durability(768));
    public static final DeferredItem<Item> INCOMPLETE_KNUCKLES = ITEMS.registerSimpleItem("incomplete_spring_knuckles", new Item.Properties().durability(768));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        // Adds to the vanilla combat tab all four katanas, bows and knuckles but only the base
        // quiver; this listener places no sheaths, incomplete items or tier quivers there.
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> { if (e.getTabKey() == CreativeModeTabs.COMBAT) { katanas().forEach(e::accept); e.accept(QUIVER); bows().forEach(e::accept); e.accept(KNUCKLES); e.accept(NETHERITE_KNUCKLES); e.accept(TRIAL_KNUCKLES); e.accept(CRIMSON_KNUCKLES); } });
    }
}
