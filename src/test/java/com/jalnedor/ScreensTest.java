/*
 * Checks the screens' layout and input rules: first through typed commands and the printed draw
 * calls, and then, for MobRowButton, by building rows directly and reading the draw list from a
 * GuiGraphicsExtractor. Positions in the expected strings are absolute, so these tests depend on
 * the GUI size that Host.reset sets, 427x240, unless a test changes it with a size command. Key
 * bindings persist across tests, so the key-capture test restores Right Shift before it ends.
 */
package com.jalnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnedor.client.KeybindConfigScreen;
import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.widget.MobRowButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The screens' rules: search, scrolling, layouts, presets, key capture and the rows. */
class ScreensTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void searchWithNoMatchShowsTheHint() {
        String out = Host.run("key 344", "click 150 20", "type xyz", "screen");
        assertTrue(out.contains("No mob matches your search."));
        // Row labels are drawn in #FFEFEFEF, so the absence of that colour means no row was drawn
        // at all.
        assertFalse(out.contains("#FFEFEFEF"));
    }

    @Test
    void scrollingStaysInBoundsAndShowsOnlyRowsInTheList() {
        // Scrolling up by 3 while already at the top leaves Arrow in the first row's place.
        String top = Host.run("key 344", "scroll 100 100 3", "screen");
        assertTrue(top.contains("text 30 62 #FFEFEFEF Arrow"));
        // A scroll of -100 is far more than the list holds, so the view stops at the bottom rather
        // than running past it.
        String bottom = Host.run("scroll 100 100 -100", "screen");
        assertTrue(bottom.contains("text 30 168 #FFEFEFEF Zombie Villager"));
        assertTrue(bottom.contains("text 30 80 #FFEFEFEF Villager"));
        // Spider is scrolled above the visible area, and its absence shows that rows outside the
        // list area are not drawn.
        assertFalse(bottom.contains("Spider"));
        assertFalse(bottom.contains("Arrow"));
    }

    @Test
    void bottomButtonsStackWhenNarrowAndTakeTheirClicks() {
        String narrow = Host.run("key 344", "screen");
        // At 427 wide, Reset All at y 194 and Done at y 218 stack in one column; 213 222 lands on
        // Done and closes the picker.
        assertTrue(narrow.contains("text 186 194 #FFFFFFFF Reset All"));
        assertTrue(narrow.contains("text 201 218 #FFFFFFFF Done"));
        Host.run("click 213 222");
        assertEquals("none", Host.screenName());

        // At 640x360 both buttons share y 336, side by side. 384 340 hits Done; 256 340 hits Reset
        // All, and the click in the confirmation returns to the list.
        String wide = Host.run("size 640 360", "key 344", "screen");
        assertTrue(wide.contains("text 229 336 #FFFFFFFF Reset All"));
        assertTrue(wide.contains("text 372 336 #FFFFFFFF Done"));
        Host.run("click 384 340");
        assertEquals("none", Host.screenName());
        Host.run("key 344", "click 256 340", "click 265 165");
        assertEquals("JalneDorListScreen", Host.screenName());
    }

    @Test
    void recentScreenHintsAndItsDoneBelowManyRows() throws Exception {
        // With no edit times, the recent screen shows its hint instead of rows.
        Host.lastEdited().clear();
        assertTrue(Host.run("key 344", "click 316 20", "screen").contains("No mob volumes changed in the last 15 minutes."));

        for (String mob : new String[] {"arrow", "blaze", "cat", "chicken", "cow", "creeper", "enderman", "ghast", "horse"}) {
            VolumeConfig.setPercent(Host.type(mob), 50);
        }
        // The first click is Done on the recent screen showing the hint; reopening it shows the
        // nine edits.
        Host.run("click 213 230", "click 316 20");
        assertEquals("JalneDorRecentEditsScreen", Host.screenName());
        // With nine rows, Done still sits at y 230 and returns to the list.
        Host.run("click 213 230");
        assertEquals("JalneDorListScreen", Host.screenName());
        // On the recent screen, 213 30 focuses its own search box. Opening a matching row and
        // coming back leaves "co" in the box, drawn at x 97, y 30.
        Host.run("click 316 20", "click 213 30", "type co", "click 100 60", "click 213 150");
        assertTrue(Host.run("screen").contains("text 97 30 #FFE0E0E0 co\n"));
        // Typing xyz appends to the kept text, giving coxyz, which matches nothing.
        assertTrue(Host.run("click 213 30", "type xyz", "screen").contains("No mob matches your search."));
    }

    @Test
    void presetsMoveTheSliderAndTheConfig() {
        // 135 120 is the 0% preset, and it updates the stored config as well as the slider.
        Host.run("key 344", "click 150 20", "type zombie", "click 100 60", "click 135 120");
        assertEquals(0, VolumeConfig.getPercent(Host.type("zombie")));
        String out = Host.run("screen");
        // The percent is printed twice: at y 56 in the coloured label and at y 76 in white, which
        // tracks the slider.
        assertTrue(out.contains("text 183 56 #FF55FF55 Volume: 0%"));
        assertTrue(out.contains("text 183 76 #FFFFFFFF Volume: 0%"));
        // 290 120 is the 300% preset.
        assertTrue(Host.run("click 290 120", "screen").contains("text 177 76 #FFFFFFFF Volume: 300%"));
        // 213 120 returns the mob to the default, which removes the override instead of storing
        // 100.
        Host.run("click 213 120");
        assertFalse(VolumeConfig.isOverridden(Host.type("zombie")));
        // A slider click at x 248 gives 200%, where x 142 gave 50% in the jobs tests.
        Host.run("click 248 75");
        assertEquals(200, VolumeConfig.getPercent(Host.type("zombie")));
    }

    @Test
    void keyCaptureEscapeClearsAndClosingReturnsToTheParent() {
        // Escape while capturing unbinds the key rather than closing, and the screen stays open.
        String out = Host.run("key 344", "modmenu", "click 213 70", "key 256", "screen");
        assertTrue(out.contains("Open key: Not Bound"));
        assertEquals("KeybindConfigScreen", Host.screenName());
        // Capturing Right Shift rebinds the key; then Escape, with no capture running, closes back
        // to the list that opened the screen.
        Host.run("click 213 70", "key 344", "key 256");
        assertEquals("JalneDorListScreen", Host.screenName());

        // A null parent with true as the second argument shows the screen without the note about
        // Mod Menu.
        Minecraft.getInstance().setScreen(new KeybindConfigScreen(null, true));
        out = Host.run("screen");
        assertTrue(out.contains("Open key: Right Shift"));
        assertFalse(out.contains("Mod Menu is not installed"));
    }

    @Test
    void rowsShowASquareOnlyAtStopsKeepTheNamesStartAndTakeClicksOnlyInsideWhileVisible() {
        int[] clicks = {0};
        // A 100x20 row at (10, 10) for 150%, which is not a stop, so the percent is drawn as text
        // at x 70, y 16.
        MobRowButton row = new MobRowButton(10, 10, 100, 20, Component.literal("Cow"), 150, b -> clicks[0]++);
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
        row.extractRenderState(ctx, 0, 0, 0f);
        assertTrue(ctx.drawn().contains("text 70 16 #FFEFEFEF (150%)"));
        // At 0, 100 and 300 the row draws an 8x8 square from (94, 16) to (102, 24) in
        // dotColorFor's colour and no bracketed percent; a null name is allowed here.
        for (int stop : new int[] {0, 100, 300}) {
            ctx = new GuiGraphicsExtractor();
            new MobRowButton(10, 10, 100, 20, null, stop, b -> {}).extractRenderState(ctx, 0, 0, 0f);
            assertTrue(ctx.drawn().contains(String.format("fill 94 16 102 24 #%08X", VolumeConfig.dotColorFor(stop))));
            assertFalse(String.join("\n", ctx.drawn()).contains("%)"));
        }
        ctx = new GuiGraphicsExtractor();
        // A 60 px row cuts Zombie Villager to Zombie plus an ellipsis, still starting at x 6.
        new MobRowButton(0, 0, 60, 20, Component.literal("Zombie Villager"), 100, b -> {}).extractRenderState(ctx, 0, 0, 0f);
        assertTrue(ctx.drawn().contains("text 6 6 #FFEFEFEF Zombie\u2026"));

        // (110, 30) is the row's bottom-right corner, x 10 + 100 and y 10 + 20, and counts as
        // inside; one pixel further right, or one above the top, does not.
        assertTrue(row.mouseClicked(new MouseButtonEvent(110, 30), false));
        assertFalse(row.mouseClicked(new MouseButtonEvent(111, 30), false));
        assertFalse(row.mouseClicked(new MouseButtonEvent(50, 9), false));
        row.visible = false;
        // A hidden row ignores a click at a point inside it, so the counter ends at exactly 1.
        assertFalse(row.mouseClicked(new MouseButtonEvent(50, 20), false));
        assertEquals(1, clicks[0]);
    }
}
