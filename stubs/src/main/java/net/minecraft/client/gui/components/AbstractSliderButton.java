/*
 * Stand-in for Minecraft's slider, for the stand-in host in stubs/: a click sets the value (0..1)
 * from the mouse's x, then applyValue and updateMessage run.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Only a click moves the value here; Minecraft's slider also follows a drag and the arrow keys.
 */
public abstract class AbstractSliderButton extends AbstractWidget {

    private static final int HANDLE_WIDTH = 8;

    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double fraction = (event.x() - (getX() + HANDLE_WIDTH / 2.0)) / (getWidth() - HANDLE_WIDTH);
        double newValue = Math.max(0.0, Math.min(1.0, fraction));
        if (newValue != value) {
            value = newValue;
            applyValue();
        }
        updateMessage();
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        ctx.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF202020);
        int handleX = getX() + (int) (value * (getWidth() - HANDLE_WIDTH));
        ctx.fill(handleX, getY(), handleX + HANDLE_WIDTH, getY() + getHeight(), 0xFFC0C0C0);
        ctx.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, 0xFFFFFFFF);
    }
}
