/* Stand-in for Minecraft's key press event, for the stand-in host in stubs/: the GLFW key code. */
package net.minecraft.client.input;

public record KeyEvent(int key) {}
