/*
 * Stand-in for Fabric Loader's mod discovery, for the stand-in host in stubs/: reads every
 * fabric.mod.json on the class path. Not the real loader's code.
 */
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModList {

    private static List<JsonObject> mods;

    private ModList() {}

    /** The parsed fabric.mod.json of every mod on the class path. */
    public static synchronized List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mods = found;
        return mods;
    }

    /** The strings of one array-valued entry of every mod, e.g. "mixins" or an entrypoint key. */
    public static List<String> strings(JsonObject holder, String key) {
        List<String> out = new ArrayList<>();
        if (holder != null && holder.has(key)) {
            for (JsonElement e : holder.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }
}
