/* Stand-in for Minecraft's yes/no screen, for the stand-in host in stubs/: Yes and No answer the callback. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Escape just closes this screen without calling the callback, unlike Minecraft's ConfirmScreen,
 * which answers false on Escape.
 */
public class ConfirmScreen extends Screen {

    private final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        int y = height / 6 + 96;
        addRenderableWidget(Button.builder(Component.literal("Yes"), b -> callback.accept(true))
                .bounds(width / 2 - 105, y, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("No"), b -> callback.accept(false))
                .bounds(width / 2 + 5, y, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        ctx.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        ctx.centeredText(font, message, width / 2, 90, 0xFFFFFFFF);
        super.extractRenderState(ctx, mouseX, mouseY, partialTick);
    }

    @FunctionalInterface
    public interface BooleanConsumer {
        void accept(boolean value);
    }
}
