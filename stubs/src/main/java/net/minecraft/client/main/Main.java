/*
 * Stand-in for the Minecraft client's start, for the stand-in host in stubs/. It calls every "main"
 * and then every "client" entrypoint, as Fabric Loader does, then runs the client: 20 ticks a
 * second, each firing END_CLIENT_TICK and drawing the open screen, and after each tick one command
 * typed on standard input. Run it under MixinClassLoader (see the README).
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class Main {

    private static final String COMMANDS =
            "key N | click X Y | scroll X Y D | type TEXT | screen | size W H | sound ID [VOLUME] | modmenu | quit";

    private static Minecraft client;
    private static int mouseX = -1;
    private static int mouseY = -1;

    private Main() {}

    public static void main(String[] args) throws InterruptedException {
        start(args);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                System.out.println("input closed: " + e);
            }
            lines.add("quit");
        }, "stdin");
        input.setDaemon(true);
        input.start();
        do {
            // Each pass sleeps a fixed 50 ms before its tick and command, so ticks run a little
            // under 20 a second; Minecraft's own timer instead catches up on late ticks.
            Thread.sleep(50);
            tick();
        } while (execute(lines.poll()));
    }

    /** Creates the client in --gameDir (default run/) and calls the mods' entrypoints. */
    public static void start(String[] args) {
        // Only --gameDir is read here, with run as its default, unlike Minecraft's Main, which
        // reads many more options and defaults the game directory to the working directory.
        File gameDir = new File("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
        }
        client = new Minecraft(gameDir);
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        for (KeyMapping mapping : KeyMapping.all()) {
            System.out.println("key mapping: " + Component.translatable(mapping.getName()).getString() + " = "
                    + mapping.getTranslatedKeyMessage().getString() + " [" + mapping.getCategory().label().getString() + "]");
        }
        System.out.println("ready: " + COMMANDS);
    }

    /** One client tick, then a frame of the open screen. */
    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // The open screen is drawn once for each tick here, unlike Minecraft, which draws frames
        // apart from ticks.
        if (client.screen != null) client.screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0f);
    }

    /** Carries out one typed command (null for none); false once the client stops. */
    public static boolean execute(String line) {
        if (line == null || line.isBlank()) return true;
        String[] words = line.trim().split("\\s+");
        Screen screen = client.screen;
        try {
            switch (words[0]) {
                case "key" -> {
                    KeyEvent event = new KeyEvent(Integer.parseInt(words[1]));
                    if (screen != null) screen.keyPressed(event);
                    else KeyMapping.click(InputConstants.getKey(event));
                }
                case "click" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    if (screen != null) screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY), false);
                }
                case "scroll" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                }
                case "type" -> {
                    String text = line.trim().split("\\s+", 2)[1];
                    if (screen != null) text.chars().forEach(c -> screen.charTyped((char) c));
                }
                case "screen" -> printScreen(screen);
                case "size" -> client.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "sound" -> {
                    float volume = words.length > 2 ? Float.parseFloat(words[2]) : 1.0f;
                    float played = client.getSoundManager().play(new SimpleSoundInstance(Identifier.parse(words[1]), volume));
                    System.out.println("sound " + words[1] + " volume " + played);
                }
                case "modmenu" -> {
                    for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                        ConfigScreenFactory<?> factory = api.getModConfigScreenFactory();
                        if (factory != null) client.setScreen(factory.create(screen));
                    }
                }
                case "quit" -> {
                    ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                    return false;
                }
                default -> System.out.println("unknown command: " + line + "; commands: " + COMMANDS);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("bad command: " + line + "; commands: " + COMMANDS);
        }
        return true;
    }

    private static void printScreen(Screen screen) {
        if (screen == null) {
            System.out.println("none");
            return;
        }
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
        screen.extractRenderState(ctx, mouseX, mouseY, 0f);
        System.out.println("screen " + screen.getClass().getSimpleName() + " " + screen.width + "x" + screen.height);
        ctx.drawn().forEach(System.out::println);
    }
}
