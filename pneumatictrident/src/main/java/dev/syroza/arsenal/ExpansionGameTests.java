/*
 * Runs the arsenal weapons inside a live server level as NeoForge game tests. It covers tiered
 * katana dashes and knuckle leaps, quiver storage and smithing upgrades, sheath tier selection and
 * its network codec, bow firing from an off-hand quiver, and Create sequenced assembly chains.
 * Each test builds its own fake player and stacks, then drives item methods or the KatanaDash,
 * KnuckleLeap, AlchemistQuiverItem and KatanaPresence helpers directly instead of waiting for real
 * ticks. Failures go through check, and every test calls helper.succeed only after all of its
 * checks pass.
 */
package dev.syroza.arsenal;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import dev.syroza.crossbow.GearworkCrossbowItem;
import dev.syroza.trident.PneumaticTridentMod;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.DeferredItem;

@GameTestHolder("gearworkarsenal")
@PrefixGameTestTemplate(false)
public class ExpansionGameTests {

    /**
     * A false condition throws AssertionError with the message, which aborts the test method
     * before helper.succeed is reached, so the framework records a failure.
     */
    private static void check(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    /**
     * Walks the katanas in registry order. For each tier it checks that the dash covers exactly
     * that tier's distance and goes farther than the previous tier's, then that the matching
     * spring knuckles launch with more forward speed than the previous tier's.
     */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void movementIncreasesWithTier(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // teleportTo is overridden to a plain setPos, so any teleport made on this player moves it
        // in place and the test can read getZ right away.
        FakePlayer player = new FakePlayer(level, new GameProfile(
                UUID.nameUUIDFromBytes("arsenal-tier-movement".getBytes()), "TierMovement")) {
            @Override
            public void teleportTo(double x, double y, double z) {
                setPos(x, y, z);
            }
        };
        // The origin sits 160 blocks above the test structure so the dashes run through empty
        // space. The chunk sixteen blocks further along +Z is loaded up front so movement toward
        // +Z does not reach an unloaded chunk.
        BlockPos origin = helper.absolutePos(new BlockPos(3, 2, 3)).above(160);
        level.getChunkAt(origin.offset(0, 0, 16));

        // Both running maxima start at zero, so the first tier only has to move forward at all.
        double previousDash = 0;
        double previousLeap = 0;
        for (DeferredItem<PrecisionKatanaItem> entry : ExpansionItems.katanas()) {
            // Position, facing and selected slot are reset on each pass, so every tier starts from
            // the same point looking along +Z.
            player.setPos(origin.getCenter());
            player.setYRot(0);
            player.setXRot(0);
            player.getInventory().selected = 0;
            ItemStack katana = entry.toStack();
            player.setItemSlot(EquipmentSlot.MAINHAND, katana);
            double start = player.getZ();
            // The dash is started along +Z with the tier's own dashDistance(true) and then stepped
            // eight times. The distance covered must beat the previous tier's and match
            // dashDistance to within 0.01 blocks.
            check(KatanaDash.begin(player, katana, new Vec3(0, 0, 1),
                    entry.get().tier.dashDistance(true), 9), "Tier dash starts");
            for (int i = 0; i < 8; i++) KatanaDash.step(player);
            double traveled = player.getZ() - start;
            check(traveled > previousDash
                            && Math.abs(traveled - entry.get().tier.dashDistance(true)) < 0.01,
                    "Each tier really travels farther in clear space");
            previousDash = traveled;

            WeaponTier tier = entry.get().tier;
            // Base items have unprefixed ids, while other tiers use the lowercased enum name; for
            // example, a NETHERITE tier looks up gearworkarsenal:netherite_spring_knuckles.
            String prefix = tier == WeaponTier.BASE ? "" : tier.name().toLowerCase(Locale.ROOT) + "_";
            ItemStack knuckles = new ItemStack(BuiltInRegistries.ITEM.get(
                    ResourceLocation.parse("gearworkarsenal:" + prefix + "spring_knuckles")));
            player.setPos(origin.getCenter());
            // The leap has to start from the ground, since knuckleLeapHitsOnlyOnLanding shows
            // begin is refused while airborne.
            player.setOnGround(true);
            player.setItemSlot(EquipmentSlot.MAINHAND, knuckles);
            check(KnuckleLeap.begin(player, knuckles, 6), "Tier leap starts");
            // Only the forward velocity right after begin is compared; the leap is never carried
            // through to a landing here.
            check(player.getDeltaMovement().z > previousLeap,
                    "Each knuckle tier launches farther forward");
            previousLeap = player.getDeltaMovement().z;
            // Before the next tier, the knuckles are removed and the leap is stepped once with an
            // empty hand. This is the same sequence that cancels a queued katana dash in
            // dashStopsAndCancelsAcrossTicks.
            player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            KnuckleLeap.step(player);
        }
        helper.succeed();
    }

    /** Every quiver tier respects its capacity, then the smithing upgrades keep the
     *  custom name and the stored tipped ammo. */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void quiverTierUpgradesKeepArrows(GameTestHelper helper) {
        // original is the base quiver that the netherite upgrade starts from. It is given a custom
        // name and filled with 24 poison tipped arrows so that later checks can show both survive
        // smithing.
        ServerLevel level = helper.getLevel();
        ItemStack original = ExpansionItems.QUIVER.toStack();
        original.set(DataComponents.CUSTOM_NAME,
                Component.literal("Loaded Quiver"));
        ItemStack tipped = new ItemStack(Items.TIPPED_ARROW, 24);
        tipped.set(DataComponents.POTION_CONTENTS,
                new PotionContents(Potions.POISON));
        AlchemistQuiverItem.load(original, tipped);
        ItemStack previous = ItemStack.EMPTY;
        for (DeferredItem<AlchemistQuiverItem> entry : ExpansionItems.quivers()) {
            ItemStack quiver = entry.toStack();
            AlchemistQuiverItem item = entry.get();
            // Offering one stack more than the tier's slot count fills every slot and leaves
            // exactly 64 behind. With four slots, for example, that is 320 arrows, of which 256
            // are stored.
            ItemStack carried = new ItemStack(Items.ARROW,
                    (item.tier.quiverSlots() + 1) * 64);
            AlchemistQuiverItem.load(quiver, carried);
            check(AlchemistQuiverItem.contents(quiver).size()
                            == item.tier.quiverSlots()
                            && carried.getCount() == 64,
                    "Each quiver respects its upgraded capacity");
            // The base quiver has no smithing recipe and only takes part in the capacity check.
            if (item.tier == WeaponTier.BASE) continue;

            String tier = item.tier.name().toLowerCase(Locale.ROOT);
            // The recipe id is the lowercased tier plus _alchemist_quiver. orElseThrow fails the
            // test if that id is not registered, and the cast expects a smithing recipe.
            SmithingRecipe recipe = (SmithingRecipe) level.getRecipeManager()
                    .byKey(ResourceLocation.parse("gearworkarsenal:"
                            + tier + "_alchemist_quiver")).orElseThrow().value();
            // Netherite pairs the vanilla upgrade template and a netherite ingot with the original
            // base quiver. Every other tier pairs its creatorsword template and a Create sturdy
            // sheet with previous.
            String template = tier.equals("netherite")
                    ? "minecraft:netherite_upgrade_smithing_template"
                    : tier.equals("trial")
                    ? "creatorsword:trial_smithing_template"
                    : "creatorsword:crimson_afterglow_smithing_template";
            SmithingRecipeInput input = new SmithingRecipeInput(
                    new ItemStack(BuiltInRegistries.ITEM.get(
                            ResourceLocation.parse(template))),
                    tier.equals("netherite") ? original : previous,
                    new ItemStack(tier.equals("netherite") ? Items.NETHERITE_INGOT
                            : BuiltInRegistries.ITEM.get(ResourceLocation.parse(
                            "create:sturdy_sheet"))));
            check(recipe.matches(input, level),
                    "Completed quiver upgrade ingredients match");
            // The assembled output must be this tier's quiver and must still carry the custom name
            // given to the base quiver.
            ItemStack upgraded = recipe.assemble(input, level.registryAccess());
            check(upgraded.is(item) && upgraded.getHoverName().getString()
                            .equals("Loaded Quiver"),
                    "Upgrade keeps custom name and returns correct quiver");
            // The selected stored ammo must still be the 24 poison arrows loaded into original,
            // compared through their potion components.
            ItemStack arrow = AlchemistQuiverItem.selected(upgraded);
            check(arrow.getCount() == 24
                            && arrow.get(DataComponents.POTION_CONTENTS)
                            .equals(AlchemistQuiverItem.selected(original)
                                    .get(DataComponents.POTION_CONTENTS)),
                    "Smithing preserves arrow count and potion components");
            // previous is replaced only by the netherite result, so every later tier upgrades from
            // the netherite quiver. A non-netherite tier reached before netherite would get an
            // empty stack and fail the match check.
            if (tier.equals("netherite")) previous = upgraded;
        }
        helper.succeed();
    }

    /** Full charge starts only the travel/windup state with no damage. The attack
     *  triggers exactly once on the tick that detects ground. */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void knuckleLeapHitsOnlyOnLanding(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // FakePlayerFactory hands back the same player for the same profile, so the inventory,
        // slot, creative flag, position and facing are reset before use.
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes("arsenal-leap-test".getBytes()), "LeapTest"));
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        // Creative mode is switched off so that the leap's durability cost shows up on the stack.
        player.getAbilities().instabuild = false;
        BlockPos origin = helper.absolutePos(new BlockPos(3, 2, 3)).above(90);
        player.setPos(origin.getCenter());
        player.setYRot(0);
        player.setXRot(0);
        player.setOnGround(true);

