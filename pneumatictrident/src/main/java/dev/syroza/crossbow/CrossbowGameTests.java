/*
 * Runs two NeoForge game tests for the gearwork crossbow in an empty template. The assembly test
 * takes a damaged, enchanted, named and loaded vanilla crossbow through each deploying stage of
 * the sequenced assembly recipe. Each stage's output feeds the next lookup, and after every stage
 * the test checks that the stack's data survived; at the end it checks the finished item. The
 * firing test calls the item's use and releaseUsing directly with chosen timeLeft values on one
 * fake player and one stack. Each call therefore depends on the loaded state and durability left
 * by the call before it.
 */
package dev.syroza.crossbow;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("gearworkcrossbow")
@PrefixGameTestTemplate(false)
public class CrossbowGameTests {
    /**
     * Parses a full namespaced id: callers include the namespace inside the string.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.parse(path);
    }

    /**
     * Builds a one-item stack for a registry id, used to test each stage's deployed ingredient
     * against a specific part.
     */
    private static ItemStack item(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.get(id(path)));
    }

    /**
     * Throwing an AssertionError fails the enclosing game test with the given message.
     */
    private static void check(boolean condition, String message) {
	        if (!condition)
            throw new AssertionError(message);
	    }

	    @GameTest(templateNamespace = "gearworkcrossbow", template = "empty", timeoutTicks = 100)
	    public static void assembly(GameTestHelper helper) {
	        ServerLevel level = helper.getLevel();
	        var regs = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
	        Holder<Enchantment> quickCharge = regs.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.parse("minecraft:quick_charge")));
        Holder<Enchantment> pneumatic = regs.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                id("creatorsword:pneumatic_boost")));
        Holder<Enchantment> overdrive = regs.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                id("creatorsword:overdrive")));
        // Fails at once if the recipe isn't loaded, before the cast to SequencedAssemblyRecipe is
        // attempted.
        var holder = level.getRecipeManager().byKey(id("gearworkcrossbow:gearwork_crossbow")).orElseThrow();
	        var assembly = (SequencedAssemblyRecipe) holder.value();
	        check(assembly.getSequence().size() == 3, "Assembly must have three operations");

	        // The starting stack carries every kind of data the assembly must keep: an
	        // enchantment, damage, a custom name and a loaded arrow.
	        ItemStack weapon = new ItemStack(Items.CROSSBOW);
	        weapon.enchant(quickCharge, 2);
	        weapon.setDamageValue(64);
	        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("Clockwork"));
        weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(Items.ARROW)));

	        String[] parts = { "create:cogwheel", "create:flywheel", "create:precision_mechanism" };
	        // Each pass looks up the stage from the current stack rather than by index, so the
	        // lookup depends on what the previous output carries forward.
	        for (int i = 0; i < parts.length; i++) {
	            var stage = SequencedAssemblyRecipe.getRecipe(level, weapon, AllRecipeTypes.DEPLOYING.getType(),
	                    DeployerApplicationRecipe.class).orElseThrow().value();
	            // Ingredient index 1 is checked as the deployed part for this stage.
	            check(stage.getIngredients().get(1).test(item(parts[i])), "Stage must use " + parts[i]);
	            // The modulo wraps the last stage back to the first part: at i = 2 the precision
	            // mechanism stage is checked against a cogwheel.
	            check(!stage.getIngredients().get(1).test(item(parts[(i + 1) % parts.length])), "Wrong part must not match");
	            List<ItemStack> output = RecipeApplier.applyRecipeOn(level, weapon, stage, true);
	            check(output.size() == 1 && output.getFirst().getCount() == 1, "Assembly must yield one item");
	            // The output replaces the stack, so the next lookup and the checks below see the
	            // assembled result.
	            weapon = output.getFirst();
	            check(weapon.getDamageValue() == 64 && weapon.getEnchantmentLevel(quickCharge) == 2,
	                    "Damage and enchantment must survive each stage");
        // These two checks sit inside the loop, so the name and the loaded arrow are verified
        // after each of the three stages.
        check(weapon.getHoverName().getString().equals("Clockwork"), "Custom name must survive");
        check(CrossbowItem.isCharged(weapon), "Loaded ammunition must survive without duplication");
	        }
	        check(weapon.is(GearworkCrossbowMod.CROSSBOW.get()), "Assembly must finish as Gearwork Crossbow");
	        // 650 is the durability the mod gives the base gearwork crossbow, so a result that
	        // kept the vanilla crossbow's 465 would fail here.
	        check(weapon.getMaxDamage() == 650, "Final durability defaults must survive");
	        check(!weapon.has(AllDataComponents.SEQUENCED_ASSEMBLY), "Completed weapon must not retain assembly progress");
	        check(pneumatic.value().isSupportedItem(weapon) && overdrive.value().isSupportedItem(weapon),
	                "Creator enchantments must support the crossbow");
	        check(quickCharge.value().isSupportedItem(weapon), "Vanilla crossbow enchantments must support it");
	        // A brass sheet must find no deploying stage, so the chain can only start from a
	        // crossbow.
	        check(SequencedAssemblyRecipe.getRecipe(level, item("create:brass_sheet"), AllRecipeTypes.DEPLOYING.getType(),
	                DeployerApplicationRecipe.class).isEmpty(), "Raw materials cannot bypass crossbow base");
	        helper.succeed();
	    }

    @GameTest(templateNamespace = "gearworkcrossbow", template = "empty", timeoutTicks = 100)
	    public static void firingAndEnchantments(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
	        var player = FakePlayerFactory.getMinecraft(level);
        // Places the player twenty blocks above a point in the template, facing yaw 0 and level
        // pitch. Spawned projectiles can then be found in a box around the player.
        player.setPos(helper.absolutePos(new BlockPos(3, 2, 3)).above(20).getCenter());
        player.setYRot(0);
        player.setXRot(0);
	        // Survival abilities, so loading draws real arrows from the inventory and the arrow
	        // count check below holds.
	        player.getAbilities().instabuild = false;
	        player.getInventory().clearContent();
	        var weapon = GearworkCrossbowMod.CROSSBOW.toStack();
	        var crossbow = GearworkCrossbowMod.CROSSBOW.get();
        player.setItemSlot(EquipmentSlot.MAINHAND, weapon);
        player.getInventory().add(new ItemStack(Items.ARROW, 5));
        // use starts the draw. releaseUsing takes time left, so 72000 minus n means n ticks held.
        crossbow.use(level, player, InteractionHand.MAIN_HAND);
        // Five ticks is below the default loading time: the vanilla 25-tick charge times the
        // default 0.8 gives 20.
        crossbow.releaseUsing(weapon, level, player, 72000 - 5);
	        check(!CrossbowItem.isCharged(weapon), "Partial wind must not load");
        // Releasing at exactly loadingTicks meets the used >= loadingTicks threshold.
        crossbow.releaseUsing(weapon, level, player, 72000 - GearworkCrossbowItem.loadingTicks(weapon, player));
        check(CrossbowItem.isCharged(weapon), "Full winding must load");
        check(player.getInventory().countItem(Items.ARROW) == 4, "Loading consumes exactly one arrow");
	        // Saved before Pneumatic Boost is added, so the comparison below measures the
	        // unboosted time.
	        int loadTicks = GearworkCrossbowItem.loadingTicks(weapon, player);
	        var reg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
	        Holder<Enchantment> pneumaticBoost = reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
	                id("creatorsword:pneumatic_boost")));
	        Holder<Enchantment> overdrive = reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
	                id("creatorsword:overdrive")));
	        // Level 4 is the cap read by loadingTicks and spinProgress, a factor of 1.8. With
	        // default config, loading falls to ceil(25 * 0.8 / 1.8) = 12 ticks. Twelve spin ticks
	        // give 12 * 1.8 / 20 = 1.08, which is clamped to 1.
	        weapon.enchant(pneumaticBoost, 4);
	        check(GearworkCrossbowItem.loadingTicks(weapon, player) < loadTicks, "Pneumatic Boost must shorten winding");
	        check(GearworkCrossbowItem.spinProgress(12, weapon, player) == 1.0F, "Pneumatic Boost must shorten flywheel spin");
	        // Overdrive is added after loading, so only the shot below is affected.
	        weapon.enchant(overdrive, 1);

        crossbow.use(level, player, InteractionHand.MAIN_HAND);
        // Twenty ticks held gives full spin, which Overdrive requires. With default config the
        // speed factor is 1 + (0.35 + 0.15) = 1.5, applied to 3.15.
        crossbow.releaseUsing(weapon, level, player, 72000 - 20);
        check(!CrossbowItem.isCharged(weapon), "Firing clears loaded ammunition");
        // Projectiles are searched for within five blocks of the player's block, where the shot
        // has just spawned them.
        var arrows = level.getEntitiesOfClass(AbstractArrow.class, new AABB(player.blockPosition()).inflate(5));
        check(arrows.size() == 1, "One loaded arrow must produce one projectile");
        var arrow = arrows.getFirst();
        check(Math.abs(arrow.getDeltaMovement().length() - 3.15 * 1.5) < 0.1, "Overdrive must produce 1.5x flywheel speed");
        // A velocity of 4.725 scales base damage by 3.15 / 4.725, so multiplying back by 1.5
        // should return the vanilla arrow's 2.0.
        check(Math.abs(arrow.getBaseDamage() * 1.5 - 2.0) < 0.01,
                "Velocity boost must compensate base arrow damage");
        // One durability for the arrow shot plus the two that Overdrive adds.
        check(weapon.getDamageValue() == 3, "Overdrive costs normal shot wear plus two durability");

        int arrowCount = arrows.size();
        // One tick held on an empty crossbow is far short of loading time, so the call neither
        // fires nor reloads, even though four arrows remain.
        crossbow.releaseUsing(weapon, level, player, 72000 - 1);
        check(level.getEntitiesOfClass(AbstractArrow.class, new AABB(player.blockPosition()).inflate(5)).size() == arrowCount,
                "An empty crossbow must not fire twice");

        // Loads a firework directly through the component, skipping the loading path.
        weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(Items.FIREWORK_ROCKET)));
        crossbow.use(level, player, InteractionHand.MAIN_HAND);
        // After 20 ticks held, fireworks still skip Overdrive and keep a speed factor of 1, so the
        // rocket leaves at the 1.6 base.
        crossbow.releaseUsing(weapon, level, player, 72000 - 20);
        var rockets = level.getEntitiesOfClass(FireworkRocketEntity.class,
                new AABB(player.blockPosition()).inflate(5));
        check(rockets.size() == 1, "Firework ammunition must work");
        check(Math.abs(rockets.getFirst().getDeltaMovement().length() - 1.6) < 0.1,
                "Fireworks retain normal speed");
        // Damage goes from 3 to 6: the firework shot adds its own wear and no Overdrive surcharge.
        check(weapon.getDamageValue() == 6, "Fireworks retain normal wear without Overdrive surcharge");
        helper.succeed();
    }
}
