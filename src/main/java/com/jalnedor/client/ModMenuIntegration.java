package com.jalnedor.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Mod Menu integration: supplies the keybind config screen as this mod's
 * config screen. Whether Mod Menu is loaded decides if the screen shows the
 * "Mod Menu is not installed..." hint.
 */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Checked once per factory request; every screen built from it reuses that value.
        boolean modMenuInstalled = FabricLoader.getInstance().isModLoaded("modmenu");
        return parent -> new KeybindConfigScreen(parent, modMenuInstalled);
    }
}
