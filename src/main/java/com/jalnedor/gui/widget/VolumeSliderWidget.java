package com.jalnedor.gui.widget;

import com.jalnedor.config.VolumeConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * Horizontal volume slider that maps continuous 0..1 fraction to 0..300
 * percent and live-propagates updates to the encapsulated {@link OnChange}
 * while the user drags.
 *
 * Render:
 *   [color-tinted fill bar, 3px above the slider]
 *   [slider track]   Label: 125%
 */
public class VolumeSliderWidget extends AbstractSliderButton {

    private static final int MIN_PCT = 0;
    private static final int MAX_PCT = 300;

    private final Component labelPrefix;
    private final OnChange onChange;

    @FunctionalInterface
    public interface OnChange {
        void onVolumeChanged(int newPercent);
    }

    public VolumeSliderWidget(int x, int y, int width, int height,
                              int initialPercent, String label,
                              OnChange onChange) {
        // Out-of-range initial values are clamped to 0..300 before becoming the slider fraction.
        super(x, y, width, height, Component.empty(), percentToFraction(initialPercent));
        this.onChange = onChange;
        this.labelPrefix = Component.literal(label);
        // The super constructor was given an empty message. This fills it in, and it needs
        // labelPrefix assigned first.
        updateMessage();
    }

    @Override
    protected void updateMessage() {
        int percent = fractionToPercent(this.value);
        this.setMessage(labelPrefix.copy().append(Component.literal(": " + percent + "%")));
    }

    @Override
    protected void applyValue() {
        // Fires on every value change while dragging, not only on release.
        int percent = fractionToPercent(this.value);
        if (onChange != null) {
            onChange.onVolumeChanged(percent);
        }
    }

    /**
     * Draws the vanilla slider, then a thin color-tinted bar above it.
     */
    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        super.extractWidgetRenderState(ctx, mouseX, mouseY, partialTick);
        int pct = fractionToPercent(this.value);
        // Match the filled portion of the bar to the current value — gives
        // the user a coloured motion-cue independent of the tiny thumb.
        int fullWidth = this.getWidth();
        // A 150-px slider at value 0.5 fills 75 px.
        int fillWidth = Math.round(fullWidth * (float) this.value);

        int color = VolumeConfig.colorForPercent(pct);
        // The 2-px bar ends one pixel above the slider's top edge.
        int barY = this.getY() - 3;
        ctx.fill(this.getX(), barY, this.getX() + fullWidth, barY + 2, VolumeConfig.BAR_BACK);
        ctx.fill(this.getX(), barY, this.getX() + fillWidth, barY + 2, color);
    }

    /** Programmatically set the slider value without firing {@link OnChange}. */
    public void setPercentSilently(int percent) {
        // Writes the field directly, so applyValue, and with it onChange, does not run.
        this.value = percentToFraction(percent);
        updateMessage();
    }

    public int getPercent() {
        return fractionToPercent(this.value);
    }

    private static double percentToFraction(int percent) {
        int clamped = Math.max(MIN_PCT, Math.min(MAX_PCT, percent));
        return (clamped - MIN_PCT) / (double) (MAX_PCT - MIN_PCT);
    }

    private static int fractionToPercent(double fraction) {
        // Rounds through float: 0.5 gives 150, and the fraction for 125% maps back to 125.
        return Math.round(MIN_PCT + (float) fraction * (MAX_PCT - MIN_PCT));
    }
}
