/*
 * Two game tests for the pneumatic trident run in the empty template and fail by throwing from the
 * check helper. The first builds a water pool, places six mobs around a target, and hits the
 * target with a charged trident to test the slowing pulse. The second runs the three-step upgrade
 * recipe chain, then has a fake player wearing a Create backtank throw, charge, spin and dash.
 * Throughout that test the tank stack's air is set before each action and read back afterwards to
 * measure consumption. Charge is always built by repeated inventoryTick calls before the release
 * or dash that spends it.
 */
package dev.syroza.trident;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.armor.BacktankUtil;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pneumatictrident")
@PrefixGameTestTemplate(false)
public class TridentGameTests {
	/**
	 * Takes a full namespace:path string; ResourceLocation.parse throws on characters that are not
	 * allowed in an id.
	 */
	private static ResourceLocation id(String text) {
		return ResourceLocation.parse(text);
	}

	/**
	 * The item registry is a defaulted registry, so an unknown id yields a stack of its default
	 * item rather than an exception.
	 */
	private static ItemStack item(String id) {
		return new ItemStack(BuiltInRegistries.ITEM.get(id(id)));
	}

	/**
	 * An AssertionError thrown from a game test body fails that test, and the message becomes the
	 * reported reason.
	 */
	private static void check(boolean value, String message) {
		if (!value) throw new AssertionError(message);
	}