        ItemStack stack = ExpansionItems.KNUCKLES.toStack();
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // The zombie has no AI, no gravity and zero armor, and stands 1.3 blocks ahead along +Z.
        // It therefore stays put, and a landing hit lowers its health by exactly the weapon
        // damage.
        Zombie target = new Zombie(EntityType.ZOMBIE, level);
        target.setNoAi(true);
        target.setNoGravity(true);
        target.getAttribute(Attributes.ARMOR).setBaseValue(0);
        target.setPos(player.position().add(0, 0, 1.3));
        level.addFreshEntity(target);
        float health = target.getHealth();

        // The remaining-use count starts at 72000, as the full-charge call below shows. 71992
        // therefore means only eight ticks of charge against the sixteen the base knuckles need.
        ExpansionItems.KNUCKLES.get()
                .releaseUsing(stack, level, player, 71992);
        check(!KnuckleLeap.active(player) && stack.getDamageValue() == 0,
                "Incomplete charge cannot launch or consume durability");
        // At 20 ticks per second, 16 ticks is 0.8 seconds and the Trial knuckles' 12 ticks is 0.6
        // seconds.
        check(ExpansionItems.KNUCKLES.get().chargeTicks() == 16
                        && ExpansionItems.TRIAL_KNUCKLES.get()
                        .chargeTicks() == 12,
                "Base charge is 0.8 seconds; Trial retains faster winding");

