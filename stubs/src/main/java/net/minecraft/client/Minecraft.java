/*
 * Stand-in for the Minecraft client, for the stand-in host in stubs/: the game directory, the open
 * screen at the GUI size (427 x 240 by default), options, font and sound manager.
 */
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {

    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private int guiWidth = 427;
    private int guiHeight = 240;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Opens the screen, initialised at the GUI size; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    /** A new GUI size; the open screen is initialised again. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) screen.init(this, width, height);
    }
}
