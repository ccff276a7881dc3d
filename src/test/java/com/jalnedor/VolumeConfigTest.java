/*
 * Checks VolumeConfig's own rules by writing the config file and reloading it, calling its setters
 * directly, editing its edit-time map through Host.lastEdited, and ticking the host for the timed
 * save. Saved files are compared with whitespace removed, so the indentation does not matter here.
 */
package com.jalnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnedor.config.VolumeConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of loading, saving, recent edits and colours that the jobs rest on. */
class VolumeConfigTest {

    /**
     * Types are looked up by path in the registry through Host.
     */
    private final EntityType<?> zombie = Host.type("zombie");
    private final EntityType<?> cow = Host.type("cow");
    private final EntityType<?> pig = Host.type("pig");

    @BeforeEach
    void reset() {
        Host.reset();
    }

    /**
     * Writes the text and then reloads, so the overrides held in memory become exactly what this
     * text parses to.
     */
    private static void loadFile(String json) throws Exception {
        Files.createDirectories(Host.configFile().getParent());
        Files.writeString(Host.configFile(), json);
        VolumeConfig.reload();
    }

    private static String savedFile() throws Exception {
        return Files.readString(Host.configFile()).replaceAll("\\s", "");
    }

    @Test
    void loadClampsValuesAndDropsDefaultsAndNonNumbers() throws Exception {
        loadFile("{\"minecraft:zombie\": 500, \"minecraft:sheep\": -20, \"minecraft:wolf\": 150.7,"
                + " \"minecraft:cow\": \"loud\", \"minecraft:pig\": 100, \"minecraft:cat\": [1]}");
        // Worked cases: 500 is clamped to 300, -20 to 0, and 150.7 is cut to 150 rather than
        // rounded.
        assertEquals(300, VolumeConfig.getPercent(zombie));
        assertEquals(0, VolumeConfig.getPercent(Host.type("sheep")));
        assertEquals(150, VolumeConfig.getPercent(Host.type("wolf")));
        // "loud" and the array are not numbers and are dropped; 100 is the default and is not kept
        // as an override.
        assertFalse(VolumeConfig.isOverridden(cow));
        assertFalse(VolumeConfig.isOverridden(pig));
        assertFalse(VolumeConfig.isOverridden(Host.type("cat")));
    }

    @Test
    void aBrokenOrNonObjectFileLeavesNoOverrides() throws Exception {
        // A truncated object, a top-level array and an empty file each clear the override loaded
        // just before.
        for (String broken : new String[] {"{\"minecraft:zombie\": ", "[40]", ""}) {
            loadFile("{\"minecraft:zombie\": 40}");
            assertTrue(VolumeConfig.isOverridden(zombie));
            loadFile(broken);
            assertFalse(VolumeConfig.isOverridden(zombie), broken);
        }
    }

    @Test
    void savesOnlyNonDefaultsAndDebouncesTheTickSave() throws Exception {
        VolumeConfig.setPercent(zombie, 50);
        VolumeConfig.setPercent(cow, 30);
        // Cow goes to 30 and then back to 100, ending at the default, so only zombie is written.
        VolumeConfig.setPercent(cow, 100);
        VolumeConfig.flushSaves();
        assertEquals("{\"minecraft:zombie\":50}", savedFile());

        VolumeConfig.setPercent(zombie, 60);
        // An empty command still ticks; the tick save waits, so the file keeps 50 and the config
        // stays dirty.
        Host.run("");
        assertEquals("{\"minecraft:zombie\":50}", savedFile());
        assertTrue(VolumeConfig.isDirty());
        // After waiting over five seconds, the next tick writes 60 and clears the dirty flag.
        Thread.sleep(5100);
        Host.run("");
        assertEquals("{\"minecraft:zombie\":60}", savedFile());
        assertFalse(VolumeConfig.isDirty());
    }

    @Test
    void pendingEditsAreWrittenAtOnceOnDoneAndOnStopping() throws Exception {
        VolumeConfig.setPercent(cow, 30);
        VolumeConfig.flushSaves();
        // The slider edit is pending but not yet written; the file still holds only cow.
        Host.run("key 344", "click 150 20", "type zombie", "click 100 60", "click 142 75");
        assertEquals("{\"minecraft:cow\":30}", savedFile());
        // Done writes the pending zombie edit at once, without waiting for a tick.
        Host.run("click 213 150");
        assertTrue(savedFile().contains("\"minecraft:zombie\":50"));

        VolumeConfig.setPercent(pig, 10);
        // The quit command writes the pig edit as the client stops.
        Host.run("quit");
        assertTrue(savedFile().contains("\"minecraft:pig\":10"));
    }

    @Test
    void recentEditsAreNewestFirstWithinFifteenMinutes() throws Exception {
        Map<String, Long> lastEdited = Host.lastEdited();
        lastEdited.clear();
        long now = System.currentTimeMillis();
        // Wolf is 16 minutes old and falls outside the 15-minute window; cat is 14 minutes old and
        // stays in.
        lastEdited.put("minecraft:wolf", now - 16 * 60_000L);
        lastEdited.put("minecraft:cat", now - 14 * 60_000L);
        // minecraft:dragon names no registered type, so it is left out even though it is the
        // newest entry.
        lastEdited.put("minecraft:dragon", now);
        VolumeConfig.setPercent(cow, 30);
        // The 5 ms sleep gives pig a later time than cow, so pig comes first in newest-first
        // order.
        Thread.sleep(5);
        VolumeConfig.markEdited(pig);
        assertEquals(List.of(pig, cow, Host.type("cat")), VolumeConfig.getRecentEdits());
    }

    @Test
    void dotAndBarColoursFollowThePercent() {
        assertEquals(VolumeConfig.DOT_CYAN, VolumeConfig.dotColorFor(0));
        assertEquals(VolumeConfig.DOT_GREEN, VolumeConfig.dotColorFor(100));
        assertEquals(VolumeConfig.DOT_ORANGE, VolumeConfig.dotColorFor(300));
        // dotColorFor returns -1 for 150 because it is not one of the three stops.
        assertEquals(-1, VolumeConfig.dotColorFor(150));

        // colorForPercent clamps: -5 gives the 0% colour and 400 gives the 300% colour.
        assertEquals(VolumeConfig.DOT_CYAN, VolumeConfig.colorForPercent(-5));
        assertEquals(VolumeConfig.DOT_GREEN, VolumeConfig.colorForPercent(100));
        assertEquals(VolumeConfig.DOT_ORANGE, VolumeConfig.colorForPercent(400));
        // Percents between the stops give blended colours, and these two exact values fix the
        // blend at 75 and 225.
        assertEquals(0xFF54FFD3, VolumeConfig.colorForPercent(75));
        assertEquals(0xFFD3D47E, VolumeConfig.colorForPercent(225));
    }
}
