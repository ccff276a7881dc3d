/* Stand-in for Minecraft's options, for the stand-in host in stubs/: saves the key mappings to options.txt. */
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Options {

    private final File optionsFile;

    public Options(File gameDirectory) {
        this.optionsFile = new File(gameDirectory, "options.txt");
    }

    /**
     * Only key lines are written here, unlike Minecraft, whose save writes every other option too.
     */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : KeyMapping.all()) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(optionsFile.getParentFile().toPath());
            Files.write(optionsFile.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
