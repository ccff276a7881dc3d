/* Stand-in for Mod Menu's API, for the stand-in host in stubs/: the "modmenu" entrypoint type. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the mod's config screen, or null when it has none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return null;
    }
}
