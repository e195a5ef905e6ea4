// Our own: JEI's part at run time: finds the @JeiPlugin classes among the mod's classes, calls their registrations,
// then lays out and draws each recipe and asks for its tooltips over the category's area (every 2 px).
package standin.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphics;
import standin.Loader;

public final class JeiRunner {
    public record Tip(int x, int y, List<String> lines) {}
    public record Shown(IRecipeCategory<?> category, Object recipe, RecipeLayout layout, GuiGraphics graphics, List<Tip> tips) {}

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final JeiRecorder recorder = new JeiRecorder();
    public final List<Shown> shown = new ArrayList<>();

    public JeiRunner(Loader loader) throws ReflectiveOperationException {
        for (String name : loader.annotated.getOrDefault("Lmezz/jei/api/JeiPlugin;", List.of()))
            plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
        // Only these two hooks run; JEI also calls the other IModPlugin hooks, such as
        // registerRecipeCatalysts.
        for (IModPlugin plugin : plugins) plugin.registerCategories(recorder);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recorder);
        for (IRecipeCategory<?> category : recorder.categories) show(category);
    }

    private <T> void show(IRecipeCategory<T> category) {
        for (Object r : recorder.recipes.getOrDefault(category.getRecipeType(), List.of())) {
            T recipe = category.getRecipeType().getRecipeClass().cast(r);
            RecipeLayout layout = new RecipeLayout();
            category.setRecipe(layout, recipe, RecipeLayout.NO_FOCUS);
            GuiGraphics graphics = new GuiGraphics();
            category.draw(recipe, layout, graphics, 0, 0);
            List<Tip> tips = new ArrayList<>();
            // Tooltips are asked for only at even x and y, so an area one pixel wide at odd
            // coordinates is missed.
            for (int y = 0; y < category.getHeight(); y += 2)
                for (int x = 0; x < category.getWidth(); x += 2) {
                    var lines = category.getTooltipStrings(recipe, layout, x, y);
                    if (!lines.isEmpty()) tips.add(new Tip(x, y, lines.stream().map(c -> c.getString()).toList()));
                }
            shown.add(new Shown(category, recipe, layout, graphics, tips));
        }
    }
}
