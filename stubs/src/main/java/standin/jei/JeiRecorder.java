// Stand-in for JEI's registrations and helpers: keeps every category, recipe and drawable a plugin hands over.
package standin.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class JeiRecorder implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<IDrawable> drawables = new ArrayList<>();

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        // Categories are appended unchecked; JEI's own registration rejects an empty array and a
        // second category with the same recipe type.
        categories.addAll(Arrays.asList(added));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        IDrawable drawable = new ItemDrawable(stack);
        drawables.add(drawable);
        return drawable;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    /** A 16 x 16 item icon; drawing it renders the stack. */
    public record ItemDrawable(ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            graphics.renderItem(stack, xOffset, yOffset);
        }
    }
}
