/* Stand-in for Minecraft's narration output, for the stand-in host in stubs/: takes what a widget narrates. */
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
