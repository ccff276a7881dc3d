/* Stand-in for Minecraft's mouse click event, for the stand-in host in stubs/: a left click at GUI coordinates. */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {}
