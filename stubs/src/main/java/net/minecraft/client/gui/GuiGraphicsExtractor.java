/*
 * Stand-in for Minecraft's GUI render-state extractor, for the stand-in host in stubs/: nothing is
 * rendered; each fill and text is recorded, with its place and colour, for the host to print.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

    private final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    /** Drawn in the text's own style colour where it has one. */
    public void text(Font font, Component text, int x, int y, int color) {
        Integer styled = text.getStyle().getColor();
        drawn.add(String.format("text %d %d #%08X %s", x, y, styled != null ? styled : color, text.getString()));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /** Clipping isn't modelled: nothing is rendered. */
    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    /** What was drawn, a line each, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
