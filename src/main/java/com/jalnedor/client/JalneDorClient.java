/*
 * Client-side setup that registers Right Shift and F12 key mappings, a per-tick handler and a
 * shutdown hook. Each end-of-tick call loads VolumeConfig on first use, runs its debounced save
 * check, then polls both keys and opens JalneDorListScreen on a press. The stopping hook writes
 * pending edits before exit, so all config I/O from here runs on the client thread.
 */
package com.jalnedor.client;

import com.jalnedor.JalneDor;
import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.JalneDorListScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class JalneDorClient implements ClientModInitializer {

    private static final String KEYBIND_DESCRIPTION = "key.jalnedor.open";
    private static final String KEYBIND_F12_DESCRIPTION = "key.jalnedor.open_f12";

    /**
     * Both key mappings share this category, registered once at class load under "jalnedor:main".
     */
    private static final KeyMapping.Category JALNEDOR_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(JalneDor.MOD_ID, "main")
    );

    /**
     * Assigned in onInitializeClient; the tick handler null-checks both, so a tick before
     * registration does nothing.
     */
    private static KeyMapping openScreenKey;
    private static KeyMapping backupOpenScreenKey;

    /** The Right Shift key mapping that KeybindConfigScreen rebinds; null before onInitializeClient. */
    public static KeyMapping getOpenScreenKey() {
        return openScreenKey;
    }

    @Override
    public void onInitializeClient() {
        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                KEYBIND_DESCRIPTION,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                JALNEDOR_CATEGORY
        ));

        // Tick handler. Tick events fire on the main client thread.
        ClientTickEvents.END_CLIENT_TICK.register(JalneDorClient::onClientTick);

        // Flush pending edits on graceful client shutdown.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Throwable is caught so a failed write is logged and does not interrupt the rest of
            // client shutdown.
            try {
                JalneDor.LOGGER.info("[JalneDor] CLIENT_STOPPING: flushing overrides to disk.");
                VolumeConfig.flushSavesUnconditionally();
            } catch (Throwable t) {
                JalneDor.LOGGER.error("[JalneDor] CLIENT_STOPPING flush failed:", t);
            }
        });

        // F12 backup key for opening the picker.
        backupOpenScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                KEYBIND_F12_DESCRIPTION,
                GLFW.GLFW_KEY_F12,
                JALNEDOR_CATEGORY
        ));

        JalneDor.LOGGER.info("[JalneDor] Client ready. Press Right Shift or F12 to open the volume picker.");
    }

    /**
     * Loading is deferred to the first tick and guarded by isLoaded, so load() does its work once;
     * tickFlushCheck runs every tick but returns early unless edits are pending and five seconds
     * have passed since the last write.
     */
    private static void onClientTick(Minecraft client) {
        try {
            if (!VolumeConfig.isLoaded()) {
                VolumeConfig.load();
            }
            // Tick-based debounced flush. All disk I/O from the tick path
            // runs on the client tick (main thread).
            VolumeConfig.tickFlushCheck();

            // consumeClick takes one queued press per call; returning here means an F12 press is
            // not handled in the same tick that opened the screen for Right Shift.
            if (openScreenKey != null && openScreenKey.consumeClick()) {
                JalneDor.LOGGER.info("[JalneDor] Right Shift pressed: opening picker.");
                client.setScreenAndShow(new JalneDorListScreen());
                JalneDor.LOGGER.info("[JalneDor] setScreen() returned normally.");
                return;
            }

            if (backupOpenScreenKey != null && backupOpenScreenKey.consumeClick()) {
                JalneDor.LOGGER.info("[JalneDor] F12 pressed (backup): opening picker.");
                client.setScreenAndShow(new JalneDorListScreen());
                JalneDor.LOGGER.info("[JalneDor] setScreen() returned normally.");
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a failure in loading, saving or screen construction from
            // propagating out of the tick callback; it is logged on every tick where it recurs.
            JalneDor.LOGGER.error("[JalneDor] Client tick threw; full stack trace:", t);
        }
    }
}
