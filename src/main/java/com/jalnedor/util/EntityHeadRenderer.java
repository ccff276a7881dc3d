package com.jalnedor.util;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_490;

/**
 * Helper that caches one living entity instance per entity type, then draws
 * that instance as a small portrait.
 *
 * <pre>
 * For each entity type:
 *   - first call: create an instance in the live client world
 *     (or null if no world has loaded yet)
 *   - subsequent calls: reuse the cached instance
 * </pre>
 *
 * Call {@link #clearCache()} when the world goes away so no stale entities
 * referencing a dead world are kept.
 */
public final class EntityHeadRenderer {
    /**
     * Identity map: types are matched by reference. Entries are only removed by clearCache.
     */
    private static final Map<class_1299<?>, class_1309> CACHE = new IdentityHashMap<>();

    private EntityHeadRenderer() {}

    /**
     * Resolve or create an instance of {@code type} and return it. Returns
     * null when there's no live world (e.g. on the title screen) or the type
     * can't be created as a living entity - callers should treat null as
     * "skip drawing the head".
     */
    public static class_1309 borrowHead(class_1299<?> type, class_310 client) {
        if (type == null) return null;
        class_1309 cached = CACHE.get(type);
        if (cached != null) return cached;
        // Null results are never cached, so a type that failed or lacked a world is retried on the
        // next call.
        if (client == null || client.field_1687 == null) return null;

        // Creating an entity can throw, e.g. for types without registered
        // default attributes; such types simply get no head.
        class_1297 e;
        // Any Throwable is swallowed so one bad type cannot break the caller's rendering.
        try {
            e = type.method_5883(client.field_1687, class_3730.field_16462);
        } catch (Throwable t) {
            return null;
        }

        if (e instanceof class_1309 le) {
            le.method_5665(null);
            CACHE.put(type, le);
            return le;
        }
        return null;
    }

    /**
     * Draws {@code entity} as a portrait in the {@code size} x {@code size}
     * square at (x, y).
     */
    public static void drawHead(class_332 ctx, int x, int y, int size, class_1309 entity) {
        if (ctx == null || entity == null) return;
        // If drawing throws, the same square is filled with opaque dark grey instead, so the
        // layout keeps its slot.
        try {
            class_490.method_2486(ctx,
                x, y, x + size, y + size,
                size, 0.0625f,
                0.0f, 0.0f,
                entity);
        } catch (Throwable t) {
            // Drawing failed - draw a dark grey square instead.
            ctx.method_25294(x, y, x + size, y + size, 0xFF333333);
        }
    }

    /** Release every cached entity. */
    public static void clearCache() {
        CACHE.clear();
    }
}
