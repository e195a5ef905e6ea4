// Stand-in for Minecraft's RecipeManager: loads every data/<namespace>/recipe/*.json on the class path and gives recipes by id.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.DataFiles;

public class RecipeManager {
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([a-z0-9_.-]+)/recipe/([a-z0-9_./-]+)\\.json");
    private Map<ResourceLocation, RecipeHolder<?>> recipes;

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes().get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes().values())
            if (holder.value().getType() == type) found.add((RecipeHolder<T>) holder);
        return found;
    }

    /**
     * Minecraft refills recipes through each serializer's codec on every data-pack reload; here
     * they are filled once, on first lookup.
     */
    private synchronized Map<ResourceLocation, RecipeHolder<?>> recipes() {
        if (recipes == null) {
            Map<ResourceLocation, RecipeHolder<?>> decoded = new LinkedHashMap<>();
            load().forEach((id, json) -> decoded.put(id, new RecipeHolder<>(id, decode(json))));
            recipes = decoded;
        }
        return recipes;
    }

    // The kinds the mod's recipes use become their recipe classes; any other file is kept as its JSON.
    private static Recipe<?> decode(JsonObject json) {
        // A file lacking "type" throws here and aborts the load; Minecraft logs and skips recipe
        // files it cannot parse.
        return switch (json.get("type").getAsString()) {
            case "create:deploying" -> new DeployerApplicationRecipe(ingredients(json), results(json));
            case "create:splashing" -> new SplashingRecipe(ingredients(json), results(json));
            case "create:sequenced_assembly" -> new SequencedAssemblyRecipe(ingredient(json.get("ingredient")), stack(json.get("transitional_item")),
                    json.getAsJsonArray("sequence").asList().stream().<SequencedRecipe<?>>map(step -> new SequencedRecipe<>((ProcessingRecipe<?>) decode(step.getAsJsonObject()))).toList(),
                    json.has("loops") ? json.get("loops").getAsInt() : 1, results(json).getFirst());
            case "minecraft:smithing_transform" -> new SmithingTransformRecipe(ingredient(json.get("template")), ingredient(json.get("base")),
                    ingredient(json.get("addition")), stack(json.get("result")));
            default -> new DataRecipe(json);
        };
    }

    private static Item item(JsonElement id) { return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id.getAsString())); }

    /**
     * Only "item" is read; tag ingredients and lists of choices, which Minecraft accepts, are not.
     */
    private static Ingredient ingredient(JsonElement json) { return Ingredient.of(item(json.getAsJsonObject().get("item"))); }

    private static NonNullList<Ingredient> ingredients(JsonObject json) {
        NonNullList<Ingredient> list = NonNullList.create();
        json.getAsJsonArray("ingredients").forEach(e -> list.add(ingredient(e)));
        return list;
    }

    private static ItemStack stack(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        // A "components" member, which Minecraft applies to the stack, is ignored.
        return new ItemStack(item(o.get("id")), o.has("count") ? o.get("count").getAsInt() : 1);
    }

    private static List<ItemStack> results(JsonObject json) { return json.getAsJsonArray("results").asList().stream().map(RecipeManager::stack).toList(); }

    private static Map<ResourceLocation, JsonObject> load() {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        DataFiles.forEach(RECIPE_FILE, (m, json) -> found.put(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), json));
        return found;
    }

    // Stand-in: a loaded recipe file kept as its JSON; it matches nothing and yields nothing.
    public record DataRecipe(JsonObject json) implements Recipe<RecipeInput> {
        public static final RecipeType<DataRecipe> TYPE = RecipeType.simple(ResourceLocation.fromNamespaceAndPath("standin", "data"));
        public static final RecipeSerializer<DataRecipe> SERIALIZER = new RecipeSerializer<>() {};

        @Override public boolean matches(RecipeInput input, Level level) { return false; }

        @Override public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }

        @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

        @Override public RecipeSerializer<?> getSerializer() { return SERIALIZER; }

        @Override public RecipeType<?> getType() { return TYPE; }
    }
}