	@GameTest(templateNamespace = "pneumatictrident", template = "empty", timeoutTicks = 200)
	public static void guardianPulse(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		// The pool is 9×9 blocks wide and 3 deep (x and z from -4 to 4, y from 0 to 2), so 243
		// water blocks sit 30 blocks above the template position.
		BlockPos center = helper.absolutePos(new BlockPos(5, 4, 5)).above(30);
		for (int x = -4; x <= 4; x++)
			for (int z = -4; z <= 4; z++)
				for (int y = 0; y < 3; y++)
					level.setBlockAndUpdate(center.offset(x, y, z), Blocks.WATER.defaultBlockState());
		Cow target = EntityType.COW.create(level);
		// Raising max health to 40 lets the 11-damage hit leave the cow alive at 29.
		target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0);
		target.setHealth(40.0F);
		Zombie enemy = EntityType.ZOMBIE.create(level);
		Zombie dry = EntityType.ZOMBIE.create(level);
		Zombie distant = EntityType.ZOMBIE.create(level);
		Cow friend = EntityType.COW.create(level);
		Zombie blocked = EntityType.ZOMBIE.create(level);
		List<PathfinderMob> creatures = List.of(target, enemy, dry, distant, friend, blocked);
		// Each position is paired by index with the creature list above. Target is at the center,
		// enemy 1 east, dry 2 north, distant 4 south, friend 1 south and blocked 2 west.
		List<BlockPos> positions = List.of(
			center, center.east(), center.north(2), center.south(4), center.south(), center.west(2));
		for (int i = 0; i < creatures.size(); i++) {
			PathfinderMob entity = creatures.get(i);
			BlockPos pos = positions.get(i);
			entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
			level.addFreshEntity(entity);
			// baseTick refreshes the entity's water state, so isInWater is already true before any
			// damage is dealt.
			entity.baseTick();
		}
		// Draining the column only after the placement loop, then re-ticking dry, leaves that
		// zombie on record as out of water while the others stay submerged.
		for (int y = 0; y < 3; y++)
			level.setBlockAndUpdate(center.north(2).above(y), Blocks.AIR.defaultBlockState());
		dry.baseTick();
		// The stone wall at x-1, spanning z-2 to z+2, stands between the center and the blocked
		// zombie at west 2. It is placed after every baseTick, so the blocked zombie still counts
		// as in water.
		for (int z = -2; z <= 2; z++)
			for (int y = 0; y < 3; y++)
				level.setBlockAndUpdate(center.offset(-1, y, z), Blocks.STONE.defaultBlockState());
		check(target.isInWater() && enemy.isInWater() && !dry.isInWater(), "Pulse fixture must have submerged and dry targets");
		ThrownTrident trident = new ThrownTrident(level, target, PneumaticTridentMod.TRIDENT.toStack());
		// An impact_bonus of 1.0 in persistent data marks the projectile as charged; the
		// powered-throw test reads the same key.
		trident.getPersistentData().putDouble("pneumatictrident:impact_bonus", 1.0);
		check(target.hurt(level.damageSources().trident(trident, target), 8.0F), "Charged underwater damage must land");
		// The charged hit deals 10 + bonus damage, as in the later impact check: 40 - (10 + 1) =
		// 29.
		check(target.getHealth() == 29.0F, "Charged hit must retain 11 damage with no pulse damage bonus");
		check(enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Submerged nearby enemy must receive pulse slow");
		// A zombie starts at 20 health, so any area damage would show up here.
		check(enemy.getHealth() == 20.0F, "Pulse cannot add area damage");
		check(!dry.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Pulse must exclude dry enemies");
		check(!distant.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Pulse must respect its three-block radius");
		check(!friend.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Pulse must exclude passive creatures");
		check(!blocked.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Pulse must not pass through walls");
		enemy.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
		// Resetting invulnerableTime stops the hurt cooldown from swallowing the second hit.
		// Without it, the "one pulse" check would pass for the wrong reason.
		target.invulnerableTime = 0;
		target.setHealth(target.getMaxHealth());
		target.hurt(level.damageSources().trident(trident, target), 8.0F);
		check(!enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "A projectile may emit only one pulse");
		// A fresh projectile with no impact_bonus must slow neither the target nor the nearby
		// enemy.
		ThrownTrident plain = new ThrownTrident(level, target, PneumaticTridentMod.TRIDENT.toStack());
		target.invulnerableTime = 0;
		target.setHealth(target.getMaxHealth());
		target.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
		target.hurt(level.damageSources().trident(plain, target), 8.0F);
		check(!target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && !enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
			"Uncharged underwater hit must not pulse or slow");
		// Discarding the mobs keeps them from lingering in the test level after the test succeeds.
		for (PathfinderMob entity : creatures) entity.discard();
		helper.succeed();
	}

	@GameTest(templateNamespace = "pneumatictrident", template = "empty", timeoutTicks = 200)
	public static void upgradeAndPoweredThrows(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		// getHolderOrThrow fails the test outright if any of the three enchantments is not
		// registered.
		Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		var loyalty = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, id("minecraft:loyalty")));
		var overdrive = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, id("creatorsword:overdrive")));
		var pneumatic = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, id("creatorsword:pneumatic_boost")));
		// The damage, Loyalty level and custom name set here are checked after every processing
		// step to prove that they carry through.
		ItemStack base = new ItemStack(Items.TRIDENT);
		base.setDamageValue(72);
		base.enchant(loyalty, 3);
		base.set(DataComponents.CUSTOM_NAME, Component.literal("Ocean Keeper"));
		// upgraded starts as the vanilla trident and is replaced by each step's single output.
		ItemStack upgraded = base;
		String[] steps = {"socket_heart", "wash_socketed_trident", "install_precision_mechanism"};
		String[] ingredients = {"minecraft:trident", "pneumatictrident:heart_socketed_trident", "pneumatictrident:sea_washed_trident"};
		for (int step = 0; step < 3; step++) {
			// Recipes are looked up by id; orElseThrow fails the test if a step's recipe is
			// missing.
			Recipe<?> processing = level.getRecipeManager().byKey(id("pneumatictrident:" + steps[step])).orElseThrow().value();
			check(processing.getIngredients().getFirst().test(upgraded), "Step must accept the previous trident: " + steps[step]);
			check(!processing.getIngredients().getFirst().test(item("create:brass_sheet")), "Raw materials must not bypass trident base");
			// The wash step (step 1) has no second ingredient to check. Step 0 expects a heart of
			// the sea and step 2 a precision mechanism.
			if (step != 1) check(processing.getIngredients().get(1).test(item(step == 0 ? "minecraft:heart_of_the_sea" : "create:precision_mechanism")), "Correct deployer ingredient");
			List<ItemStack> outputs = RecipeApplier.applyRecipeOn(level, upgraded, processing, true);
			check(outputs.size() == 1 && outputs.getFirst().getCount() == 1, "Each process must produce exactly one item");
			upgraded = outputs.getFirst();
			check(upgraded.getDamageValue() == 72, "Damage must survive " + steps[step]);
			check(upgraded.getEnchantmentLevel(loyalty) == 3, "Loyalty must survive " + steps[step]);
			check(upgraded.getHoverName().getString().equals("Ocean Keeper"), "Name must survive " + steps[step]);
		}
		check(upgraded.is(PneumaticTridentMod.TRIDENT.get()), "Process must yield Pneumatic Trident");
		// 1561 differs from the vanilla trident's durability, yet damage 72 carried over
		// unchanged.
		check(upgraded.getMaxDamage() == 1561, "Upgrade must use its own durability");
		check(pneumatic.value().isSupportedItem(upgraded), "Pneumatic Boost compatibility");
		check(overdrive.value().isSupportedItem(upgraded), "Overdrive compatibility");
		check(level.getRecipeManager().byKey(id("pneumatictrident:pneumatic_trident")).isEmpty(), "Old smithing shortcut must be absent");
		check(level.getRecipeManager().byKey(id("pneumatictrident:pneumatic_upgrade_core")).isEmpty(), "Old core shortcut must be absent");
		FakePlayer player = FakePlayerFactory.getMinecraft(level);
		player.setPos(helper.absolutePos(new BlockPos(1, 2, 1)).getCenter());
		// Turning off instabuild makes the fake player act as a survival player, so the throw
		// logic does not take the creative path.
		player.getAbilities().instabuild = false;
		DataComponentType<Integer> air = AllDataComponents.BACKTANK_AIR;
		check(air != null, "Create air component must exist");
		ItemStack tank = item("create:copper_backtank");
		player.setItemSlot(EquipmentSlot.CHEST, tank);
		// Five throw cases are indexed together across these arrays. Each point of bonus adds 1.0
		// to the 2.5 base speed and costs 20 air. Case 1 uses 80 ticks with 100 air, giving bonus
		// 1, speed 3.5 and 80 air left. Case 2 has no air, so it falls back to 2.5 with no bonus.
		// Case 3 with Overdrive reaches bonus 2, speed 4.5 and spends 40 air. Case 4 uses
		// Pneumatic Boost, whose 45 ticks already give bonus 1.
		int[] durations = {20, 80, 80, 160, 45};
		int[] available = {100, 100, 0, 100, 100};
		int[] expectedAir = {100, 80, 0, 60, 80};
		double[] expectedSpeed = {2.5, 3.5, 2.5, 4.5, 3.5};
		double[] expectedBonus = {0.0, 1.0, 0.0, 2.0, 1.0};
		for (int i = 0; i < durations.length; i++) {
			ItemStack stack = PneumaticTridentMod.TRIDENT.toStack();
			if (i == 3) stack.enchant(overdrive, 1);
			if (i == 4) stack.enchant(pneumatic, 4);
			tank.set(air, available[i]);
			player.setItemSlot(EquipmentSlot.MAINHAND, stack);
			// Clearing the cooldown left by the previous case's throw lets every case throw.
			player.getCooldowns().removeCooldown(PneumaticTridentMod.TRIDENT.get());
			player.startUsingItem(InteractionHand.MAIN_HAND);
			// The remaining-use value is 72000 minus the desired hold time, so 71920 means the
			// trident was drawn for 80 ticks.
			stack.getItem().releaseUsing(stack, level, player, 72000 - durations[i]);
			// Only tridents owned by this player within 5 blocks are counted; the discard at the
			// end of each case keeps the count at one.
			var tridents = level.getEntitiesOfClass(ThrownTrident.class, new AABB(player.blockPosition()).inflate(5), t -> t.getOwner() == player);
			check(tridents.size() == 1, "Exactly one trident in case " + i);
			ThrownTrident trident = tridents.getFirst();
			// A tolerance of 0.15 absorbs small speed variations. The message reports speed, air,
			// tank count and bonus to help diagnose a failure.
			check(Math.abs(trident.getDeltaMovement().length() - expectedSpeed[i]) < 0.15, "Throw speed in case " + i + " actual=" + trident.getDeltaMovement().length() + " air=" + tank.getOrDefault(air, 0) + " tanks=" + BacktankUtil.getAllWithAir(player).size() + " bonus=" + trident.getPersistentData().getDouble("pneumatictrident:impact_bonus"));
			check(tank.getOrDefault(air, 0) == expectedAir[i], "Air consumption in case " + i);
			check(trident.getPersistentData().getDouble("pneumatictrident:impact_bonus") == expectedBonus[i], "Impact bonus in case " + i);
			check(trident.getWeaponItem().is(PneumaticTridentMod.TRIDENT.get()), "Projectile must retain custom pickup item");
			// The cast requires thrown tridents to implement VisualTrident; otherwise the cast
			// throws and fails the test.
			check(((VisualTrident) trident).pneumatictrident$getVisualItem().is(PneumaticTridentMod.TRIDENT.get()), "Projectile must synchronize custom visual");
			Cow target = EntityType.COW.create(level);
			target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0);
			target.setHealth(40.0F);
			check(target.hurt(level.damageSources().trident(trident, player), 8.0F), "Impact damage must apply");
			// Expected health is 40 - (10 + bonus); for example, case 3 ends at 28.
			check(Math.abs(target.getHealth() - (30.0 - expectedBonus[i])) < 0.01, "Actual impact damage in case " + i);
			// Java binds > tighter than ==, so this compares hasEffect against (bonus > 0). Only
			// throws that carry a bonus slow the target.
			check(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) == expectedBonus[i] > 0, "Only damaging charged throws apply undertow in case " + i);
			// The save-and-reload round trip checks that the item, visual model and charge all
			// survive serialization.
			CompoundTag saved = trident.saveWithoutId(new CompoundTag());
			ThrownTrident restored = new ThrownTrident(EntityType.TRIDENT, level);
			restored.load(saved);
			check(restored.getWeaponItem().is(PneumaticTridentMod.TRIDENT.get()), "Saved projectile must preserve item");
			check(((VisualTrident) restored).pneumatictrident$getVisualItem().is(PneumaticTridentMod.TRIDENT.get()), "Reloaded projectile must preserve model");
			check(restored.getPersistentData().getDouble("pneumatictrident:impact_bonus") == expectedBonus[i], "Saved projectile must preserve charge");
			trident.discard();
			// Stopping use resets the player before the next case starts using the item again.
			player.stopUsingItem();
		}
		ItemStack passive = PneumaticTridentMod.TRIDENT.toStack();
		player.setItemSlot(EquipmentSlot.MAINHAND, passive);
		tank.set(air, 100);
		// Each selected inventoryTick adds one charge tick while the tank has air. After 40 ticks
		// the stored count is 40, half of the 80-tick full charge.
		for (int i = 0; i < 40; i++) passive.getItem().inventoryTick(passive, level, player, 0, true);
		check(passive.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 40,
			"Holding must show half charge after two seconds");
		for (int i = 0; i < 40; i++) passive.getItem().inventoryTick(passive, level, player, 0, true);
		check(passive.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 80,
			"Holding must reach full charge without using item");
		player.startUsingItem(InteractionHand.MAIN_HAND);
		// A remaining-use value of 71990 is a 10-tick throw, too short on its own. The stored
		// 80-tick charge powers it instead, spending 20 air (100 to 80).
		passive.getItem().releaseUsing(passive, level, player, 71990);
		ThrownTrident charged = level.getEntitiesOfClass(ThrownTrident.class, new AABB(player.blockPosition()).inflate(5), t -> t.getOwner() == player).getFirst();
		check(tank.getOrDefault(air, 0) == 80, "Stored charge must power a short throw");
		check(charged.getWeaponItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
			.getInt("pneumatictrident_charge_ticks") == 0, "Returned trident must not reuse spent charge");
		charged.discard();
		player.stopUsingItem();
		tank.set(air, 0);
		// With the tank at 0, a tick must leave the stored counter at 0.
		passive.getItem().inventoryTick(passive, level, player, 0, true);
		check(passive.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 0,
			"Empty tank must not build pressure");
		ItemStack spin = PneumaticTridentMod.TRIDENT.toStack();
		spin.enchant(registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, id("minecraft:riptide"))), 3);
		player.setItemSlot(EquipmentSlot.MAINHAND, spin);
		tank.set(air, 100);
		// Riptide does not stop charging: 80 ticks still store 80.
		for (int i = 0; i < 80; i++) spin.getItem().inventoryTick(spin, level, player, 0, true);
		check(spin.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 80,
			"Riptide must also build charge");
		// Vanilla Riptide only launches a player who is in water or rain. Clear-weather time 0,
		// rain for 6000 ticks and full rain level, with the player moved 20 blocks up, make the
		// player wet from rain.
		level.setWeatherParameters(0, 6000, true, false);
		level.setRainLevel(1.0F);
		player.setPos(helper.absolutePos(new BlockPos(1, 20, 1)).getCenter());
		check(player.isInWaterOrRain(), "Riptide test must be wet");
		player.startUsingItem(InteractionHand.MAIN_HAND);
		// 71990 gives the 10-tick minimum draw that vanilla Riptide needs. The stored charge adds
		// the 20-air cost on top of the normal spin.
		spin.getItem().releaseUsing(spin, level, player, 71990);
		check(tank.getOrDefault(air, 0) == 80, "Charged Riptide must consume air");
		check(player.isAutoSpinAttack(), "Charged Riptide must preserve vanilla spin");
		// Weather is reset and the cooldown cleared so the rain and the spin's cooldown do not
		// affect the dash checks.
		level.setWeatherParameters(6000, 0, false, false);
		level.setRainLevel(0.0F);
		player.stopUsingItem();
		player.getCooldowns().removeCooldown(PneumaticTridentMod.TRIDENT.get());

		ItemStack diving = PneumaticTridentMod.TRIDENT.toStack();
		player.setItemSlot(EquipmentSlot.MAINHAND, diving);
		tank.set(air, 100);
		for (int i = 0; i < 80; i++) diving.getItem().inventoryTick(diving, level, player, 0, true);
		// Full charge alone is not enough; a dry player is refused, and the tank stays at 100.
		check(!PneumaticTridentMod.dash(player, diving), "Dash must reject dry players without spending air");
		check(tank.getOrDefault(air, 0) == 100, "Dry dash cannot consume air");
		BlockPos pool = player.blockPosition();
		for (int y = 0; y < 3; y++) level.setBlockAndUpdate(pool.above(y), Blocks.WATER.defaultBlockState());
		// baseTick picks up the newly placed water so isInWater reports true for the dash.
		player.baseTick();
		check(player.isInWater(), "Dash test must be submerged");
		player.setShiftKeyDown(true);
		var dashResult = diving.getItem().use(level, player, InteractionHand.MAIN_HAND);
		check(dashResult.getResult().consumesAction(), "Sneak-use must trigger underwater dash");
		// The dash sets the player's velocity so its length is 1.2.
		check(Math.abs(player.getDeltaMovement().length() - 1.2) < 0.01, "Dash must provide configured movement speed");
		check(tank.getOrDefault(air, 0) == 80, "Dash must consume one charge worth of air");
		check(diving.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 0,
			"Dash must clear pressure");
		// The successful dash sets a cooldown, so a second dash, recharged first so that only the
		// cooldown can refuse it, is refused and the air stays at 80.
		for (int i = 0; i < 80; i++) diving.getItem().inventoryTick(diving, level, player, 0, true);
		check(!PneumaticTridentMod.dash(player, diving), "Dash cooldown must prevent repeated movement");
		check(tank.getOrDefault(air, 0) == 80, "Rejected second dash cannot spend air");
		// With the cooldown cleared, the next refusal can only come from the fresh stack having no
		// stored charge.
		player.getCooldowns().removeCooldown(PneumaticTridentMod.TRIDENT.get());
		check(!PneumaticTridentMod.dash(player, PneumaticTridentMod.TRIDENT.toStack()), "Uncharged underwater dash must fail");
		tank.set(air, 0);
		// diving still holds the charge built by the recharge loop, so this refusal comes only
		// from the empty tank.
		check(!PneumaticTridentMod.dash(player, diving), "Stored charge without air cannot dash");
		tank.set(air, 100);
		diving.enchant(overdrive, 1);
		// 160 ticks stores two 80-tick charges under Overdrive. One dash spends one charge,
		// leaving 160 - 80 = 80 ticks, and takes air from 100 to 80.
		for (int i = 0; i < 160; i++) diving.getItem().inventoryTick(diving, level, player, 0, true);
		check(PneumaticTridentMod.dash(player, diving), "Overdrive must support underwater dash");
		check(tank.getOrDefault(air, 0) == 80, "Overdrive dash spends exactly one air charge");
		check(diving.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("pneumatictrident_charge_ticks") == 80,
			"Overdrive dash preserves its second stored charge");
		player.setShiftKeyDown(false);
		// The pool is drained and both slots emptied so the shared fake player and the level are
		// left without the test's water and items.
		for (int y = 0; y < 3; y++) level.setBlockAndUpdate(pool.above(y), Blocks.AIR.defaultBlockState());

		player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
		player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		helper.succeed();
	}
}
