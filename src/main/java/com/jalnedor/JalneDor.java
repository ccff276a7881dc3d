/*
 * Common mod entrypoint that holds the mod ID, the config file name and the shared logger used by
 * the client and config code; initialisation only logs a line.
 */
package com.jalnedor;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JalneDor implements ModInitializer {

    public static final String MOD_ID = "jalnedor";
    /**
     * Gives "jalnedor.json", which VolumeConfig places under the game's config directory.
     */
    public static final String CONFIG_FILE_NAME = MOD_ID + ".json";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[JalneDor] Common entrypoint initialised (id={}).", MOD_ID);
    }
}
