/*
 * Game tests that run the arsenal's weapons in a live level: a katana dash hitting a row of cows,
 * Creator enchantment eligibility across weapon ids and tier prefixes, cleaver damage with air use
 * and shared cooldown, cleaver charge thresholds, and the vanilla trident's mechanical crafting
 * recipe. Each test builds its own fake player, entities and item stacks, calls the item methods
 * directly, and checks the outcome through check or helper.assertTrue before calling
 * helper.succeed. A failed check throws, so the test ends at the first broken expectation and
 * skips the succeed call. Spawned cows are discarded, and cached fake players have their
 * inventories cleared, so leftovers do not leak between tests.
 */
package dev.syroza.arsenal;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.equipment.armor.BacktankUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing turned off, the template name "empty" in each test is looked up as given rather
 * than with the class name prepended, and the tests are registered under the gearworkarsenal
 * namespace.
 */
@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public final class ReleaseGameTests {
    /**
     * Throws directly so a failed condition ends the test with its message.
     */
    private static void check(boolean ok, String message) {
        if (!ok) throw new AssertionError(message);
    }

    /**
     * Passing 71,960 remaining use ticks stands for a 40-tick hold, measured against the 72,000
     * base that the cleaver test also subtracts from.
     */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void katanaSlashHitsMultipleTargetsOnce(GameTestHelper helper) {
        var level = helper.getLevel();
        // teleportTo only sets the position on this fake player.
        var player = new FakePlayer(level,
                new GameProfile(UUID.nameUUIDFromBytes(
                        "arsenal-multi-slash".getBytes(StandardCharsets.UTF_8)), "SlashTest")) {
            @Override public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
        };
        // The test runs 80 blocks above the template so the dash path is open air.
        Vec3 start = helper.absolutePos(new BlockPos(3, 2, 3)).above(80).getCenter();
        // Loads the chunks at the start and 7 blocks along +Z, covering the six-block dash.
        level.getChunkAt(BlockPos.containing(start));
        level.getChunkAt(BlockPos.containing(start.add(0, 0, 7)));
        player.setPos(start);
        // Yaw 0 and pitch 0 face +Z, straight through the three cows placed ahead.
        player.setYRot(0);
        player.setXRot(0);
        var stack = ExpansionItems.KATANA.toStack();
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);

        ArrayList<Cow> cows = new ArrayList<>();
        // All three offsets fall inside the six blocks the dash is expected to cover, so every cow
        // is in the path. The 1.5-block spacing means one slash has to pass through several
        // targets.
        for (double offset : new double[] {1.5, 3.0, 4.5}) {
            Cow cow = EntityType.COW.create(level);
            // 100 health keeps each cow alive after a hit, so exactly 9 damage shows as 91 health.
            cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
            cow.setHealth(100);
            cow.setNoAi(true);
            cow.setNoGravity(true);
            cow.setPos(start.add(0, 0, offset));
            level.addFreshEntity(cow);
            cows.add(cow);
        }
        // Releasing the item starts the dash. The loop below then advances it, so no world ticks
        // are needed between release and the checks.
        ExpansionItems.KATANA.get().releaseUsing(stack, level, player, 71_960);
        // Drives the dash manually for 8 steps instead of waiting on world ticks.
        for (int i = 0; i < 8; i++) KatanaDash.step(player);

        // Each cow is checked for exactly nine damage, then removed from the level. This way a
        // failed assertion still reports health, distance and travel for the first cow that
        // differs.
        cows.forEach(cow -> {
            helper.assertTrue(Math.abs(cow.getHealth() - 91F) < 0.01,
                    "One slash must hit each target once for nine damage; health=" + cow.getHealth()
                            + ", target distance=" + (cow.getZ() - start.z) + ", player travel=" + (player.getZ() - start.z));
            cow.discard();
        });
        // Six blocks of travel along +Z confirms the dash ran its full length, because yaw 0
        // points the movement along that axis.
        check(Math.abs(player.getZ() - start.z - 6.0) < 0.01, "Perfect base slash travels six blocks");
        check(stack.getDamageValue() == 2 && player.getCooldowns().isOnCooldown(stack.getItem()),
                "One dash consumes two durability and starts recovery");
        helper.succeed();
    }
    /**
     * For each base id, a variant is built by putting the prefix after the namespace. For example,
     * "gearworkarsenal:flywheel_cleaver" with "netherite_" becomes
     * "gearworkarsenal:netherite_flywheel_cleaver".
     */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void creatorsSwordCompatibility(GameTestHelper helper) {
        var registry = helper.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // Each weapon id is checked in every variant prefix against every enchantment.
        for (String kind : new String[]{"gearworkcrossbow:gearwork_crossbow", "gearworkarsenal:flywheel_cleaver",
                "gearworkarsenal:precision_katana", "gearworkarsenal:precision_bow", "gearworkarsenal:spring_knuckles",
                "pneumatictrident:pneumatic_trident"}) {
            // values[0] holds the namespace and values[1] the path, so only the path gets the tier
            // prefix.
            var values = kind.split(":");
            for (String variant : new String[]{"", "netherite_", "trial_", "crimson_"}) {
                // The trident id exists only without a prefix.
                if (values[0].equals("pneumatictrident") && !variant.isEmpty()) continue;
                var expectedStack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(values[0] + ":" + variant + values[1])));
                for (String expectedId : new String[]{"pneumatic_boost", "overdrive", "sturdy", "inertial_storage",
                        "relay_impact", "sticky_tongue"}) {
                    // Sturdy fits everything. Pneumatic boost fits all but knuckles. Overdrive
                    // fits only crossbow, cleaver and trident. The remaining enchantments fit none
                    // of these.
                    boolean expected = expectedId.equals("sturdy")
                            || expectedId.equals("pneumatic_boost") && !kind.contains("knuckles")
                            || expectedId.equals("overdrive")
                            && (kind.contains("crossbow") || kind.contains("cleaver") || kind.contains("trident"));
                    // getHolderOrThrow makes the test fail at once if a creatorsword enchantment
                    // is not registered, instead of treating it as unsupported. As a worked case,
                    // spring_knuckles with pneumatic_boost expects false, while pneumatic_trident
                    // with overdrive expects true.
                    var holder = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                            ResourceLocation.parse("creatorsword:" + expectedId)));
                    // The check compares in both directions, so an enchantment that is wrongly
                    // accepted fails just as one that is wrongly rejected.
                    check(holder.value().isSupportedItem(expectedStack) == expected,
                            "Creator enchantment eligibility: " + kind + " " + variant + " " + expectedId);
                }
            }
        }
        helper.succeed();
    }
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void cleaverDamageAndRecovery(GameTestHelper helper) {
        var level = helper.getLevel();
        // The factory hands back the same cached fake player for this profile on later calls,
        // which is why its inventory is cleared before and after the test.
        var player = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes("gearwork-damage-test".getBytes(StandardCharsets.UTF_8)), "ArsenalDamage"));
        player.getInventory().clearContent();
        // Survival rules apply, so charging needs and consumes backtank air.
        player.getAbilities().instabuild = false;
        var tank = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:copper_backtank")));
        player.setItemSlot(EquipmentSlot.CHEST, tank);
        var overdriveHolder = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ResourceKey.create(
                Registries.ENCHANTMENT, ResourceLocation.parse("creatorsword:overdrive")));

        // Covers zero, one and two charges. Overdrive is enchanted so a second charge is possible.
        for (int charges = 0; charges <= 2; charges++) {
            var stack = CleaverItems.BASE.toStack();
            stack.enchant(overdriveHolder, 1);
            player.setItemSlot(EquipmentSlot.MAINHAND, stack);
            player.getCooldowns().removeCooldown(CleaverItems.BASE.get());
            // Clears leftover cooldown and attack strength from the previous iteration before
            // charging.
            player.resetAttackStrengthTicker();
            // Thirty player ticks run before each charge attempt, so the attack-strength state is
            // the same on every iteration.
            for (int i = 0; i < 30; i++) player.doTick();
            var base = helper.absolutePos(new BlockPos(3, 2, 3)).above(40);
            player.setPos(base.getCenter());
            player.setYRot(0);
            player.setXRot(0);
            player.setOnGround(true);
            player.fallDistance = 0F;
            // Air is refilled each iteration so consumption is measured from 100.
            tank.set(AllDataComponents.BACKTANK_AIR, 100);
            Cow cow = EntityType.COW.create(level);
            cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
            cow.setHealth(100);
            cow.setNoAi(true);
            cow.setPos(player.getX(), player.getY() + 0.6, player.getZ() + 2);
            level.addFreshEntity(cow);

            // This gives hold lengths of 39, 40 and 80 ticks for zero, one and two charges. The
            // expected values below treat 40 ticks as one full charge, so 39 ticks stays one tick
            // short of the first charge.
            CleaverItems.BASE.get().releaseUsing(stack, level, player,
                    72_000 - (charges == 0 ? 39 : charges * 40));
            float damage = 100F - cow.getHealth();
            // Expected damage works out as 0, 11 and 13. With no charge there is no strike, and
            // each charge adds 2 to a base of 9. The cow sits two blocks ahead and 0.6 higher, in
            // line with the player's facing.
            check(Math.abs(damage - (charges == 0 ? 0 : 9 + 2 * charges)) < 0.01,
                    "Exact base powered damage for " + charges + " charges; got " + damage);
            // Each completed charge costs 20 air, so the tank should read 100, 80 and 60 across
            // the three iterations.
            check(BacktankUtil.getAir(tank) == 100 - charges * 20, "Only completed successful charges consume air");
            if (charges > 0) {
                for (var cleaver : List.of(CleaverItems.BASE, CleaverItems.NETHERITE,
                        CleaverItems.TRIAL, CleaverItems.CRIMSON)) {
                    // Releasing one cleaver puts all four tier items on cooldown.
                    check(player.getCooldowns().isOnCooldown(cleaver.get()), "Recovery is shared across cleaver tiers");
                }
                float health = cow.getHealth();
                // A second release with an 80-tick hold, made while the cooldown is active, must
                // leave the cow's health exactly where it was.
                CleaverItems.BASE.get().releaseUsing(stack, level, player, 71_920);
                check(cow.getHealth() == health, "Cooldown blocks repeated strikes");
                check(cow.getActiveEffects().isEmpty(), "Cleaver has no undocumented potion effect");
            }
            // The cow is removed before the next iteration spawns a fresh one, so damage is
            // measured against a single target each time.
            cow.discard();
            // Ends the use so the next iteration starts clean.
            player.stopUsingItem();
        }
        player.getInventory().clearContent();
        helper.succeed();
    }

    /**
     * Calls charges and chargePeriod directly, without releasing the item, to find the exact tick
     * where each charge becomes available for all four tiers.
     */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void cleaverChargeBoundaries(GameTestHelper helper) {
        // The shared default fake player may carry items from earlier use, so its inventory is
        // cleared at both ends of the test.
        var player = FakePlayerFactory.getMinecraft(helper.getLevel());
        player.getInventory().clearContent();
        player.getAbilities().instabuild = false;
        var registry = helper.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var overdrive = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.parse("creatorsword:overdrive")));
        var boost = registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.parse("creatorsword:pneumatic_boost")));
        for (var cleaver : List.of(CleaverItems.BASE, CleaverItems.NETHERITE,
                CleaverItems.TRIAL, CleaverItems.CRIMSON)) {
            var item = cleaver.get(); var stack = cleaver.toStack();
            player.setItemSlot(EquipmentSlot.MAINHAND, stack);
            // The chest slot is emptied so that every tier begins with no air source, even after
            // the previous tier's loop left a tank equipped.
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            // No backtank yields no charges, however long the hold.
            check(item.charges(stack, player, 200) == 0, "Survival requires air for every tier");
            var tank = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:copper_backtank")));
            tank.set(AllDataComponents.BACKTANK_AIR, 100);
            player.setItemSlot(EquipmentSlot.CHEST, tank);
            // The baseline period is measured with a full tank and no enchantments. Every later
            // threshold is expressed as a multiple of it.
            int first = item.chargePeriod(stack, player);
            // Charges count only whole periods. One tick short gives zero.
            check(item.charges(stack, player, first - 1) == 0, "Partial charge must not become a powered strike");
            check(item.charges(stack, player, first) == 1, "First charge becomes available on its exact tick");
            check(item.charges(stack, player, first * 2) == 1, "Without Overdrive capacity remains one");
            check(overdrive.value().isSupportedItem(stack) && boost.value().isSupportedItem(stack),
                    "Both Creator enchantments support every cleaver tier");
            stack.enchant(overdrive, 1);
            // Even with Overdrive, one tick short of the second full period still gives only one
            // charge.
            check(item.charges(stack, player, first * 2 - 1) == 1, "Partial second charge remains one");
            check(item.charges(stack, player, first * 2) == 2, "Full second charge requires Overdrive");
            // 20 air covers only one charge, so Overdrive's second charge is capped by air.
            tank.set(AllDataComponents.BACKTANK_AIR, 20);
            check(item.charges(stack, player, first * 2) == 1, "Air limits Overdrive capacity");
            // Boost IV is added while the tank is still at 20 air, and the check compares its
            // period against the plain baseline measured before any enchantment.
            stack.enchant(boost, 4);
            check(item.chargePeriod(stack, player) < first, "Boost IV reduces winding time");
        }
        player.getInventory().clearContent();
        helper.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void vanillaTridentMechanicalRecipe(GameTestHelper helper) {
        // orElseThrow makes the test fail straight away if no recipe with this id is loaded.
        var recipe = helper.getLevel().getRecipeManager().byKey(ResourceLocation.parse("gearworkarsenal:vanilla_trident"))
                .orElseThrow().value();
        // Checking the serializer's identity rules out a shaped or shapeless vanilla recipe with
        // the same id and output.
        check(recipe.getSerializer() == AllRecipeTypes.MECHANICAL_CRAFTING.getSerializer(),
                "Trident must require mechanical crafters");
        var result = recipe.getResultItem(helper.getLevel().registryAccess());
        check(result.is(Items.TRIDENT) && result.getCount() == 1, "Produces exactly one vanilla trident");
        // Ingredients include empty slots, so 25 means a 5x5 grid. 11 of them are filled.
        check(recipe.getIngredients().size() == 25, "Pattern requires a five-by-five crafting area");
        // Only non-empty ingredients are counted, so blank cells in the 5x5 pattern do not add to
        // the component total.
        long filled = recipe.getIngredients().stream().filter(ingredient -> !ingredient.isEmpty()).count();
        check(filled == 11, "Recipe consumes eleven components");
        helper.succeed();
    }

}
