/*
 * Stand-in for Fabric Loader's API, for the stand-in host in stubs/: the mods are those whose
 * fabric.mod.json is on the class path. Not the real loader's code.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.ModList;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return ModList.mods().stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    /** A new instance of every class that a mod names under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : ModList.mods()) {
            for (String className : ModList.strings(mod.getAsJsonObject("entrypoints"), key)) {
                try {
                    out.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className, e);
                }
            }
        }
        return out;
    }
}
