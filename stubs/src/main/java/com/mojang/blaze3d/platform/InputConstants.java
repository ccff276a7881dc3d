/* Stand-in for Minecraft's input constants, for the stand-in host in stubs/: keyboard keys by GLFW code. */
package com.mojang.blaze3d.platform;

import java.util.Locale;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {

    public static final Key UNKNOWN = new Key(GLFW.GLFW_KEY_UNKNOWN);

    private InputConstants() {}

    public static Key getKey(KeyEvent event) {
        return new Key(event.key());
    }

    public record Key(int value) {

        private static final String PREFIX = "key.keyboard.";

        /** The translation key, as options.txt stores it, e.g. key.keyboard.right.shift. */
        public String getName() {
            if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) return PREFIX + "f" + (value - GLFW.GLFW_KEY_F1 + 1);
            if (value > GLFW.GLFW_KEY_SPACE && value < GLFW.GLFW_KEY_WORLD_1) return PREFIX + Character.toLowerCase((char) value);
            return PREFIX + switch (value) {
                case GLFW.GLFW_KEY_UNKNOWN -> "unknown";
                case GLFW.GLFW_KEY_ESCAPE -> "escape";
                case GLFW.GLFW_KEY_BACKSPACE -> "backspace";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
                case GLFW.GLFW_KEY_RIGHT_SHIFT -> "right.shift";
                default -> Integer.toString(value);
            };
        }

        /** Letters, digits and F keys by their own name, others by their translation. */
        public Component getDisplayName() {
            String name = getName().substring(PREFIX.length());
            if (name.length() == 1 || name.matches("f\\d+")) return Component.literal(name.toUpperCase(Locale.ROOT));
            return Component.translatable(getName());
        }
    }
}
