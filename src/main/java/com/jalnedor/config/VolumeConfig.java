/*
 * Per-entity-type volume percentages, held in memory keyed by registry ID string and saved as a
 * flat JSON object of ID to percent. load() fills the map once; setPercent and the reset methods
 * change it and raise a dirty flag; save paths write the whole map back, tickFlushCheck at most
 * every five seconds and flushSaves or the shutdown hook at once. Values are clamped to 0–300 and
 * 100 is never stored, since absent keys read as 100.
 */
package com.jalnedor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnedor.JalneDor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class VolumeConfig {

    public static final int DEFAULT_VOLUME = 100;
    public static final int MIN_VOLUME = 0;
    public static final int MAX_VOLUME = 300;
    public static final float MAX_GAIN = 3.0f;

    public static final int DOT_CYAN   = 0xFF00FFFF;        // 0%/mute
    public static final int DOT_GREEN  = 0xFFA8FFA8;        // 100%/default
    public static final int DOT_ORANGE = 0xFFFFAA55;        // 300%/boost
    public static final int BAR_BACK   = 0x40808080;        // 25% translucent grey

    /** Stable dot color for a given percent. Any percent other than 0, 100 or 300 returns sentinel `-1`. */
    public static int dotColorFor(int percent) {
        if (percent == 0)   return DOT_CYAN;
        if (percent == 100) return DOT_GREEN;
        if (percent == 300) return DOT_ORANGE;
        return -1;
    }

    /**
     * Piecewise blend split at 150: below it cyan fades toward green with t = percent/150, above
     * it green fades toward orange with t = (percent-150)/150, and exactly 100 is pinned to pure
     * green. For 75, t = 0.5 gives 0xFF54FFD3.
     */
    public static int colorForPercent(int percent) {
        if (percent <= 0)   return DOT_CYAN;
        if (percent >= 300) return DOT_ORANGE;
        if (percent == 100) return DOT_GREEN;
        if (percent < 150) {
            float t = percent / 150.0f;
            return lerpColor(DOT_CYAN, DOT_GREEN, t);
        } else {
            float t = (percent - 150) / 150.0f;
            return lerpColor(DOT_GREEN, DOT_ORANGE, t);
        }
    }

    private static int lerpColor(int start, int end, float t) {
        // Clamping t keeps each channel between its endpoints; each 8-bit channel is blended
        // separately and truncated by the cast, e.g. blue 0xFF and 0xA8 at t = 0.5 gives 211.5,
        // stored as 211.
        t = Math.max(0.0f, Math.min(1.0f, t));
        int a = (int) (((start >> 24) & 0xFF) * (1 - t) + ((end >> 24) & 0xFF) * t);
        int r = (int) (((start >> 16) & 0xFF) * (1 - t) + ((end >> 16) & 0xFF) * t);
        int g = (int) (((start >> 8)  & 0xFF) * (1 - t) + ((end >> 8)  & 0xFF) * t);
        int b = (int) (((start    )   & 0xFF) * (1 - t) + (((end)    ) & 0xFF) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Registry ID string, such as "minecraft:zombie", to a percent in 0–300 other than 100; absent
     * keys mean the default.
     */
    private static final Map<String, Integer> OVERRIDES = new HashMap<>();
    /**
     * Same keys to the wall-clock millisecond of the last edit; held in memory only and never
     * written by save().
     */
    private static final Map<String, Long> LAST_EDITED = new HashMap<>();

    private static final long RECENT_WINDOW_MS = 15 * 60_000L;
    /**
     * Zero at start, so the first dirty tickFlushCheck writes straight away.
     */
    private static volatile long lastFlushMs = 0L;

    private static final long AUTOSAVE_DEBOUNCE_MS = 5000L;

    private static volatile boolean loaded = false;
    private static volatile boolean dirty = false;
    private static volatile Path configPath = null;

    private VolumeConfig() {}

    public static boolean isLoaded() { return loaded; }
    public static boolean isDirty()  { return dirty; }

    /** Idempotent load. */
    public static void load() {
        if (loaded) return;
        if (configPath == null) configPath = resolveConfigPath();
        try {
            if (!Files.exists(configPath)) {
                JalneDor.LOGGER.info("[JalneDor] No saved config at {}.", configPath);
                OVERRIDES.clear();
            } else {
                try (Reader reader = Files.newBufferedReader(configPath)) {
                    // A root that is not a JSON object makes getAsJsonObject throw, which the
                    // outer catch handles by leaving the map empty.
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    OVERRIDES.clear();
                    int loadedCount = 0;
                    for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                        JsonElement val = e.getValue();
                        // Objects, arrays and nulls are skipped, a non-integer string or boolean
                        // throws NumberFormatException and is skipped, and the rest are clamped:
                        // 500 is kept as 300, -5 as 0, and anything clamping to 100 is dropped.
                        if (val == null || !val.isJsonPrimitive()) continue;
                        int raw;
                        try { raw = val.getAsInt(); }
                        catch (NumberFormatException nfe) { continue; }
                        int clamped = clamp(raw);
                        if (clamped == DEFAULT_VOLUME) continue;
                        OVERRIDES.put(e.getKey(), clamped);
                        loadedCount++;
                    }
                    JalneDor.LOGGER.info("[JalneDor] Loaded {} volume override(s) from {}.",
                            loadedCount, configPath);
                }
            }
        } catch (IOException | RuntimeException ex) {
            JalneDor.LOGGER.warn("[JalneDor] Could not load config from {}: {}",
                    configPath, ex.toString());
            OVERRIDES.clear();
        }
        // Set even after a read or parse failure, so the tick handler's isLoaded check does not
        // call load again each tick; reload() is the way to retry.
        loaded = true;
    }

    /** Pick up an external edit to the JSON file. */
    public static synchronized void reload() {
        // Clearing dirty first means in-memory edits not yet written are discarded in favour of
        // the file's contents.
        loaded = false;
        dirty = false;
        load();
    }

    /** Current percent for the given entity type. Returns {@link #DEFAULT_VOLUME} (100) when no override exists. */
    public static int getPercent(EntityType<?> type) {
        if (type == null) return DEFAULT_VOLUME;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) return DEFAULT_VOLUME;
        String key = id.toString();
        synchronized (OVERRIDES) {
            Integer v = OVERRIDES.get(key);
            return v != null ? v : DEFAULT_VOLUME;
        }
    }

    /** Set the percent for a type. Clamps to [0, {@link #MAX_VOLUME}]. */
    public static synchronized void setPercent(EntityType<?> type, int percent) {
        if (type == null) return;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) return;
        int clamped = clamp(percent);
        String key = id.toString();
        // Setting exactly 100 removes the key instead of storing it, and dirty is raised only when
        // the map actually changes, so re-applying the same value causes no write; the type is
        // still marked edited.
        if (clamped == DEFAULT_VOLUME) {
            if (OVERRIDES.remove(key) != null) dirty = true;
        } else {
            Integer prev = OVERRIDES.put(key, clamped);
            if (prev == null || prev != clamped) dirty = true;
        }
        markEdited(type);
    }

    /** Record that the user edited any volume for this type in this session. */
    public static synchronized void markEdited(EntityType<?> type) {
        if (type == null) return;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) return;
        LAST_EDITED.put(id.toString(), System.currentTimeMillis());
    }

    /** EntityTypes edited within {@link #RECENT_WINDOW_MS} of now, sorted by recency (newest first). */
    public static synchronized List<EntityType<?>> getRecentEdits() {
        // Entries older than fifteen minutes are deleted here, not just skipped, then the rest are
        // sorted newest first; e.g. edits at now-1 min and now-20 min leave only the first.
        long cutoff = System.currentTimeMillis() - RECENT_WINDOW_MS;
        LAST_EDITED.entrySet().removeIf(e -> e.getValue() < cutoff);
        List<Map.Entry<String, Long>> entries = new ArrayList<>(LAST_EDITED.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<EntityType<?>> out = new ArrayList<>(entries.size());
        for (Map.Entry<String, Long> e : entries) {
            // The stored string is split at its first colon to rebuild the Identifier; a key with
            // no colon or no longer in the registry is left out of the result.
            String[] parts = e.getKey().split(":", 2);
            if (parts.length != 2) continue;
            Identifier id = Identifier.fromNamespaceAndPath(parts[0], parts[1]);
            if (BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                EntityType<?> et = BuiltInRegistries.ENTITY_TYPE.get(id)
                        .map(Holder.Reference::value)
                        .orElse(null);
                if (et != null) out.add(et);
            }
        }
        return out;
    }

    /** Set the volume back to {@link #DEFAULT_VOLUME}. */
    public static synchronized void reset(EntityType<?> type) {
        setPercent(type, DEFAULT_VOLUME);
    }

    public static synchronized void resetAll() {
        // An empty map returns without touching dirty; otherwise the cleared map is written at
        // once through flushSaves, bypassing the debounce. LAST_EDITED is not changed.
        if (OVERRIDES.isEmpty()) return;
        OVERRIDES.clear();
        dirty = true;
        flushSaves();
    }

    /**
     * True when an override is stored for this type. Disambiguates from
     * {@link #getPercent} returning {@link #DEFAULT_VOLUME} for both explicit "100%" and unset types.
     */
    public static boolean isOverridden(EntityType<?> type) {
        if (type == null) return false;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) return false;
        String key = id.toString();
        synchronized (OVERRIDES) {
            return OVERRIDES.containsKey(key);
        }
    }

    /** Clamp arbitrary input to the valid percent range. */
    public static int clamp(int v) {
        if (v < MIN_VOLUME) return MIN_VOLUME;
        if (v > MAX_VOLUME) return MAX_VOLUME;
        return v;
    }

    /** Write to disk if dirty, ignoring the debounce. */
    public static synchronized void flushSaves() {
        if (!dirty) return;
        save();
    }

    /** Client-shutdown flush hook; same as {@link #flushSaves()}. */
    public static synchronized void flushSavesUnconditionally() {
        if (!dirty) return;
        save();
    }

    /** Debounced tick flush: only writes when {@link #AUTOSAVE_DEBOUNCE_MS} has elapsed since the last write. */
    public static synchronized void tickFlushCheck() {
        // After a save at 10 000 ms, ticks before 15 000 ms return early. A failed save updates
        // neither dirty nor lastFlushMs, so it is retried on the next tick.
        if (!dirty) return;
        long now = System.currentTimeMillis();
        if ((now - lastFlushMs) < AUTOSAVE_DEBOUNCE_MS) return;
        save();
    }

    private static void save() {
        if (configPath == null) configPath = resolveConfigPath();
        try {
            Path parent = configPath.getParent();
            if (parent != null) Files.createDirectories(parent);
            JsonObject obj = new JsonObject();
            // The map is copied under the OVERRIDES monitor, the lock getPercent and isOverridden
            // read under; the file is rewritten with only non-default entries.
            synchronized (OVERRIDES) {
                for (Map.Entry<String, Integer> e : OVERRIDES.entrySet()) {
                    obj.addProperty(e.getKey(), e.getValue());
                }
            }
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(obj, writer);
            }
            // Cleared only after the writer closes without error, so a failed write leaves the
            // edits pending.
            dirty = false;
            lastFlushMs = System.currentTimeMillis();
        } catch (IOException | RuntimeException ex) {
            JalneDor.LOGGER.warn("[JalneDor] Could not save config to {}: {}",
                    configPath, ex.toString());
        }
    }

    /**
     * Falls back to "config/jalnedor.json" relative to the working directory when the game
     * directory is unavailable.
     */
    private static Path resolveConfigPath() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.gameDirectory != null) {
                return mc.gameDirectory.toPath()
                        .resolve("config")
                        .resolve(JalneDor.CONFIG_FILE_NAME);
            }
        } catch (Throwable ignored) {
            // Fall through.
        }
        return Path.of("config", JalneDor.CONFIG_FILE_NAME);
    }
}
