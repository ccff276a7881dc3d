/* Stand-in for Minecraft's mutable text component, for the stand-in host in stubs/. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {

    private final Supplier<String> contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Supplier<String> contents) {
        this.contents = contents;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(contents.get());
        for (Component sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Only the colour is taken from the format here, unlike Minecraft, which also applies
        // bold, italic, underline and other non-colour formats.
        style = style.withColor(format.getColor());
        return this;
    }
}
