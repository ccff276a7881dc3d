package com.jalnedor.gui.widget;

import com.jalnedor.JalneDor;
import com.jalnedor.config.VolumeConfig;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Single row in the Mob Volume overview screen. Renders:
 *
 *  - The mob name in cream/white, truncated with an ellipsis if needed.
 *  - "(X%)" right-aligned in the same color, OR a solid colored square
 *    in place of the percent text for the three status-stop
 *    thresholds (0/cyan, 100/green, 300/orange).
 *
 * Hover brightens the row background and draws a 1-px outline. The row is
 * fully custom-drawn on top of {@link AbstractWidget}.
 */
public class MobRowButton extends AbstractWidget {

    private static final int NAME_PAD_LEFT = 6;
    private static final int RIGHT_GUTTER = 4;
    /** Status-stop square size (matches character cell height). */
    private static final int DOT_SIZE_PX = 8;
    private static final int DOT_RIGHT_MARGIN = 8;

    private static final int NAME_COLOR = 0xFFEFEFEF;

    // Translucent row backgrounds.
    private static final int ROW_BG = 0x44202020;
    private static final int ROW_HOVER_BG = 0x88485A78;
    private static final int ROW_HOVER_OUTLINE = 0xC0E0E0E0;

    /** Soft white highlight on the top edge of a status-stop square. */
    private static final int DOT_HIGHLIGHT = 0x80FFFFFF;

    private static final char HORIZONTAL_ELLIPSIS = 0x2026;

    private final Component name;
    private final int percent;
    private final boolean specialStatusStop;
    /**
     * Read only when specialStatusStop is true, so the white default is never drawn.
     */
    private final int exactDotColor;
    private final Component rightPercentText; // null when specialStatusStop is set
    private final Consumer<MobRowButton> onClickHandler;

