/*
 * Loads the shipped recipes from the level's recipe manager and runs them on stacks marked with
 * damage, a custom name, an enchantment and, for crossbows, a loaded arrow. After each step it
 * checks that those components survived. Create steps run one at a time through RecipeApplier. The
 * sequenced-assembly lookup picks each next deployer step from the stack's current state, and the
 * netherite upgrade goes through the smithing recipe's matches and assemble.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import dev.syroza.arsenal.CleaverItems;
import dev.syroza.crossbow.GearworkCrossbowMod;
import dev.syroza.trident.PneumaticTridentMod;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

import org.junit.jupiter.api.Test;

/** Job 17: the shipped recipes; item data kept through Create's steps (the mixins) and smithing. */
class RecipeTest {
    /**
     * These four components are compared between the input and the output of each step. Other
     * components, such as assembly progress, may differ.
     */
    static final List<DataComponentType<?>> KEPT = List.of(DataComponents.DAMAGE, DataComponents.ENCHANTMENTS,
            DataComponents.CUSTOM_NAME, DataComponents.CHARGED_PROJECTILES);

    static Recipe<?> recipe(String id) {
        return LEVEL.getRecipeManager().byKey(ResourceLocation.parse(id)).orElseThrow().value();
    }

    /**
     * Damage 64, the name "Kept" and an enchantment give several components in KEPT a non-default
     * value, so an output that resets any of them fails assertKept.
     */
    static ItemStack marked(ItemStack stack, String enchantment, int level) {
        stack.setDamageValue(64);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Kept"));
        return enchant(stack, enchantment, level);
    }

    static ItemStack loaded(ItemStack stack) {
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(Items.ARROW)));
        return stack;
    }

    static void assertKept(ItemStack in, ItemStack out) {
        for (DataComponentType<?> type : KEPT) assertEquals(in.get(type), out.get(type), out + " " + type);
    }

    /**
     * Runs one step and requires exactly one stack holding one item; an empty result fails at
     * getFirst. The surviving data is then checked before the output feeds the next step.
     */
    static ItemStack apply(ItemStack in, Recipe<?> step) {
        List<ItemStack> out = RecipeApplier.applyRecipeOn(LEVEL, in, step, true);
        assertEquals(1, out.size() * out.getFirst().getCount());
        assertKept(in, out.getFirst());
        return out.getFirst();
    }

    static Optional<RecipeHolder<DeployerApplicationRecipe>> step(ItemStack stack) {
        return SequencedAssemblyRecipe.getRecipe(LEVEL, stack, AllRecipeTypes.DEPLOYING.getType(), DeployerApplicationRecipe.class);
    }

    @Test
    void tridentKeepsItsDataThroughTheThreeSteps() {
        ItemStack stack = marked(new ItemStack(Items.TRIDENT), "minecraft:loyalty", 3);
        // The three trident steps run in this order, and each step's first ingredient must accept
        // the stack produced by the step before it.
        for (String id : List.of("socket_heart", "wash_socketed_trident", "install_precision_mechanism")) {
            Recipe<?> step = recipe("pneumatictrident:" + id);
            assertTrue(step.getIngredients().getFirst().test(stack), id);
            stack = apply(stack, step);
        }
        assertTrue(stack.is(PneumaticTridentMod.TRIDENT.get()));
        // The finished trident has 1561 max durability, and the two older recipe ids must not
        // resolve.
        assertEquals(1561, stack.getMaxDamage());
        for (String gone : List.of("pneumatic_trident", "pneumatic_upgrade_core"))
            assertTrue(LEVEL.getRecipeManager().byKey(ResourceLocation.parse("pneumatictrident:" + gone)).isEmpty());
    }

    @Test
    void assemblyKeepsTheCrossbowsAndCleaversData() {
        // Each case holds the starting stack, the expected sequenced recipe id, the parts deployed
        // in order, the final item and its max durability.
        Object[][] cases = {
                {loaded(marked(new ItemStack(Items.CROSSBOW), "minecraft:quick_charge", 2)), "gearworkcrossbow:gearwork_crossbow",
                        List.of("create:cogwheel", "create:flywheel", "create:precision_mechanism"), GearworkCrossbowMod.CROSSBOW.get(), 650},
                {marked(new ItemStack(Items.IRON_AXE), "minecraft:sharpness", 2), "gearworkarsenal:flywheel_cleaver",
                        List.of("create:brass_sheet", "create:flywheel", "create:precision_mechanism"), CleaverItems.BASE.get(), 1561}};
        for (Object[] c : cases) {
            ItemStack stack = (ItemStack) c[0];
            for (Object part : (List<?>) c[2]) {
                // The step is looked up again from the current stack each time, because the
                // assembly progress rides on the stack. Ingredient 1 is the part being deployed.
                RecipeHolder<DeployerApplicationRecipe> step = step(stack).orElseThrow();
                assertEquals(ResourceLocation.parse((String) c[1]), step.id());
                assertTrue(step.value().getIngredients().get(1).test(item((String) part)), (String) part);
                stack = apply(stack, step.value());
            }
            assertTrue(stack.is((Item) c[3]));
            assertEquals(c[4], stack.getMaxDamage());
            // Completing the sequence removes Create's sequenced-assembly progress component from
            // the result.
            assertFalse(stack.has(AllDataComponents.SEQUENCED_ASSEMBLY));
        }
        // A brass sheet on its own must not resolve to the crossbow assembly.
        assertNotEquals(ResourceLocation.parse("gearworkcrossbow:gearwork_crossbow"),
                step(item("create:brass_sheet")).map(RecipeHolder::id).orElse(null));
    }

    @Test
    void netheriteSmithingKeepsTheBasesData() {
        SmithingRecipe recipe = (SmithingRecipe) recipe("gearworkarsenal:netherite_gearwork_crossbow");
        ItemStack base = loaded(marked(GearworkCrossbowMod.CROSSBOW.toStack(), "creatorsword:pneumatic_boost", 3));
        ItemStack template = item("minecraft:netherite_upgrade_smithing_template"), ingot = item("minecraft:netherite_ingot");
        // An iron axe in the base slot must not match the recipe.
        assertFalse(recipe.matches(new SmithingRecipeInput(template, new ItemStack(Items.IRON_AXE), ingot), LEVEL));
        SmithingRecipeInput input = new SmithingRecipeInput(template, base, ingot);
        assertTrue(recipe.matches(input, LEVEL));
        ItemStack result = recipe.assemble(input, LEVEL.registryAccess());
        assertTrue(result.is(GearworkCrossbowMod.NETHERITE.get()));
        assertKept(base, result);
        // The netherite result has 2031 max durability and fire resistance, and it still keeps the
        // base's damage, name, enchantment and loaded arrow.
        assertEquals(2031, result.getMaxDamage());
        assertTrue(result.has(DataComponents.FIRE_RESISTANT));
    }
}
