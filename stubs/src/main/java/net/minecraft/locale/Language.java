/*
 * Stand-in for Minecraft's language table, for the stand-in host in stubs/: English only, from
 * every assets/<namespace>/lang/en_us.json on the class path.
 */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

public final class Language {

    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language language = new Language();
        try {
            for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = assets.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException alreadyOpen) {
                        // Read through the open one.
                    }
                }
                List<Path> files;
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    files = namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList();
                }
                for (Path file : files) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            language.texts.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }

    /** The key's text with %s filled from the arguments; the key itself where it has no text. */
    public String format(String key, Object... args) {
        String pattern = texts.getOrDefault(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // A component argument becomes plain text here and loses its style, unlike Minecraft's
            // translated text, which keeps it.
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // String.format also fills specifiers such as %d or %.2f here, unlike Minecraft's
            // translated text, which takes only %s, %n$s and %% and shows the raw text for any
            // other.
            return String.format(Locale.ROOT, pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
