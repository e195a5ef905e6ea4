/*
 * Checks that loading the mod through a JEI runner registers exactly one plugin and one
 * recipe-sequence category. It then inspects what that category produces for the single recipe
 * shown: its icon, slot layout, text labels, animated machines, filled shapes and hover tips. The
 * runner records every slot and draw call, so each assertion reads recorded data rather than
 * pixels.
 */
package dev.syroza;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.syroza.trident.PneumaticTridentMod;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;
import standin.jei.*;

/** Job 16: JEI finds the plugin, which shows the trident's three steps as one recipe. */
class JeiTest {
    @Test
    void tridentRecipeSequenceCategory() throws Exception {
        var jei = new JeiRunner(Fixtures.LOADER);
        assertEquals("pneumatictrident:jei_plugin", jei.plugins.getFirst().getPluginUid().toString());
        var shown = jei.shown.getFirst();
        var c = shown.category();
        // Six facts are packed into one list so that a failure reports all of them at once: one
        // category, one shown recipe, the category's id, its title, and a 180 by 148 canvas.
        assertEquals(List.of(1, 1, "pneumatictrident:recipe_sequence", "Recipe Sequence", 180, 148),
                List.of(jei.recorder.categories.size(), jei.shown.size(), c.getRecipeType().getUid().toString(), c.getTitle().getString(), c.getWidth(), c.getHeight()));
        var icon = new GuiGraphics();
        c.getIcon().draw(icon, 0, 0);
        assertTrue(icon.calls.getFirst().stack().is(PneumaticTridentMod.TRIDENT.get()));
        // Each slot is compared as role, x, y and item path, so moving any slot by a pixel or
        // reordering the slots fails.
        assertEquals("[INPUT 22 18 heart_of_the_sea, CATALYST 82 18 water_bucket, INPUT 142 18 precision_mechanism, INPUT 8 119 trident, OUTPUT 155 119 pneumatic_trident]",
                shown.layout().slots.stream().map(s -> s.role + " " + s.x + " " + s.y + " "
                        + BuiltInRegistries.ITEM.getKey(s.stacks.getFirst().getItem()).getPath()).toList().toString());
        var calls = shown.graphics().calls;
        assertEquals(List.of("I", "Socket", "II", "Wash", "III", "Install", "One pass"), calls.stream().filter(x -> x.text() != null).map(GuiGraphics.Call::text).toList());
        assertEquals(2, calls.stream().filter(x -> x.op().equals("AnimatedDeployer")).count());
        assertTrue(calls.stream().anyMatch(x -> x.stack() != null && x.stack().is(Fixtures.item("create:encased_fan").getItem())));
        assertEquals(7, calls.stream().filter(x -> x.op().equals("fill")).count(), "water band, arrow shaft and head");
        var tips = shown.tips();
        // The first tip sits at y 36 and the last at y 112. The loop then maps each tip's x to a
        // column: under 60 is the socket step, under 120 the fan wash, and anything else the
        // install step.
        assertEquals(List.of(36, 112), List.of(tips.getFirst().y(), tips.getLast().y()));
        for (var t : tips) assertTrue(t.lines().getFirst().startsWith(t.x() < 60 ? "Deployer: socket" : t.x() < 120 ? "Encased Fan" : "Deployer: install"), t.toString());
    }
}
