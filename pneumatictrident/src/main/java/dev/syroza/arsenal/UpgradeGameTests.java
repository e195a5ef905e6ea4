/*
 * Runs in-world game tests that check the arsenal's upgraded weapons against their vanilla
 * counterparts and against each other. Each test builds stacks from registry ids or the mod's item
 * holders. It then drives them through use and release calls on a fake survival player, or through
 * smithing and sequenced assembly recipes. A test fails when check throws an AssertionError and
 * calls succeed only after all its checks pass. stat supplies the main-hand attribute totals used
 * in the damage and speed comparisons, and tests that fire projectiles clear nearby arrows before
 * each shot so counts refer only to that shot.
 */
package dev.syroza.arsenal;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.equipment.armor.BacktankUtil;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import dev.syroza.crossbow.GearworkCrossbowItem;
import dev.syroza.crossbow.GearworkCrossbowMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Automated gameplay checks for arsenal upgrades. */
@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public class UpgradeGameTests {
	@GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
	public static void upgradesKeepVanillaEnchantments(GameTestHelper h) {
		// Looked up once; each enchantment below is resolved by key, and a missing key throws,
		// failing the test.
		var enchantments = h.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		String[] enchantmentNames = { "unbreaking", "mending", "vanishing_curse", "sharpness", "smite",
				"bane_of_arthropods", "looting", "fire_aspect", "sweeping_edge", "efficiency", "fortune", "silk_touch",
				"power", "punch", "flame", "infinity", "quick_charge", "piercing", "multishot", "impaling", "riptide",
				"loyalty", "channeling" };
		// Each row holds the upgraded item's namespace, its path, and the vanilla item path it is
		// compared against.
		for (String[] family : new String[][] { { "gearworkarsenal", "precision_bow", "bow" }, {
				"gearworkcrossbow", "gearwork_crossbow",
				"crossbow" }, { "gearworkarsenal", "precision_katana", "iron_sword" }, { "gearworkarsenal",
						"spring_knuckles", "iron_sword" }, { "gearworkarsenal", "flywheel_cleaver", "iron_axe" }, {
								"pneumatictrident", "pneumatic_trident", "trident" } }) {
			// The empty prefix is the base weapon; the others build ids such as
			// gearworkarsenal:netherite_precision_bow from the row above.
			for (String tier : new String[] { "", "netherite_", "trial_", "crimson_" }) {
				// The trident has no upgraded tiers
				if (family[0].equals("pneumatictrident") && !tier.isEmpty())
					continue;
				ItemStack upgraded = item(family[0] + ":" + tier + family[1]);
				ItemStack vanilla = item("minecraft:" + family[2]);
				for (String enchantmentName : enchantmentNames) {
					Enchantment enchantment = enchantments
							.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
									ResourceLocation.parse("minecraft:" + enchantmentName)))
							.value();
					// The check runs one way only: an upgrade must accept whatever the vanilla
					// item accepts, but may accept more.
					if (enchantment.isSupportedItem(vanilla))
						check(enchantment.isSupportedItem(upgraded),
								"Upgrade must retain " + enchantmentName + " eligibility: " + upgraded.getItem());
				}
			}
		}
		h.succeed();
	}

	/**
	 * Adds the amount of each main-hand modifier for the given attribute onto base, whatever the
	 * modifier's operation, so a +8 damage modifier with base 1.0 yields 9.0; a stack with no
	 * modifiers returns base unchanged.
	 */
	private static double stat(ItemStack stack, Holder<Attribute> attribute,
			double base) {
		// A one-element array lets the lambda below accumulate into a local.
		double[] value = { base };
		stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
				.forEach(EquipmentSlot.MAINHAND, (each, modifier) -> {
					if (each.equals(attribute))
						value[0] += modifier.amount();
				});
		return value[0];
	}

	@GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
	public static void cleaverIsAnAxeUpgrade(GameTestHelper h) {
		ItemStack vanillaAxe = new ItemStack(Items.IRON_AXE);
		ItemStack base = CleaverItems.BASE.toStack();
		check(CleaverItems.BASE.get() instanceof AxeItem,
				"Cleaver retains vanilla axe interactions");
		// The same bases of 1.0 and 4.0 are passed to both sides, so only the modifier amounts
		// decide each comparison.
		check(stat(base, Attributes.ATTACK_DAMAGE, 1.0) >= stat(vanillaAxe, Attributes.ATTACK_DAMAGE, 1.0),
				"Assembly must not reduce iron axe damage");
		check(stat(base, Attributes.ATTACK_SPEED, 4.0) >= stat(vanillaAxe, Attributes.ATTACK_SPEED, 4.0),
				"Assembly must not slow axe attacks");
		check(base.getMaxDamage() > vanillaAxe.getMaxDamage(), "Assembly increases durability");
		// Each upgraded tier is compared with the base cleaver, not with the tier before it.
		for (var tier : List.of(CleaverItems.NETHERITE, CleaverItems.TRIAL, CleaverItems.CRIMSON))
			check(stat(tier.toStack(), Attributes.ATTACK_DAMAGE, 1.0) > stat(base, Attributes.ATTACK_DAMAGE, 1.0),
					"Every tier improves base cleaver damage");
		h.succeed();
	}

	@GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
	public static void bowMatchesVanillaControls(GameTestHelper h) {
		ServerLevel level = h.getLevel();
		FakePlayer player = FakePlayerFactory.getMinecraft(level);
		// The player stands 80 blocks above the template with zero yaw and pitch, so every bow
		// fires from the same position and direction and the launch speeds stay comparable.
		player.setPos(h.absolutePos(new BlockPos(3, 2, 3)).above(80).getCenter());
		// Survival mode makes the bows require and consume arrows.
		player.getAbilities().instabuild = false;
		player.setYRot(0);
		player.setXRot(0);
		List<BowItem> tested = new ArrayList<>();
		// The vanilla bow goes first so the baseline speed and damage are recorded before any
		// upgrade is compared against them.
		tested.add((BowItem) Items.BOW);
		ExpansionItems.bows().forEach(bow -> tested.add(bow.get()));
		double baseline = 0;
		double baselineDamage = 0;
		for (BowItem bow : tested) {
			// Inventory, offhand and nearby arrows are reset on each pass so the ammo count and
			// the one-arrow check see only this bow's shot.
			player.getInventory().clearContent();
			player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
			var area = new AABB(player.blockPosition()).inflate(5);
			level.getEntitiesOfClass(AbstractArrow.class, area).forEach(Entity::discard);
			ItemStack stack = new ItemStack(bow);
			player.setItemSlot(EquipmentSlot.MAINHAND, stack);
			// With no arrows anywhere, the draw must be refused.
			check(!bow.use(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction(),
					"No ammunition must prevent survival draw");
			// Slot 1 holds the 32 arrows; the later check expects 31 there.
			player.getInventory().items.set(1, new ItemStack(Items.ARROW, 32));
			check(bow.use(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction(),
					"Right click starts draw like vanilla");
			check(bow.getUseAnimation(stack) == Items.BOW.getUseAnimation(stack), "Bow uses vanilla draw animation");
			// The remaining-ticks argument is 72000 minus the ticks drawn; for the vanilla bow,
			// two ticks give power (0.01 + 0.2) / 3 = 0.07, under its 0.1 firing threshold.
			bow.releaseUsing(stack, level, player, 72000 - 2);
			check(level.getEntitiesOfClass(AbstractArrow.class, area).isEmpty(), "Early release must not fire");
			bow.use(level, player, InteractionHand.MAIN_HAND);
			// Twenty drawn ticks give the vanilla bow full power 1.0.
			bow.releaseUsing(stack, level, player, 72000 - 20);
			var arrows = level.getEntitiesOfClass(AbstractArrow.class, area);
			check(arrows.size() == 1, "Full draw fires exactly one arrow");
			var arrow = arrows.getFirst();
			if (bow == Items.BOW) {
				baseline = arrow.getDeltaMovement().length();
				baselineDamage = arrow.getBaseDamage();
			} else {
				// A 0.1 tolerance absorbs small differences in launch speed.
				check(arrow.getDeltaMovement().length() >= baseline - .1,
						"Upgraded bow must retain vanilla launch speed");
				check(arrow.getBaseDamage() >= baselineDamage, "Upgrade must not reduce arrow damage");
			}
			// One survival shot should leave 31 of the 32 arrows and one point of damage on the
			// bow.
			check(player.getInventory().items.get(1).getCount() == 31, "One shot consumes one arrow");
			check(stack.getDamageValue() == 1, "One shot consumes one durability like vanilla");
			// Ends the draw so the next bow starts unused.
			player.stopUsingItem();
		}
		h.succeed();
	}

	private static ResourceLocation id(String value) {
		return ResourceLocation.parse(value);
	}

	/**
	 * Builds a one-item stack from a namespaced id string through the built-in item registry.
	 */
	private static ItemStack item(String id) {
		return new ItemStack(BuiltInRegistries.ITEM.get(id(id)));
	}

	/**
	 * The game test framework reports the thrown AssertionError as a failed test with this
	 * message.
	 */
	private static void check(boolean result, String message) {
		if (!result)
			throw new AssertionError(message);
	}

	@GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
	public static void smithingBranches(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		FakePlayer player = FakePlayerFactory.getMinecraft(level);
		// Pneumatic Boost at level 3 marks each stack so the test can see whether enchantments
		// survive smithing.
		Holder.Reference<Enchantment> enchantment = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
				.getHolderOrThrow(
						ResourceKey.create(Registries.ENCHANTMENT, id("creatorsword:pneumatic_boost")));
		for (String weapon : new String[] { "gearwork_crossbow", "flywheel_cleaver", "precision_katana",
				"precision_bow", "spring_knuckles" }) {
			// Only the crossbow has its own namespace; the recipe ids below all use
			// gearworkarsenal.
			String namespace = weapon.contains("crossbow") ? "gearworkcrossbow" : "gearworkarsenal";
			ItemStack current = item(namespace + ":" + weapon);
			// Damage 82, the enchantment, the custom name and, for the crossbow, a loaded arrow
			// are markers that every assembled result must carry over.
			current.setDamageValue(82);
			current.enchant(enchantment, 3);
			current.set(DataComponents.CUSTOM_NAME, Component.literal("Arsenal Test"));
			if (weapon.contains("crossbow"))
				current.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(Items.ARROW)));
			ItemStack previous = ItemStack.EMPTY;
			// Netherite must run first because it stores its result in previous, which trial and
			// crimson use as their base; in any other order they would get the empty stack.
			for (String tier : new String[] { "netherite", "trial", "crimson" }) {
				SmithingRecipe recipe = (SmithingRecipe) level.getRecipeManager()
						.byKey(id("gearworkarsenal:" + tier + "_" + weapon)).orElseThrow().value();
				String template = switch (tier) {
				case "netherite" -> "minecraft:netherite_upgrade_smithing_template";
				case "trial" -> "creatorsword:trial_smithing_template";
				default -> "creatorsword:crimson_afterglow_smithing_template";
				};
				// Trial and crimson branch from the Netherite result
				ItemStack base = tier.equals("netherite") ? current : previous;
				SmithingRecipeInput input = new SmithingRecipeInput(item(template), base, item(
						tier.equals("netherite") ? "minecraft:netherite_ingot" : "create:sturdy_sheet"));
				check(recipe.matches(input, level), "Correct smithing ingredients must match");
				// An iron axe base with the same template and addition must not match, so the
				// recipes accept only finished weapons.
				check(!recipe.matches(
						new SmithingRecipeInput(item(template), item("minecraft:iron_axe"), input.addition()), level),
						"Templates only upgrade completed weapons");
				ItemStack result = recipe.assemble(input, level.registryAccess());
				check(result.is(item(namespace + ":" + tier + "_" + weapon).getItem()), "Correct upgraded output");
				check(result.getDamageValue() == 82 && result.getEnchantmentLevel(enchantment) == 3
						&& result.getHoverName().getString().equals("Arsenal Test"),
						"Smithing preserves damage, enchantments, and names");
				// Every tier, including trial and crimson, must report exactly 2031 max damage and
				// fire resistance.
				check(result.getMaxDamage() == 2031 && result.has(DataComponents.FIRE_RESISTANT),
						"Upgrades use Netherite durability and fire resistance");
				check(result.getItem().isValidRepairItem(result, new ItemStack(Items.NETHERITE_INGOT)),
						"Upgrades repair with Netherite");
				if (weapon.contains("crossbow"))
					check(CrossbowItem.isCharged(result), "Smithing preserves loaded ammo");
				if (tier.equals("netherite"))
					previous = result;
			}
		}
		ItemStack base = GearworkCrossbowMod.CROSSBOW.toStack();
		ItemStack trial = GearworkCrossbowMod.TRIAL.toStack();
		// Both crossbows are freshly built stacks, so only the tier decides the winding ticks.
		check(GearworkCrossbowItem.loadingTicks(trial, player) < GearworkCrossbowItem.loadingTicks(base, player),
				"Trial crossbow winds faster");
		check(GearworkCrossbowMod.CRIMSON.get().tier.arrowDamageMultiplier > GearworkCrossbowMod.TRIAL.get().tier.arrowDamageMultiplier,
				"Crimson favors damage");
		player.setPos(helper.absolutePos(new BlockPos(3, 2, 3)).above(50).getCenter());
		player.setYRot(0);
		player.setXRot(0);
		player.getAbilities().instabuild = false;
		var crossbows = List.of(GearworkCrossbowMod.CROSSBOW.get(), GearworkCrossbowMod.NETHERITE.get(),
				GearworkCrossbowMod.TRIAL.get(), GearworkCrossbowMod.CRIMSON.get());
		// Expected arrow base damage for the crossbows in list order: base 2.0, Netherite and
		// trial 2.3, crimson 2.6.
		double[] arrowDamage = { 2.0, 2.3, 2.3, 2.6 };
		for (int i = 0; i < crossbows.size(); i++) {
			var area = new AABB(player.blockPosition()).inflate(5);
			// Arrows left by the previous crossbow are discarded so the size check counts only one
			// shot.
			for (AbstractArrow old : level.getEntitiesOfClass(AbstractArrow.class, area))
				old.discard();
			ItemStack crossbow = new ItemStack(crossbows.get(i));
			// The crossbow is loaded in advance, so no winding happens before the shot is checked.
			crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(Items.ARROW)));
			player.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
			crossbows.get(i).use(level, player, InteractionHand.MAIN_HAND);
			crossbows.get(i).releaseUsing(crossbow, level, player, 72000);
			var shots = level.getEntitiesOfClass(AbstractArrow.class, area);
			// Damage is compared within 0.01 to tolerate floating-point error.
			check(shots.size() == 1 && Math.abs(shots.getFirst().getBaseDamage() - arrowDamage[i]) < .01,
					"Actual arrow damage must reflect upgrade tier");
		}
		helper.succeed();
	}

	@GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
	public static void cleaverAssemblyAndStrike(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		// The axe starts with damage 42, which every assembly step must keep.
		ItemStack input = new ItemStack(Items.IRON_AXE);
		input.setDamageValue(42);
		for (String part : new String[] { "create:brass_sheet", "create:flywheel", "create:precision_mechanism" }) {
			// Each pass asks the sequenced assembly for the deploying step that matches the
			// current, possibly intermediate, stack, so the three parts must be listed in assembly
			// order.
			DeployerApplicationRecipe recipe = SequencedAssemblyRecipe
					.getRecipe(level, input, AllRecipeTypes.DEPLOYING.getType(), DeployerApplicationRecipe.class)
					.orElseThrow().value();
			// The recipe's second ingredient is the deployed part, tested against the expected
			// item.
			check(recipe.getIngredients().get(1).test(item(part)), "Cleaver assembly requires the correct part");
			// The first output of the applied step becomes the input of the next pass.
			input = RecipeApplier.applyRecipeOn(level, input, recipe, true).getFirst();
			check(input.getDamageValue() == 42, "Assembly keeps damage");
		}
		// The finished base cleaver must have a max damage of exactly 1561.
		check(input.is(CleaverItems.BASE.get()) && input.getMaxDamage() == 1561, "Assembly produces base cleaver");
		FakePlayer player = FakePlayerFactory.getMinecraft(level);
		player.getInventory().clearContent();
		player.getAbilities().instabuild = false;
		player.setPos(helper.absolutePos(new BlockPos(3, 2, 3)).above(30).getCenter());
		player.setYRot(0);
		player.setXRot(0);
		ItemStack weapon = CleaverItems.BASE.toStack();
		player.setItemSlot(EquipmentSlot.MAINHAND, weapon);
		ItemStack tank = item("create:copper_backtank");
		// The backtank starts with 100 air; two charges should leave 60.
		tank.set(AllDataComponents.BACKTANK_AIR, 100);
		player.setItemSlot(EquipmentSlot.CHEST, tank);
		Registry<Enchantment> enchantments = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		weapon.enchant(enchantments.getHolderOrThrow(
				ResourceKey.create(Registries.ENCHANTMENT, id("creatorsword:overdrive"))), 1);
		// Eighty ticks of charge with Overdrive 1 must give two charges.
		check(CleaverItems.BASE.get().charges(weapon, player, 80) == 2, "Overdrive permits two charges");
		var boost = enchantments
				.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, id("creatorsword:pneumatic_boost")));
		check(boost.value().isSupportedItem(weapon), "Pneumatic Boost supports cleaver");
		weapon.enchant(boost, 4);
		// Boost level 4 must bring the charge period under 40 ticks.
		check(CleaverItems.BASE.get().chargePeriod(weapon, player) < 40, "Boost shortens charge period");
		Cow target = EntityType.COW.create(level);
		// With 80 health, a strike can land without killing the cow, so the drop in health can be
		// measured.
		target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(80);
		target.setHealth(80);
		target.setNoAi(true);
		// With yaw zero the player faces +Z, so the cow sits 2 blocks straight ahead, raised 0.6.
		target.setPos(player.getX(), player.getY() + .6, player.getZ() + 2);
		level.addFreshEntity(target);
		CleaverItems.BASE.get().use(level, player, InteractionHand.MAIN_HAND);
		// 71920 is 80 ticks below 72000, matching the 80 ticks used for the charge count above.
		CleaverItems.BASE.get().releaseUsing(weapon, level, player, 71920);
		check(target.getHealth() < 80, "Charged cleaver strike must hit target in front");
		check(BacktankUtil.getAir(tank) == 60, "Two charges spend 40 air");
		check(player.getCooldowns().isOnCooldown(CleaverItems.BASE.get()), "Powered strike starts recovery");
		float health = target.getHealth();
		// The second release falls inside the cooldown started by the first, so the target's
		// health must not change.
		CleaverItems.BASE.get().releaseUsing(weapon, level, player, 71920);
		check(target.getHealth() == health, "Recovery blocks repeated powered strike");
		// Fresh stacks of each tier isolate each tier's own charge period.
		check(CleaverItems.TRIAL.get().chargePeriod(CleaverItems.TRIAL.toStack(), player) < CleaverItems.NETHERITE
				.get().chargePeriod(CleaverItems.NETHERITE.toStack(), player), "Trial winds faster than Netherite");
		helper.succeed();
	}
}
