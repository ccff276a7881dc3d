/*
 * Stand-in for Minecraft's text field, for the stand-in host in stubs/: typed characters and
 * Backspace edit its value, and each change goes to its responder.
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * Characters are always appended at the end, unlike Minecraft's field, which inserts at its
     * cursor and replaces any selection.
     */
    @Override
    public boolean charTyped(char c) {
        if (value.length() >= maxLength) return false;
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /**
     * Any length is stored here, unlike Minecraft's setValue, which first cuts the value to the
     * maximum length.
     */
    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        ctx.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        int textY = getY() + (getHeight() - 8) / 2;
        if (!value.isEmpty()) {
            ctx.text(font, Component.literal(value), getX() + 4, textY, 0xFFE0E0E0);
        } else if (hint != null) {
            ctx.text(font, hint, getX() + 4, textY, 0xFF707070);
        }
    }
}