    /**
     * @param x,y,w,h pixel rect of the row.
     * @param name   already-resolved display name; "Unknown" is shown if null.
     * @param percent volume in percent. Folded to a status-stop
     *               square at exact 0 / 100 / 300.
     * @param onClick invoked when the row is clicked.
     */
    public MobRowButton(int x, int y, int w, int h,
                        Component name, int percent,
                        Consumer<MobRowButton> onClick) {
        // This fallback applies only to the stored name; the widget's own message stays whatever
        // was passed in.
        super(x, y, w, h, name);
        this.name = name == null ? Component.literal("Unknown") : name;
        this.percent = percent;

        // Only the exact values 0, 100 and 300 become a colored square. Every other value,
        // including negatives and values above 300, gets "(N%)" text.
        if (percent == 0) {
            specialStatusStop = true;
            exactDotColor = VolumeConfig.DOT_CYAN;
            rightPercentText = null;
        } else if (percent == 100) {
            specialStatusStop = true;
            exactDotColor = VolumeConfig.DOT_GREEN;
            rightPercentText = null;
        } else if (percent == 300) {
            specialStatusStop = true;
            exactDotColor = VolumeConfig.DOT_ORANGE;
            rightPercentText = null;
        } else {
            specialStatusStop = false;
            exactDotColor = 0xFFFFFFFF;
            rightPercentText = Component.literal("(" + percent + "%)")
                    .withStyle(s -> s.withColor(NAME_COLOR));
        }

        this.onClickHandler = onClick;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        try {
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            boolean hovered = isHovered();
            int bg = hovered ? ROW_HOVER_BG : ROW_BG;
            ctx.fill(x, y, x + w, y + h, bg);
            if (hovered) {
                // Single 1-px outline around the hovered row.
                ctx.fill(x, y, x + w, y + 1, ROW_HOVER_OUTLINE);
                ctx.fill(x, y + h - 1, x + w, y + h, ROW_HOVER_OUTLINE);
                ctx.fill(x, y, x + 1, y + h, ROW_HOVER_OUTLINE);
                ctx.fill(x + w - 1, y, x + w, y + h, ROW_HOVER_OUTLINE);
            }

            // Centers an 8-px text line vertically: a 20-px row puts the text at y + 6.
            int textY = y + (h - 8) / 2;
            Minecraft mc = Minecraft.getInstance();

            // --- Right side: status-stop square (if any) or percent text
            int rightSideReservedPx;
            if (specialStatusStop) {
                // The square sits DOT_RIGHT_MARGIN px from the right edge. For w = 200 it spans x
                // + 184 to x + 192.
                int dotX = x + w - DOT_SIZE_PX - DOT_RIGHT_MARGIN;
                int dotY = y + (h - DOT_SIZE_PX) / 2;
                ctx.fill(dotX, dotY, dotX + DOT_SIZE_PX, dotY + DOT_SIZE_PX, exactDotColor);
                // 1-px bright highlight on the top edge.
                ctx.fill(dotX, dotY, dotX + DOT_SIZE_PX, dotY + 1, DOT_HIGHLIGHT);
                // The name budget below subtracts this, giving 16 px for the square.
                rightSideReservedPx = DOT_SIZE_PX + DOT_RIGHT_MARGIN;
            } else {
                Component right = rightPercentText != null
                        ? rightPercentText
                        : Component.literal("(??%)");
                // Without a loaded font, a width of 50 px is assumed so the layout math still
                // yields a position.
                int fontW = mc != null && mc.font != null ? mc.font.width(right) : 50;
                int rightX = x + w - RIGHT_GUTTER - fontW;
                ctx.text(mc == null ? null : mc.font, right, rightX, textY, NAME_COLOR);
                rightSideReservedPx = fontW + RIGHT_GUTTER;
            }

            // --- Left side: name (truncated with ellipsis if needed)
            int availableForName = Math.max(40, w - NAME_PAD_LEFT - rightSideReservedPx - 4);
            // The name budget is floored at 40 px, so in a narrow row it can exceed the space left
            // of the right-side element.
            String plainName = name.getString();
            String renderedName = plainName;
            if (mc != null && mc.font != null && mc.font.width(plainName) > availableForName) {
                renderedName = mc.font.plainSubstrByWidth(plainName, availableForName, false);
                // The ellipsis is appended only when the cut actually removed characters.
                if (!renderedName.equals(plainName)) {
                    renderedName = renderedName + HORIZONTAL_ELLIPSIS;
                }
            }

            ctx.text(mc == null ? null : mc.font,
                    Component.literal(renderedName),
                    x + NAME_PAD_LEFT, textY, NAME_COLOR);
        } catch (Throwable t) {
            // A rendering failure is logged and swallowed instead of propagating. It is logged
            // again every frame while the failure persists.
            JalneDor.LOGGER.warn("[JalneDor] MobRowButton.extractWidgetRenderState failed: {}", t.toString());
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Inactive or hidden rows report the click as unhandled.
        if (!active || !visible) return false;
        double mx = event.x();
        double my = event.y();
        // Only react to clicks inside the row's bounds.
        if (mx < getX() || mx > getX() + getWidth()) return false;
        // Both edges are inclusive: a click exactly at getX() + getWidth() or getY() + getHeight()
        // still counts.
        if (my < getY() || my > getY() + getHeight()) return false;
        try {
            // The handler runs before the click sound. If it throws, no sound plays and the click
            // is reported as unhandled.
            if (onClickHandler != null) {
                onClickHandler.accept(this);
            }
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.getSoundManager() != null) {
                playButtonClickSound(mc.getSoundManager());
            }
            return true;
        } catch (Throwable t) {
            JalneDor.LOGGER.error("[JalneDor] MobRowButton click handler threw:", t);
            return false;
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput out) {
        // Narration gets the raw percent even for status-stop rows, which show only a square.
        out.add(NarratedElementType.TITLE, Component.translatable(
                "narration.jalnedor.mob_row", name, Integer.toString(percent)));
    }
}
