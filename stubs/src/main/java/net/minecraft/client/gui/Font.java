/* Stand-in for Minecraft's font, for the stand-in host in stubs/: every character is 6 px wide. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    private static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** As much of the text as fits the width, from its start, or from its end when tail is set. */
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int chars = Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH));
        return tail ? text.substring(text.length() - chars) : text.substring(0, chars);
    }
}
