/*
 * Checks bows and quivers on fake players in the shared server level. A bow draws from the quiver
 * found in the offhand, a Curios slot or the inventory. Draw time sets the arrow speed and the
 * tier sets its damage. Using a quiver loads arrows, cycles or unloads the selected stack, and
 * reports the result on the action bar and in its tooltip. Each test puts its player at a
 * different x beyond 6000, so the nearby-entity searches in one test never pick up arrows or items
 * from another.
 */
package dev.syroza;

import static dev.syroza.Fixtures.*;
import static dev.syroza.arsenal.AlchemistQuiverItem.*;
import static dev.syroza.arsenal.ExpansionItems.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.*;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 13 and 14: precision bow, alchemist quiver, Curios. */
class BowQuiverTest {
	/**
	 * Reading Fixtures.LOADER makes Fixtures load the mod and its level as soon as this class is
	 * initialized.
	 */
	static final Object MOD = LOADER;

	/**
	 * The x offsets used here (0, 10, 30, 40) keep players far enough apart for the 6-block arrow
	 * search and the 3-block drop search.
	 */
	static FakePlayer p(String name, double x) { return player(name, 6000 + x, 150, 0); }

	/**
	 * Finds every arrow near the player, including ones left from earlier shots, so tests discard
	 * their arrows once they have counted them.
	 */
	static List<AbstractArrow> shot(FakePlayer p) { return LEVEL.getEntitiesOfClass(AbstractArrow.class, p.getBoundingBox().inflate(6)); }

	/**
	 * Returns false when the use is refused, for example by a bow with no ammo at all.
	 */
	static boolean use(ItemStack s, FakePlayer p) { return s.use(LEVEL, p, MAIN_HAND).getResult().consumesAction(); }

	static String bar(FakePlayer p) { return p.actionBarMessage.getString(); }

	/**
	 * Gives the stored stacks in order, e.g. [63, 6, 64] after a save round trip.
	 */
	static List<Integer> counts(ItemStack q) { return contents(q).stream().map(ItemStack::getCount).toList(); }

	static ItemStack quiver(Supplier<? extends Item> q, Item arrow, int n) {
		ItemStack s = new ItemStack(q.get());
		load(s, new ItemStack(arrow, n));
		return s;
	}

	@Test
	void bowFiresFromOffhandQuiver() {
		FakePlayer p = p("BowQuiver", 0);
		ItemStack bow = BOW.toStack(), q = quiver(QUIVER, Items.SPECTRAL_ARROW, 8);
		p.setItemInHand(MAIN_HAND, bow);
		p.setItemInHand(OFF_HAND, q);
		assertTrue(use(bow, p));
		p.getInventory().items.set(1, new ItemStack(Items.ARROW, 10));
		// 71980 remaining ticks means 20 ticks held, counted from a use duration of 72000.
		bow.releaseUsing(LEVEL, p, 71980);
		// The 10 plain arrows were added after drawing began, yet the shot is spectral and comes
		// from the quiver, which drops from 8 to 7.
		assertTrue(counts(q).equals(List.of(7)) && shot(p).size() == 1 && shot(p).getFirst() instanceof SpectralArrow);
		// In instabuild mode a second shot fires without taking an arrow, so the selected stack
		// stays at 7 while two arrows now exist.
		p.getAbilities().instabuild = true;
		bow.releaseUsing(LEVEL, p, 71980);
		assertEquals(List.of(7, 2), List.of(selected(q).getCount(), shot(p).size()));
		shot(p).forEach(AbstractArrow::discard);
	}

