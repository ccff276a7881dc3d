/* Stand-in for Minecraft's text component, for the stand-in host in stubs/. */
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {

    /** The plain text, translated, with the appended components. */
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Translated when read, from the lang files; %s takes the arguments, the key stands where no text is. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> Language.getInstance().format(key, args));
    }
}
