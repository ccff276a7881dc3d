/* Stand-in for Minecraft's chat formatting codes, for the stand-in host in stubs/: the colours the mod uses. */
package net.minecraft;

public enum ChatFormatting {
    RED(0xFFFF5555),
    GRAY(0xFFAAAAAA),
    GREEN(0xFF55FF55),
    AQUA(0xFF55FFFF),
    YELLOW(0xFFFFFF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