        // The tab must list exactly 25 items, and a HashSet of them still holding 25 shows that
        // none repeat.
        List<Item> tabItems = ArsenalCreativeTab.items();
        check(tabItems.size() == 25
                        && new HashSet<>(tabItems).size() == 25,
                "Arsenal tab includes all 21 weapons and four quivers without duplicates");
        // Every registered item of the six weapon classes must be in the tab list, including the
        // crossbow and trident classes from other packages.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof PrecisionKatanaItem
                    || item instanceof PrecisionBowItem
                    || item instanceof SpringKnucklesItem
                    || item instanceof FlywheelCleaverItem
                    || item instanceof GearworkCrossbowItem
                    || item instanceof PneumaticTridentMod.PneumaticTrident) {
                check(tabItems.contains(item),
                        "Every registered Arsenal weapon appears in its creative tab");
            }
        }

        // Passing 72000 minus chargeTicks means exactly 16 ticks were held, the smallest charge
        // that should launch.
        ExpansionItems.KNUCKLES.get().releaseUsing(stack,
                level, player, 72000 - ExpansionItems.KNUCKLES.get()
                        .chargeTicks());
        check(KnuckleLeap.active(player) && player.getDeltaMovement().y > 0
                        && player.getDeltaMovement().z > 0,
                "Release launches upward and forward");
        check(target.getHealth() == health, "Launch cannot deal early damage");
        // A step while airborne must not hit. The next step, with ground detected, must land, deal
        // 6 damage and end the leap.
        player.setOnGround(false);
        KnuckleLeap.step(player);
        check(target.getHealth() == health,
                "Airborne windup cannot deal landing damage");
        player.setOnGround(true);
        KnuckleLeap.step(player);
        check(!KnuckleLeap.active(player) && target.getHealth() == health - 6,
                "Landing strikes exactly once for base damage");
        float afterLanding = target.getHealth();
        // One more step after landing confirms that the strike cannot repeat once the leap is
        // inactive.
        KnuckleLeap.step(player);
        check(target.getHealth() == afterLanding,
                "Repeated ticks cannot duplicate the strike");
        check(stack.getDamageValue() == 1, "Leap consumes one durability");

        // The cooldown left by the landed leap is cleared, so the refused begin below can only
        // come from the player being off the ground.
        player.getCooldowns().removeCooldown(stack.getItem());
        player.setOnGround(false);
        check(!KnuckleLeap.begin(player, stack, 6),
                "Cannot chain leaps while already airborne");
        player.setOnGround(true);
        // The selected slot is 0, so this empties the main hand. Together with discarding the
        // zombie, this leaves nothing behind on the shared fake player.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        target.discard();
        helper.succeed();
    }

    /** Prove that later obstruction stops motion across actual ticks rather than
     *  only in an initial admission raytrace. */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void dashStopsAndCancelsAcrossTicks(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        FakePlayer player = new FakePlayer(level, new GameProfile(
                UUID.nameUUIDFromBytes("arsenal-dash-ticks".getBytes()), "DashTicks")) {
            @Override
            public void teleportTo(double x, double y, double z) {
                setPos(x, y, z);
            }
        };
        // This origin is 100 blocks up, and the player faces +Z by default because rotation is
        // never changed here.
        BlockPos origin = helper.absolutePos(new BlockPos(3, 2, 3)).above(100);
        player.setPos(origin.getCenter());
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        ItemStack stack = ExpansionItems.KATANA.toStack();
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        double start = player.getZ();
        // Right after begin the player must have moved less than two blocks and still be dashing,
        // so the rest of the distance is left for later step calls.
        check(KatanaDash.begin(player, stack, new Vec3(0, 0, 1), 6, 9),
                "Dash can start in clear space");
        check(player.getZ() - start < 2 && KatanaDash.active(player),
                "Dash advances over multiple ticks");
        // A three-wide, three-tall stone wall is placed three blocks ahead only after the dash has
        // started, so any check made inside begin could not have seen it.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y < 3; y++) {
                level.setBlockAndUpdate(origin.offset(x, y, 3),
                        Blocks.STONE.defaultBlockState());
            }
        }
        // After eight steps the player must be short of the wall, no longer dashing, and not
        // overlapping any block.
        for (int i = 0; i < 8; i++) KatanaDash.step(player);
        check(player.getZ() < origin.getZ() + 3 && !KatanaDash.active(player)
                        && level.noCollision(player),
                "Later obstruction stops dash without entering wall");

        player.setPos(origin.getCenter());
        check(KatanaDash.begin(player, stack, new Vec3(0, 0, 1), 6, 9),
                "Second dash starts");
        // end records where the first tick of the second dash left the player.
        double end = player.getZ();
        // Emptying the main hand before the next step must cancel the dash without moving the
        // player any further.
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        KatanaDash.step(player);
        check(!KatanaDash.active(player) && player.getZ() == end,
                "Switching weapons cancels queued dash");
        helper.succeed();
    }

    /** Each tier gets its own hip variant for a one-sheath-at-a-time player. */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void sheathTracksKatanaTier(GameTestHelper helper) {
        // The shared fake player is reset, leaving every hotbar slot empty before the katanas are
        // placed.
        FakePlayer player = FakePlayerFactory.get(helper.getLevel(),
                new GameProfile(UUID.nameUUIDFromBytes("arsenal-sheath-test".getBytes()),
                        "SheathTest"));
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        check(KatanaPresence.selectedTier(player) == -1, "No katana means no sheath");
        // Tier indexes 0 to 3 follow both katanas() and WeaponTier.values(). Index 0 expects
        // unprefixed ids, and index 2, which the Trial check below ties to TRIAL, expects
        // trial_sheathed_katana and trial_katana_sheath.
        for (int tier = 0; tier < 4; tier++) {
            player.getInventory().items.set(0,
                    ExpansionItems.katanas().get(tier).toStack());
            check(KatanaPresence.selectedTier(player) == tier,
                    "Drawn katana selects matching tier");
            String prefix = tier == 0 ? ""
                    : WeaponTier.values()[tier].name().toLowerCase(Locale.ROOT) + "_";
            check(BuiltInRegistries.ITEM.getKey(ExpansionItems.hipItem(tier, false)).getPath()
                            .equals(prefix + "sheathed_katana"),
                    "Stored model matches tier");
            check(BuiltInRegistries.ITEM.getKey(ExpansionItems.hipItem(tier, true)).getPath()
                            .equals(prefix + "katana_sheath"),
                    "Empty sheath matches drawn tier");
            // Slot 1 is empty at this point, so the reported tier has to come from the katana left
            // in slot 0.
            player.getInventory().selected = 1;
            check(KatanaPresence.selectedTier(player) == tier,
                    "Sheathed tier persists after switching items");
            player.getInventory().selected = 0;
            // Round-trips a Presence through its stream codec on a registry-aware buffer, and
            // equality after decoding shows the tier survives. The finally block releases the
            // buffer even when check throws.
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                    Unpooled.buffer(), helper.getLevel().registryAccess());
            try {
                KatanaPresence.Presence message = new KatanaPresence.Presence(123, tier);
                KatanaPresence.Presence.CODEC.encode(buffer, message);
                check(message.equals(KatanaPresence.Presence.CODEC.decode(buffer)),
                        "Multiplayer payload preserves tier");
            } finally {
                buffer.release();
            }
        }
        // After the loop, slot 0 holds the tier-3 katana. Holding the Trial katana in slot 1 must
        // report 2, and selecting empty slot 2 must fall back to the first hotbar katana in slot 0
        // and report 3.
        player.getInventory().items.set(1, ExpansionItems.TRIAL_KATANA.toStack());
        player.getInventory().selected = 1;
        check(KatanaPresence.selectedTier(player) == 2,
                "Held tier wins with multiple katanas in hotbar");
        player.getInventory().selected = 2;
        check(KatanaPresence.selectedTier(player) == 3,
                "When stowed, first hotbar katana determines one sheath");
        player.getInventory().clearContent();
        check(KatanaPresence.selectedTier(player) == -1,
                "Removing katanas removes sheath");
        helper.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void quiverPersistenceAndCapacity(GameTestHelper helper) {
        ItemStack q = ExpansionItems.QUIVER.toStack();
        ItemStack stack = new ItemStack(Items.TIPPED_ARROW, 64);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
        // load returns how many arrows were stored and takes them out of the offered stack, here
        // all 64.
        check(AlchemistQuiverItem.load(q, stack) == 64 && stack.isEmpty(),
                "Loading consumes exactly the stored arrows");
        // Saving to a CompoundTag and parsing it back with the same registry access forces a full
        // serialization pass; the stored count and potion must both survive it.
        ItemStack reloaded = ItemStack.parseOptional(helper.getLevel().registryAccess(),
                (CompoundTag) q.save(helper.getLevel().registryAccess()));
        check(AlchemistQuiverItem.selected(reloaded).getCount() == 64,
                "Quiver survives item serialization");
        check(AlchemistQuiverItem.selected(reloaded).get(DataComponents.POTION_CONTENTS)
                .equals(new PotionContents(Potions.POISON)), "Potion components survive storage");
        // Only the reloaded copy is drawn from, so q still holds its 64 poison arrows for the
        // capacity part below.
        AlchemistQuiverItem.consume(reloaded, 1);
        check(AlchemistQuiverItem.selected(reloaded).getCount() == 63,
                "One shot consumes one arrow");

        // Five more full stacks go into q on top of the poison stack. The next load must then
        // store nothing and leave overflow at 64 rather than dropping it.
        for (int i = 0; i < 5; i++) AlchemistQuiverItem.load(q, new ItemStack(Items.ARROW, 64));
        ItemStack overflow = new ItemStack(Items.ARROW, 64);
        check(AlchemistQuiverItem.load(q, overflow) == 0 && overflow.getCount() == 64,
                "Full quiver cannot erase overflow");
        helper.succeed();
    }

    /** Drawing is legal with ammunition already stored in the off-hand quiver. */
    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void bowFiresFromQuiver(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes("arsenal-bow-test".getBytes()), "BowTest"));
        // The inventory is cleared, so the only ammunition available is the 8 spectral arrows
        // stored in the off-hand quiver.
        player.getInventory().clearContent();
        player.getAbilities().instabuild = false;
        player.setPos(helper.absolutePos(new BlockPos(3, 2, 3)).above(50).getCenter());
        player.setYRot(0);
        player.setXRot(0);
        ItemStack bow = ExpansionItems.BOW.toStack();
        ItemStack quiver = ExpansionItems.QUIVER.toStack();
        AlchemistQuiverItem.load(quiver, new ItemStack(Items.SPECTRAL_ARROW, 8));
        player.setItemSlot(EquipmentSlot.MAINHAND, bow);
        player.setItemSlot(EquipmentSlot.OFFHAND, quiver);

        // use must report a consuming result, which shows the draw can begin with ammo found only
        // in the quiver.
        check(ExpansionItems.BOW.get()
                        .use(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction(),
                "Bow can begin draw with quiver ammo alone");
        // 71980 remaining means 20 ticks of draw against the 72000 starting count.
        ExpansionItems.BOW.get()
                .releaseUsing(bow, level, player, 71980);
        check(AlchemistQuiverItem.selected(quiver).getCount() == 7,
                "Survival shot spends exactly one stored arrow");
        // Counts arrow entities within three blocks of the player's box; exactly one must exist
        // after the single survival shot.
        List<AbstractArrow> arrows =
                level.getEntitiesOfClass(AbstractArrow.class,
                        player.getBoundingBox().inflate(3));
        check(arrows.size() == 1, "Draw produces exactly one arrow entity");

        // Creative shooting must not consume the selected stored arrow.
        player.getAbilities().instabuild = true;
        ExpansionItems.BOW.get()
                .releaseUsing(bow, level, player, 71980);
        check(AlchemistQuiverItem.selected(quiver).getCount() == 7,
                "Creative shooting leaves stored ammo unchanged");
        helper.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void katanaStopsAtSolidWall(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        FakePlayer player = new FakePlayer(level, new GameProfile(
                UUID.nameUUIDFromBytes("arsenal-katana-test".getBytes()), "KatanaTest")) {
            @Override
            public void teleportTo(double x, double y, double z) {
                setPos(x, y, z);
            }
        };
        player.getInventory().clearContent();
        // The origin is 60 blocks up, and a three-wide, three-tall stone wall stands two blocks
        // ahead along +Z before the dash starts.
        BlockPos origin = helper.absolutePos(new BlockPos(3, 2, 3)).above(60);
        player.setPos(origin.getCenter());
        player.setYRot(0);
        player.setXRot(0);
        ItemStack katana = ExpansionItems.KATANA.toStack();
        player.setItemSlot(EquipmentSlot.MAINHAND, katana);
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y < 3; y++) {
                level.setBlockAndUpdate(origin.offset(x, y, 2), Blocks.STONE.defaultBlockState());
            }
        }
        double start = player.getZ();
        // 71960 remaining means 40 ticks of charge. The failure message records start, end, look
        // direction, chunk loading and collision to help diagnose where the dash went.
        ExpansionItems.KATANA.get()
                .releaseUsing(katana, level, player, 71960);
        check(player.getZ() > start && player.getZ() < origin.getZ() + 2,
                "Dash advances but cannot cross the wall: start=" + start
                        + ", end=" + player.getZ() + ", look=" + player.getLookAngle()
                        + ", loaded=" + level.hasChunkAt(origin)
                        + ", collision=" + level.noCollision(player));
        check(level.noCollision(player), "Dash final position does not intersect blocks");
        double end = player.getZ();
        // An identical second release straight after the dash must leave the player exactly where
        // it stopped.
        ExpansionItems.KATANA.get()
                .releaseUsing(katana, level, player, 71960);
        check(player.getZ() == end, "Recovery blocks repeated release calls");
        check(KatanaPresence.hasKatana(player),
                "Selected katana counts as hotbar presence");
        // Slot 1 is empty, so presence must come from the katana still in slot 0; clearing slot 0
        // then must remove it.
        player.getInventory().selected = 1;
        check(KatanaPresence.hasKatana(player),
                "Sheath stays present after switching hotbar slots");
        player.getInventory().items.set(0, ItemStack.EMPTY);
        check(!KatanaPresence.hasKatana(player),
                "Removing katana removes sheath presence");
        helper.succeed();
    }

    @GameTest(templateNamespace = "gearworkarsenal", template = "empty", timeoutTicks = 100)
    public static void expansionAssemblies(GameTestHelper helper) {
        // Each row lists the starting item, the finished weapon's path under gearworkarsenal, and
        // then the items deployed in order. The katana, for example, takes four steps: weighted
        // ejector, two precision mechanisms, then factory gauge.
        String[][] sequences = {
                {"minecraft:iron_sword", "precision_katana",
                        "create:weighted_ejector", "create:precision_mechanism",
                        "create:precision_mechanism", "create:factory_gauge"},
                {"minecraft:bow", "precision_bow",
                        "create:cogwheel", "create:precision_mechanism",
                        "create:brass_sheet"},
                {"create:brass_sheet", "spring_knuckles",
                        "create:iron_sheet", "create:andesite_alloy",
                        "create:weighted_ejector", "create:precision_mechanism"}
        };
        for (String[] sequence : sequences) {
            ItemStack current = new ItemStack(BuiltInRegistries.ITEM.get(
                    ResourceLocation.parse(sequence[0])));
            for (int i = 2; i < sequence.length; i++) {
                // Looks up the deploying step whose input matches the current in-progress stack;
                // orElseThrow fails the test when no step matches.
                DeployerApplicationRecipe step = SequencedAssemblyRecipe.getRecipe(helper.getLevel(),
                        current, AllRecipeTypes.DEPLOYING.getType(),
                        DeployerApplicationRecipe.class).orElseThrow().value();
                ItemStack expected = new ItemStack(BuiltInRegistries.ITEM.get(
                        ResourceLocation.parse(sequence[i])));
                // Ingredient 1 is the item being deployed. An unknown id resolves to air and gives
                // an empty stack, which the isEmpty guard rejects.
                check(!expected.isEmpty() && step.getIngredients().get(1).test(expected),
                        "Installed namespace and assembly step agree");
                // The first output of the applied step becomes the input for the next lookup.
                current = RecipeApplier.applyRecipeOn(helper.getLevel(), current,
                        step, true).getFirst();
            }
            // After the last deploy, the stack must be the finished gearworkarsenal weapon named
            // in the row.
            check(current.is(BuiltInRegistries.ITEM.get(ResourceLocation.parse(
                    "gearworkarsenal:" + sequence[1]))),
                    "Assembly produces completed weapon");
        }
        helper.succeed();
    }
}