	@Test
	void bowsDrawLikeVanillaWithTierDamageAndWinding() {
		FakePlayer p = p("BowTiers", 10);
		// Expected base damage for each entry of bows(), in order; the boosted bow at index 4
		// reuses entry 0 through i % 4.
		double[] damage = {2, 2.3, 2.3, 2.6};
		List<Double> speeds = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// Clears the arrows left by the previous round, so the first use with no ammo must
			// fail.
			p.getInventory().clearContent();
			ItemStack bow = i < 4 ? bows().get(i).toStack() : enchant(BOW.toStack(), "creatorsword:pneumatic_boost", 4);
			p.setItemInHand(MAIN_HAND, bow);
			assertFalse(use(bow, p));
			p.getInventory().items.set(1, new ItemStack(Items.ARROW, 32));
			assertTrue(use(bow, p));
			// A 2-tick draw is too short to fire anything.
			bow.releaseUsing(LEVEL, p, 72000 - 2);
			assertTrue(shot(p).isEmpty());
			bow.releaseUsing(LEVEL, p, 72000 - 20);
			AbstractArrow a = shot(p).getFirst();
			assertEquals(List.of(1, 31, 1), List.of(shot(p).size(), p.getInventory().items.get(1).getCount(), bow.getDamageValue()));
			assertEquals(3, a.getDeltaMovement().length(), 1e-4);
			assertEquals(damage[i % 4], a.getBaseDamage(), 1e-9);
			a.discard();
			bow.releaseUsing(LEVEL, p, 72000 - 10);
			// At full strength speed is 3 × (f² + 2f) / 3 with f = ticks / 20: 10 ticks give 1.25,
			// 12 give 1.56 and 14 give 1.89, so the trial bow's 10 / 0.8 = 12.5 is counted as 12
			// whole ticks.
			speeds.add(Math.round(shot(p).getFirst().getDeltaMovement().length() * 100) / 100.0);
			shot(p).forEach(AbstractArrow::discard);
		}
		// 10 ticks drawn count as 10, 10 / 0.8 on the trial bow, 10 x 1.4 with Pneumatic Boost IV
		assertEquals(List.of(1.25, 1.25, 1.56, 1.25, 1.89), speeds);
	}

	@Test
	void quiverLoadsCyclesUnloadsAndDescribes() {
		FakePlayer p = p("QuiverUse", 30);
		ItemStack q = QUIVER.toStack(), arrows = new ItemStack(Items.ARROW, 20);
		String a = arrows.getHoverName().getString(), s = new ItemStack(Items.SPECTRAL_ARROW).getHoverName().getString();
		p.setItemInHand(MAIN_HAND, q);
		p.setItemInHand(OFF_HAND, arrows);
		// The first use loads all 20 offhand arrows; the second loads 5 spectral arrows but keeps
		// the first stack selected.
		use(q, p);
		p.setItemInHand(OFF_HAND, new ItemStack(Items.SPECTRAL_ARROW, 5));
		use(q, p);
		assertEquals(List.of(true, "Selected: " + a + " × 20"), List.of(p.getOffhandItem().isEmpty(), bar(p)));
		p.setShiftKeyDown(true);
		// A sneaking use moves the selection to the next stack.
		use(q, p);
		assertEquals("Selected: " + s + " × 5", bar(p));
		List<Component> tip = new ArrayList<>();
		q.getItem().appendHoverText(q, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
		String t = tip.stream().map(Component::getString).toList().toString();
		// Joining the lines with List.toString puts them in brackets and separates them with
		// commas; the first line gives the capacity.
		assertTrue(t.startsWith("[6 arrow stacks;") && t.endsWith(", 5 × " + s + ", 20 × " + a + "]"), t);
		p.setShiftKeyDown(false);
		// A use without sneaking unloads the selected stack into the inventory and selects the
		// next one.
		use(q, p);
		assertEquals(List.of(5, "Selected: " + a + " × 20"), List.of(p.getInventory().countItem(Items.SPECTRAL_ARROW), bar(p)));
		// Slot 0 holds the quiver, so once slots 1 to 35 are full the unloaded 20 arrows cannot
		// fit and are dropped beside the player.
		for (int i = 1; i < 36; i++) p.getInventory().items.set(i, new ItemStack(Items.NETHERITE_INGOT, 64));
		use(q, p);
		List<ItemEntity> dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(3));
		assertEquals(List.of("Quiver empty", 20), List.of(bar(p), dropped.getFirst().getItem().getCount()));
		dropped.forEach(ItemEntity::discard);
	}

	@Test
	void loadTopsUpFillsTierSlotsRefusesOverflowAndSurvivesSaving() {
		for (var tier : quivers()) {
			int n = tier.get().tier.quiverSlots();
			ItemStack q = tier.toStack(), carried = new ItemStack(Items.ARROW, (n + 1) * 64), other = new ItemStack(Items.NETHERITE_INGOT, 9);
			// For n slots, a stack of (n + 1) × 64 arrows gives up n × 64, fills every slot and
			// keeps 64; non-arrows load nothing and are left untouched.
			assertEquals(List.of(n * 64, n, 64, 0, 9), List.of(load(q, carried), contents(q).size(), carried.getCount(), load(q, other), other.getCount()));
		}
		ItemStack q = quiver(QUIVER, Items.ARROW, 40), tipped = new ItemStack(Items.TIPPED_ARROW, 64);
		tipped.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
		// 40 + 30 plain arrows become 64 and 6, and the poison arrows take a third slot without
		// merging.
		assertEquals(List.of(30, 64), List.of(load(q, new ItemStack(Items.ARROW, 30)), load(q, tipped)));
		// A save and parse round trip must keep the counts and the potion component.
		ItemStack back = ItemStack.parseOptional(LEVEL.registryAccess(), (CompoundTag) q.save(LEVEL.registryAccess()));
		// Consuming takes from the first stack, giving 63.
		consume(back, 1);
		assertEquals(List.of(63, 6, 64), counts(back));
		assertEquals(new PotionContents(Potions.POISON), contents(back).get(2).get(DataComponents.POTION_CONTENTS));
	}

	@Test
	void findTriesOffhandThenCuriosThenInventorySkippingEmpty() {
		FakePlayer p = p("QuiverFind", 40);
		var slots = CuriosApi.getCuriosInventory(p).orElseThrow().getStacksHandler("quiver").orElseThrow().getStacks();
		// The Curios "quiver" slot takes neither arrows nor bows.
		assertFalse(slots.isItemValid(0, new ItemStack(Items.ARROW)) || slots.isItemValid(0, BOW.toStack()));
		for (var tier : quivers()) {
			ItemStack q = quiver(tier, Items.ARROW, 12);
			assertTrue(slots.isItemValid(0, q));
			slots.setStackInSlot(0, q);
			assertSame(q, find(p));
			consume(find(p), 1);
			assertEquals(List.of(11), counts(slots.getStackInSlot(0)));
		}
		ItemStack bow = BOW.toStack();
		p.setItemInHand(MAIN_HAND, bow);
		assertTrue(use(bow, p));
		bow.releaseUsing(LEVEL, p, 71980);
		// With no offhand quiver and no loose arrows, the bow draws from the Curios quiver, which
		// goes from 11 to 10.
		assertEquals(List.of(List.of(10), 1), List.of(counts(slots.getStackInSlot(0)), shot(p).size()));
		shot(p).forEach(AbstractArrow::discard);
		ItemStack curio = slots.getStackInSlot(0), inv = quiver(QUIVER, Items.ARROW, 1), off = quiver(QUIVER, Items.ARROW, 1);
		p.getInventory().items.set(0, QUIVER.toStack());
		p.getInventory().items.set(5, inv);
		// An empty offhand quiver and an empty quiver in slot 0 are skipped, so the loaded Curios
		// quiver is found first.
		p.setItemInHand(OFF_HAND, QUIVER.toStack());
		assertSame(curio, find(p));
		slots.setStackInSlot(0, QUIVER.toStack());
		// With the Curios quiver empty, the search falls through to the loaded quiver in inventory
		// slot 5.
		assertSame(inv, find(p));
		p.setItemInHand(OFF_HAND, off);
		slots.setStackInSlot(0, curio);
		// A loaded offhand quiver wins over a loaded Curios quiver.
		assertSame(off, find(p));
	}
}
