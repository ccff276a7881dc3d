/* Stand-in for Minecraft's narration element types, for the stand-in host in stubs/. */
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
