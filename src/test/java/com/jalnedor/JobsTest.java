/*
 * Drives each feature through Host's typed commands, then checks what the client printed, which
 * screen is open, VolumeConfig's state and the files on disk. Each test begins with Host.reset,
 * but the host starts only once, so the game directory, options.txt and key bindings carry over
 * between tests, and a test that rebinds a key has to put it back. Clicks are screen coordinates
 * at the 427x240 size that reset sets, and the assertions that follow a click show what it hit;
 * for example, 213 150 leads from a mob's screen back to the list.
 */
package com.jalnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnedor.config.VolumeConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test for each job of the mod, driven as a player drives it, through the stand-in host. */
class JobsTest {

    /**
     * A list row as the "screen" command prints it: position, colour and label. The next row sits
     * 22 px lower, as the Zombie Villager row at y 84 in job4 shows.
     */
    private static final String ZOMBIE_ROW = "text 30 62 #FFEFEFEF Zombie";

    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void job1_entrypointsRegisterBothKeysInTheModsCategory() {
        assertTrue(Host.START_OUTPUT.contains("Common entrypoint initialised (id=jalnedor)"));
        assertTrue(Host.START_OUTPUT.contains("key mapping: Open volume picker = Right Shift [Mob Volume]"));
        assertTrue(Host.START_OUTPUT.contains("key mapping: Open volume picker (backup) = F12 [Mob Volume]"));
    }

    @Test
    void job2_rightShiftOrF12OpensThePicker() {
        // 344 is GLFW's code for Right Shift; the picker opens from having no screen at all.
        Host.run("key 344");
        assertEquals("JalneDorListScreen", Host.screenName());
        // Escape (256) closes the picker and F12 (301) opens it again; only the final screen is
        // checked.
        Host.run("key 256", "key 301");
        assertEquals("JalneDorListScreen", Host.screenName());
    }

    @Test
    void job3_anEditLandsInTheConfigFile() throws Exception {
        // Opens the picker, focuses the search box, filters to zombie, opens the first row, moves
        // the slider to 50% and presses Done. The exact text shows that only the overridden mob is
        // written, as an object indented by two spaces.
        Host.run("key 344", "click 150 20", "type zombie", "click 100 60", "click 142 75", "click 213 150");
        assertEquals("{\n  \"minecraft:zombie\": 50\n}", Files.readString(Host.configFile()));
    }

    @Test
    void job4_searchFiltersByDisplayName() {
        // The mixed-case query ZoM still matches Zombie, so matching ignores case.
        String out = Host.run("key 344", "click 150 20", "type ZoM", "screen");
        assertTrue(out.contains(ZOMBIE_ROW));
        assertTrue(out.contains("text 30 84 #FFEFEFEF Zombie Villager"));
        assertFalse(out.contains("Arrow"));
        // Back from a mob's screen the box still holds the search, and Backspace widens it.
        out = Host.run("click 100 60", "click 213 150", "click 150 20", "key 259", "screen");
        // Backspace turned zom into zo; the trailing newline makes the match cover the box's whole
        // text.
        assertTrue(out.contains("text 103 18 #FFE0E0E0 zo\n"));
        assertTrue(out.contains("Zombie Villager"));
        assertFalse(out.contains("Arrow"));
    }

    @Test
    void job5_theSliderSetsTheVolumeAndTheListShowsIt() {
        // The detail screen shows the new percent straight after the slider click, before Done is
        // pressed.
        String out = Host.run("key 344", "click 150 20", "type zombie", "click 100 60", "click 142 75", "screen");
        assertTrue(out.contains("text 180 56 #FF55FF55 Volume: 50%"));
        assertEquals(50, VolumeConfig.getPercent(Host.type("zombie")));
        out = Host.run("click 213 150", "screen");
        assertEquals("JalneDorListScreen", Host.screenName());
        // Back on the list, the zombie's row carries its percent in brackets.
        assertTrue(out.contains("(50%)"));
    }

    @Test
    void job6_resetAllAsksThenClearsEveryOverride() {
        VolumeConfig.setPercent(Host.type("cow"), 20);
        // At this size, 213 198 is Reset All, which first asks for confirmation.
        Host.run("key 344", "click 213 198");
        assertEquals("ConfirmScreen", Host.screenName());
        Host.run("click 150 142");
        assertEquals("JalneDorListScreen", Host.screenName());
        assertEquals(100, VolumeConfig.getPercent(Host.type("cow")));
        // After confirming, nothing is pending, so the cleared state is not waiting on a tick
        // save.
        assertFalse(VolumeConfig.isDirty());
    }

    @Test
    void job7_recentListsTheEditedMobs() {
        VolumeConfig.setPercent(Host.type("pig"), 40);
        // 316 20 opens the recent screen from the list; pig is the only recent edit, so it is the
        // first row, and clicking that row opens its detail screen.
        String out = Host.run("key 344", "click 316 20", "screen");
        assertEquals("JalneDorRecentEditsScreen", Host.screenName());
        assertTrue(out.contains("text 30 62 #FFEFEFEF Pig"));
        Host.run("click 100 60");
        assertEquals("JalneDorDetailScreen", Host.screenName());
    }

    @Test
    void job8_scalesAMobsSoundsThroughTheMixin() {
        VolumeConfig.setPercent(Host.type("zombie"), 50);
        // The sound command plays through the sound manager, where the zombie's 50% turns a volume
        // of 1.0 into 0.5.
        assertTrue(Host.run("sound minecraft:entity.zombie.ambient 1.0").contains("volume 0.5"));
    }

    @Test
    void job9_modMenuScreenRebindsTheOpenKey() throws Exception {
        // modmenu opens the keybind screen, 213 70 starts key capture and K (75) is pressed; the
        // screen is printed before and after, so both labels appear in the output.
        String out = Host.run("modmenu", "screen", "click 213 70", "key 75", "screen");
        assertTrue(out.contains("Open key: Right Shift"));
        assertTrue(out.contains("Mod Menu is not installed - the same keybind is editable in"));
        assertTrue(out.contains("Open key: K"));
        // The new binding is stored in options.txt under the mapping's translation key.
        assertTrue(Files.readString(Host.GAME_DIR.resolve("options.txt")).contains("key_key.jalnedor.open:key.keyboard.k"));
        // After Done, Right Shift no longer opens the picker, and K does.
        Host.run("click 213 220", "key 344");
        assertEquals("none", Host.screenName());
        Host.run("key 75");
        assertEquals("JalneDorListScreen", Host.screenName());
        // Puts Right Shift back, because later tests share this host's options and open the picker
        // with key 344.
        Host.run("modmenu", "click 213 70", "key 344");
    }

    @Test
    void job10_aRowNarratesItsMobAndPercent() {
        VolumeConfig.setPercent(Host.type("zombie"), 75);
        String out = Host.run("key 344", "click 150 20", "type zombie", "click 100 60");
        // Opening the row produces narration that joins the display name and the percent.
        assertTrue(out.contains("narrator: Zombie, 75%"));
    }
}
