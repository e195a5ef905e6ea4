// Stand-in for Minecraft's Enchantments: the keys of the vanilla enchantments the mod names, and the enchantment registry a server exposes.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class Enchantments {
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> PUNCH = key("punch");
    public static final ResourceKey<Enchantment> FLAME = key("flame");
    public static final ResourceKey<Enchantment> INFINITY = key("infinity");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> MULTISHOT = key("multishot");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    private static Registry<Enchantment> registry;

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * The enchantment registry (one per JVM, so holders compare by identity everywhere): the vanilla
     * enchantments above and those of the Creator Sword mod this one expects beside it. Which items
     * each supports follows the game's item groups, told here by item class.
     */
    public static synchronized Registry<Enchantment> bootstrapRegistry() {
        // Built once and reused; in the game each server loads enchantments from data packs into
        // its own registry.
        if (registry != null) return registry;
        MappedRegistry<Enchantment> r = new MappedRegistry<>(Registries.ENCHANTMENT);
        // Supported items are picked here by item class or damageability, while the game reads
        // them from item tags named in each enchantment's data.
        Predicate<ItemStack> durable = ItemStack::isDamageableItem;
        Predicate<ItemStack> sword = s -> s.getItem() instanceof SwordItem;
        Predicate<ItemStack> sharp = sword.or(s -> s.getItem() instanceof AxeItem);
        Predicate<ItemStack> mining = s -> s.getItem() instanceof DiggerItem;
        Predicate<ItemStack> bow = s -> s.getItem() instanceof BowItem;
        Predicate<ItemStack> crossbow = s -> s.getItem() instanceof CrossbowItem;
        Predicate<ItemStack> trident = s -> s.getItem() instanceof TridentItem;
        for (ResourceKey<Enchantment> k : new ResourceKey[] {UNBREAKING, MENDING, VANISHING_CURSE}) add(r, k, durable);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {SHARPNESS, SMITE, BANE_OF_ARTHROPODS}) add(r, k, sharp);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {LOOTING, FIRE_ASPECT, SWEEPING_EDGE}) add(r, k, sword);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {EFFICIENCY, FORTUNE, SILK_TOUCH}) add(r, k, mining);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {POWER, PUNCH, FLAME, INFINITY}) add(r, k, bow);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {QUICK_CHARGE, PIERCING, MULTISHOT}) add(r, k, crossbow);
        for (ResourceKey<Enchantment> k : new ResourceKey[] {IMPALING, RIPTIDE, LOYALTY, CHANNELING}) add(r, k, trident);
        add(r, creator("overdrive"), crossbow.or(trident).or(s -> s.getItem() instanceof AxeItem));
        add(r, creator("pneumatic_boost"), crossbow.or(trident).or(bow).or(sharp));
        add(r, creator("sturdy"), durable);
        for (String name : new String[] {"inertial_storage", "relay_impact", "sticky_tongue"}) add(r, creator(name), s -> false);
        return registry = r;
    }

    private static ResourceKey<Enchantment> creator(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("creatorsword", name));
    }

    private static void add(MappedRegistry<Enchantment> r, ResourceKey<Enchantment> key, Predicate<ItemStack> supported) {
        r.register(key, new Enchantment(supported));
    }
}
