/*
 * Shows one fixed JEI page for the three-step upgrade that turns a vanilla trident into the mod's
 * TRIDENT item. registerCategories builds the Category with a trident icon, and registerRecipes
 * adds a single empty Sequence as its only recipe. JEI then calls setRecipe for the item slots,
 * draw for the labels and pictures, and getTooltipStrings for hover text. Sequence carries no
 * data, so every item, label and position is hardcoded. setRecipe, draw and the tooltip thresholds
 * share one layout of three 60-pixel columns centred at x = 30, 90 and 150.
 */
package dev.syroza.trident.compat;

import com.simibubi.create.compat.jei.category.animations.AnimatedDeployer;

import dev.syroza.trident.PneumaticTridentMod;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

@JeiPlugin
public class TridentJeiPlugin implements IModPlugin {
    /**
     * Has no components, so every instance is equal and it only serves as the recipe object JEI
     * needs.
     */
    public record Sequence() {}

    /**
     * Used both by registerRecipes and by getRecipeType, which is how JEI files the one recipe
     * under this category.
     */
    private static final RecipeType<Sequence> TYPE = RecipeType.create("pneumatictrident", "recipe_sequence", Sequence.class);

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("pneumatictrident", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new Category(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(TYPE, List.of(new Sequence()));
    }

    private static class Category implements IRecipeCategory<Sequence> {
        private final IDrawable icon;
        private final AnimatedDeployer deployer = new AnimatedDeployer();

        Category(IGuiHelper gui) {
            this.icon = gui.createDrawableItemStack(new ItemStack(PneumaticTridentMod.TRIDENT.get()));
        }

        @Override public RecipeType<Sequence> getRecipeType() { return TYPE; }
        @Override public Component getTitle() { return Component.literal("Recipe Sequence"); }
        @Override public IDrawable getIcon() { return icon; }
        /**
         * 180 is three columns of 60 pixels.
         */
        @Override public int getWidth() { return 180; }
        @Override public int getHeight() { return 148; }

        @Override
        public void setRecipe(IRecipeLayoutBuilder b, Sequence recipe, IFocusGroup focuses) {
            // Top-row slots sit at x = 22, 82 and 142, which is 8 less than the column centres, so
            // each 16-pixel slot is centred in its column.
            b.addSlot(RecipeIngredientRole.INPUT, 22, 18).addItemStack(new ItemStack(Items.HEART_OF_THE_SEA));
            b.addSlot(RecipeIngredientRole.CATALYST, 82, 18).addItemStack(new ItemStack(Items.WATER_BUCKET));
            // Create items are looked up by id through stack() rather than referenced directly.
            b.addSlot(RecipeIngredientRole.INPUT, 142, 18).addItemStack(stack("create:precision_mechanism"));
            // The bottom row holds the overall input and output, with the arrow drawn between them
            // in draw.
            b.addSlot(RecipeIngredientRole.INPUT, 8, 119).addItemStack(new ItemStack(Items.TRIDENT));
            b.addSlot(RecipeIngredientRole.OUTPUT, 155, 119).addItemStack(new ItemStack(PneumaticTridentMod.TRIDENT.get()));
        }

        @Override
        public void draw(Sequence recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
            Font font = Minecraft.getInstance().font;
            String[] numbers = {"I", "II", "III"};
            String[] labels = {"Socket", "Wash", "Install"};

            for (int i = 0; i < 3; i++) {
                // Gives x = 30, 90 and 150 for i = 0, 1 and 2, the centres used by the slots
                // above.
                int x = 30 + i * 60;
                graphics.drawCenteredString(font, numbers[i], x, 3, 0x888888);
                graphics.drawCenteredString(font, labels[i], x, 100, 0x555555);
            }

            // Each picture is wrapped in push/pop so its translate and scale do not carry into the
            // next drawing.
            graphics.pose().pushPose();
            graphics.pose().translate(26f, 45f, 0f);
            graphics.pose().scale(0.65f, 0.65f, 0.65f);
            deployer.draw(graphics, 0, 0);
            graphics.pose().popPose();

            graphics.pose().pushPose();
            graphics.pose().translate(146f, 45f, 0f);
            graphics.pose().scale(0.65f, 0.65f, 0.65f);
            deployer.draw(graphics, 0, 0);
            graphics.pose().popPose();

            graphics.pose().pushPose();
            graphics.pose().translate(70f, 45f, 0f);
            // At scale 2 the 16-pixel item covers 32 pixels, from (70, 45) to (102, 77).
            graphics.pose().scale(2f, 2f, 2f);
            graphics.renderItem(stack("create:encased_fan"), 0, 0);
            graphics.pose().popPose();

            // Draws a translucent strip just under the fan; the 0xAA alpha byte lets the
            // background show through.
            graphics.fill(78, 82, 101, 85, 0xAA39CFE5);
            // Arrow from the input trident to the output
            graphics.fill(43, 126, 139, 129, 0xFFE5E5E5);
            // Draws the arrowhead one pixel column at a time, with heights 11, 9, 7, 5 and 3 for x
            // = 139 to 143. The last one matches the 3-pixel shaft.
            for (int i = 0; i < 5; i++) {
                graphics.fill(139 + i, 122 + i, 140 + i, 133 - i, 0xFFE5E5E5);
            }
            graphics.drawCenteredString(font, "One pass", 90, 138, 0x888888);
        }

        @Override
        public List<Component> getTooltipStrings(Sequence recipe, IRecipeSlotsView slots, double x, double y) {
            // Only the band y = 36 to 112, around the step pictures, has tooltips. x splits at 60
            // and 120 into the three columns, so x = 95 gives the wash text.
            if (y < 36 || y > 112) return List.of();
            if (x < 60) return List.of(Component.literal("Deployer: socket a Heart of the Sea"));
            if (x < 120) return List.of(Component.literal("Encased Fan blowing through water: wash the socketed trident"));
            return List.of(Component.literal("Deployer: install a Precision Mechanism"));
        }
    }

    /**
     * The id is parsed and resolved on every call, including every draw frame for the fan.
     */
    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

}
