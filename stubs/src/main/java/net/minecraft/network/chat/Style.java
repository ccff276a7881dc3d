/* Stand-in for Minecraft's text style, for the stand-in host in stubs/: only a colour. */
package net.minecraft.network.chat;

public final class Style {

    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int color) {
        return new Style(color);
    }

    /** The ARGB colour, or null where the text takes the colour it is drawn with. */
    public Integer getColor() {
        return color;
    }
}
