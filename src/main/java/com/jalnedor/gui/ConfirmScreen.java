/*
 * Shows a yes/no prompt over a dimmed background, with a title and message centered above two
 * buttons. Yes runs the given action and No does nothing, and both then return to the parent
 * screen. The action runs before that switch, so any screen the action opens is replaced by the
 * parent.
 */
package com.jalnedor.gui;

import com.jalnedor.JalneDor;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfirmScreen extends Screen {
    private final Screen parent;
    private final Runnable onConfirm;
    private final String message;

    public ConfirmScreen(Screen parent, String title, String message, Runnable onConfirm) {
        super(Component.literal(title));
        this.parent = parent;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        // Both buttons sit 10 px below center, 70 px wide with a 20 px gap between them: Yes spans
        // cx-80..cx-10 and No spans cx+10..cx+80.
        int cx = this.width / 2;
        int cy = this.height / 2;

        this.addRenderableWidget(Button.builder(Component.literal("Yes").withStyle(
                        style -> style.withColor(0xFF55FF55)),
                b -> {
                    // Any Throwable from the action, errors included, is logged rather than
                    // thrown, so the Yes button still returns to the parent.
                    try {
                        if (onConfirm != null) onConfirm.run();
                    } catch (Throwable t) {
                        JalneDor.LOGGER.warn("[JalneDor] ConfirmScreen action error: {}", t.toString());
                    }
                    if (this.minecraft != null) this.minecraft.setScreen(parent);
                })
                .bounds(cx - 80, cy + 10, 70, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("No").withStyle(
                        style -> style.withColor(0xFFFF8888)),
                b -> {
                    if (this.minecraft != null) this.minecraft.setScreen(parent);
                })
                .bounds(cx + 10, cy + 10, 70, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // The translucent fill covers the whole screen before the text is drawn, and super runs
        // last so the buttons draw on top.
        ctx.fill(0, 0, this.width, this.height, 0xC0101010);
        // Title
        ctx.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 30, 0xFFFFFFFF);
        // Message
        ctx.centeredText(this.font, Component.literal(message), this.width / 2, this.height / 2 - 8, 0xFFEEEEEE);
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }
}
