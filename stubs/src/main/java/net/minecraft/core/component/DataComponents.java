// Stand-in for Minecraft's DataComponents: the vanilla item component types the mod uses, registered in BuiltInRegistries.DATA_COMPONENT_TYPE; those the game saves carry a tag codec.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private static final DataComponentType.TagCodec<Integer> INT = codec(CompoundTag::putInt, CompoundTag::getInt);
    private static final DataComponentType.TagCodec<Boolean> BOOL = codec(CompoundTag::putBoolean, CompoundTag::getBoolean);
    /**
     * Only the plain text of a name or lore line is saved, so styling and translation keys are
     * lost on a round trip, while Minecraft's codec saves the whole component.
     */
    private static final DataComponentType.TagCodec<Component> TEXT =
            codec((t, k, v) -> t.putString(k, v.getString()), (t, k) -> Component.literal(t.getString(k)));
    private static final DataComponentType.TagCodec<ItemStack> STACK =
            codec((t, k, v) -> t.put(k, v.save(null)), (t, k) -> ItemStack.parseOptional(null, t.getCompound(k)));

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            codec((t, k, v) -> t.put(k, v.copyTag()), (t, k) -> CustomData.of(t.getCompound(k))));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", INT);
    public static final DataComponentType<Unbreakable> UNBREAKABLE = register("unbreakable",
            codec((t, k, v) -> t.putBoolean(k, v.showInTooltip()), (t, k) -> new Unbreakable(t.getBoolean(k))));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", TEXT);
    public static final DataComponentType<Component> ITEM_NAME = register("item_name", TEXT);
    public static final DataComponentType<ItemLore> LORE = register("lore", codec(
            (t, k, v) -> t.put(k, list(v.lines(), TEXT)), (t, k) -> new ItemLore(readList(t.getCompound(k), TEXT))));
    public static final DataComponentType<Rarity> RARITY = register("rarity",
            codec((t, k, v) -> t.putString(k, v.name()), (t, k) -> Rarity.valueOf(t.getString(k))));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
            codec(DataComponents::writeEnchantments, DataComponents::readEnchantments));
    /** Not saved by the stand-in: attributes are item defaults. */
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null);
    public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost", INT);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", BOOL);
    public static final DataComponentType<Unit> FIRE_RESISTANT = register("fire_resistant",
            codec((t, k, v) -> t.putBoolean(k, true), (t, k) -> Unit.INSTANCE));
    /**
     * With no codec this type is transient in this stub, while Minecraft gives the tool component
     * a persistent codec.
     */
    public static final DataComponentType<Tool> TOOL = register("tool", null);
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles", codec(
            (t, k, v) -> t.put(k, list(v.getItems(), STACK)), (t, k) -> ChargedProjectiles.of(readList(t.getCompound(k), STACK))));
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents",
            codec(DataComponents::writePotion, DataComponents::readPotion));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", codec(
            (t, k, v) -> t.put(k, list(v.stream().toList(), STACK)), (t, k) -> ItemContainerContents.fromItems(readList(t.getCompound(k), STACK))));

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, DataComponentType.TagCodec<T> codec) {
        DataComponentType.Builder<T> builder = DataComponentType.builder();
        if (codec != null) builder.persistent(codec);
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build());
    }

    interface Writer<T> {
        void write(CompoundTag tag, String key, T value);
    }

    interface Reader<T> {
        T read(CompoundTag tag, String key);
    }

    private static <T> DataComponentType.TagCodec<T> codec(Writer<T> writer, Reader<T> reader) {
        return new DataComponentType.TagCodec<>() {
            @Override
            public void write(CompoundTag tag, String key, T value) { writer.write(tag, key, value); }

            @Override
            public T read(CompoundTag tag, String key) { return reader.read(tag, key); }
        };
    }

    // Lists are saved as a compound with the keys "0", "1", ...
    private static <T> CompoundTag list(List<T> values, DataComponentType.TagCodec<T> codec) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < values.size(); i++) codec.write(tag, String.valueOf(i), values.get(i));
        return tag;
    }

    private static <T> List<T> readList(CompoundTag tag, DataComponentType.TagCodec<T> codec) {
        List<T> values = new ArrayList<>();
        for (int i = 0; tag.contains(String.valueOf(i)); i++) values.add(codec.read(tag, String.valueOf(i)));
        return values;
    }

    private static void writeEnchantments(CompoundTag tag, String key, ItemEnchantments value) {
        CompoundTag levels = new CompoundTag();
        for (var entry : value.entrySet()) levels.putInt(entry.getKey().unwrapKey().orElseThrow().location().toString(), entry.getValue());
        tag.put(key, levels);
    }

    private static ItemEnchantments readEnchantments(CompoundTag tag, String key) {
        CompoundTag levels = tag.getCompound(key);
        Registry<Enchantment> registry = Enchantments.bootstrapRegistry();
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String id : levels.getAllKeys())
            registry.getHolder(ResourceLocation.parse(id)).ifPresent(h -> mutable.set(h, levels.getInt(id)));
        return mutable.toImmutable();
    }

    private static void writePotion(CompoundTag tag, String key, PotionContents value) {
        CompoundTag out = new CompoundTag();
        value.potion().flatMap(Holder::unwrapKey).ifPresent(k -> out.putString("potion", k.location().toString()));
        value.customColor().ifPresent(c -> out.putInt("custom_color", c));
        tag.put(key, out);
    }

    private static PotionContents readPotion(CompoundTag tag, String key) {
        CompoundTag in = tag.getCompound(key);
        Optional<Holder<Potion>> potion = in.contains("potion")
                ? BuiltInRegistries.POTION.getHolder(ResourceLocation.parse(in.getString("potion"))).map(h -> (Holder<Potion>) h) : Optional.empty();
        Optional<Integer> color = in.contains("custom_color") ? Optional.of(in.getInt("custom_color")) : Optional.empty();
        // Custom effects are neither written nor read here, so they always come back empty, while
        // Minecraft's potion_contents codec saves them.
        return new PotionContents(potion, color, List.of());
    }
}
