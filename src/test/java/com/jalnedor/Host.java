package com.jalnedor;

import com.jalnedor.config.VolumeConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/** The stand-in host, started once for every test in a fresh game directory, driven by typed commands. */
final class Host {

    static final Path GAME_DIR;
    /** What the start printed: the entrypoints' logs and the key mappings. */
    static final String START_OUTPUT;

    static {
        try {
            GAME_DIR = Files.createTempDirectory(Path.of("target"), "test-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        START_OUTPUT = capture(() -> {
            Main.start(new String[] {"--gameDir", GAME_DIR.toString()});
            Main.tick();
        });
    }

    private Host() {}

    /** Each command, then a tick, as the driver runs them; returns what was printed. */
    static String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                Main.execute(command);
                Main.tick();
            }
        });
    }

    /** No screen open, no overrides, nothing pending, at the default GUI size. */
    static void reset() {
        Minecraft.getInstance().setScreen(null);
        run("size 427 240");
        VolumeConfig.resetAll();
    }

    static Path configFile() {
        return GAME_DIR.resolve("config").resolve("jalnedor.json");
    }

    static EntityType<?> type(String path) {
        return BuiltInRegistries.ENTITY_TYPE.get(Identifier.withDefaultNamespace(path)).orElseThrow().value();
    }

    /** VolumeConfig's edit times, to age or forget edits without waiting 15 minutes. */
    @SuppressWarnings("unchecked")
    static Map<String, Long> lastEdited() throws ReflectiveOperationException {
        Field field = VolumeConfig.class.getDeclaredField("LAST_EDITED");
        field.setAccessible(true);
        return (Map<String, Long>) field.get(null);
    }

    static String screenName() {
        var screen = Minecraft.getInstance().screen;
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    private static String capture(Runnable action) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream into = new PrintStream(buffer, true);
        System.setOut(into);
        System.setErr(into);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }
}
