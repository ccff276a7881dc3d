/*
 * Lists recently edited mob types, sorted by display name, as a scrollable column of buttons that
 * each open the detail screen for that type. rowButtons and rowEntities are kept parallel, index
 * for index. The row buttons are not registered widgets: extractRenderState places and draws them
 * in a clipped area shifted by scrollOffset, mouseClicked forwards clicks to them, and
 * mouseScrolled keeps scrollOffset within the content height. A row shows either a colored dot at
 * its right end or its percent in the label, never both.
 */
package com.jalnedor.gui;

import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.widget.MobListEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

public final class RecentEditsScreen extends Screen {
    private static final int ROW_HEIGHT = 28;

    private final Screen parent;

    private final List<Button> rowButtons = new ArrayList<>();
    private final List<EntityType<?>> rowEntities = new ArrayList<>();

    private int listLeft;
    private int listTop;
    private int listBottom;
    private int listWidth;

    /**
     * Pixels the rows are shifted up, kept between 0 and the overflow computed in mouseScrolled.
     */
    private int scrollOffset;

    public RecentEditsScreen(Screen parent) {
        super(Component.literal("Recently Edited"));
        this.parent = parent;

        // This runs before init, while the list bounds are still 0, so the buttons built here get
        // placeholder bounds until init rebuilds them.
        refreshEntities();
    }

    private void refreshEntities() {
        rowEntities.clear();
        List<EntityType<?>> recent = VolumeConfig.getRecentEdits();
        // Null entries sort as empty names, ahead of any named type. The sort works on the list
        // that getRecentEdits returns, before it is copied into rowEntities.
        recent.sort((a, b) -> {
            String sa = a == null ? "" : MobListEntry.displayNameFor(a).getString();
            String sb = b == null ? "" : MobListEntry.displayNameFor(b).getString();
            return sa.compareTo(sb);
        });
        rowEntities.addAll(recent);
        rebuildButtons();
    }

    private void rebuildButtons() {
        rowButtons.clear();

        for (int i = 0; i < rowEntities.size(); i++) {
            EntityType<?> entity = rowEntities.get(i);
            int pct = VolumeConfig.getPercent(entity);

            Component label = MobListEntry.displayNameFor(entity);
            // White means no dot, so those rows carry the percent in the label, e.g. "Name (50%)".
            // Rows with another color get a dot in extractRenderState instead.
            if (VolumeConfig.dotColorFor(pct) == 0xFFFFFFFF) {
                label = Component.literal(label.getString() + " (" + pct + "%)");
            }

            // The Y given here is overwritten every frame in extractRenderState. These buttons are
            // not registered as widgets: they are drawn by hand there and get clicks from
            // mouseClicked.
            rowButtons.add(
                    Button.builder(label, b -> {
                                if (minecraft != null) {
                                    minecraft.setScreen(new JalneDorDetailScreen(entity));
                                }
                            })
                            .bounds(listLeft + 4, listTop + 4, listWidth - 8, 24)
                            .build()
            );
        }
    }

    @Override
    protected void init() {
        int cx = width / 2;

        listTop = 36;
        listBottom = height - 28;
        // The list is at most 310 px wide and keeps 10 px margins on narrow screens; e.g. width
        // 400 gives listWidth 310 and listLeft 45.
        listWidth = Math.min(310, width - 20);
        listLeft = cx - listWidth / 2;

        addRenderableWidget(
                Button.builder(Component.literal("←"), b -> {
                            if (minecraft != null) minecraft.setScreen(parent);
                        })
                        .bounds(2, 2, 20, 20)
                        .build()
        );

        addRenderableWidget(
                Button.builder(Component.literal("Done"), b -> {
                            if (minecraft != null) minecraft.setScreen(parent);
                        })
                        .bounds(cx + 5, height - 26, 70, 20)
                        .build()
        );

        // Rebuilds the rows with the bounds for this size and rereads the recent edits each time
        // the screen is initialised, such as after a resize.
        refreshEntities();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, width, height, 0xE0202020);
        ctx.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);

        if (rowEntities.isEmpty()) {
            ctx.centeredText(font, Component.literal("No mob volumes changed in the last 10 minutes"), width / 2, height / 2, 0xFFAAAAAA);
            super.extractRenderState(ctx, mouseX, mouseY, delta);
            return;
        }

        // Rows start 4 px below listTop and move up by scrollOffset; the scissor hides whatever
        // falls outside listTop..listBottom.
        int rowsY = listTop + 4 - scrollOffset;
        ctx.enableScissor(listLeft, listTop, listLeft + listWidth, listBottom);

        for (int i = 0; i < rowButtons.size(); i++) {
            Button btn = rowButtons.get(i);
            EntityType<?> entity = rowEntities.get(i);

            btn.setY(rowsY);
            btn.extractRenderState(ctx, mouseX, mouseY, delta);

            int dotColor = VolumeConfig.dotColorFor(VolumeConfig.getPercent(entity));
            if (dotColor != 0xFFFFFFFF) {
                int dotSize = 4;
                int dotX = listLeft + listWidth - 12;
                // Centers the 4 px dot in the row; with a 24 px button it sits 10 px below the
                // button's top.
                int dotY = btn.getY() + (btn.getHeight() - dotSize) / 2;
                ctx.fill(dotX, dotY, dotX + dotSize, dotY + dotSize, dotColor);
            }

            rowsY += ROW_HEIGHT;
        }

        ctx.disableScissor();
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a click inside the list's area reaches a row, as rows are clipped to it.
        if (event.y() >= listTop && event.y() < listBottom) {
            // Each button tests the click against the Y it was given in the last frame, so hits
            // follow the scrolled positions.
            for (Button btn : rowButtons) {
                if (btn.mouseClicked(event, doubleClick)) return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // The rows end ROW_HEIGHT * count below listTop; 12 px per wheel notch, clamped to 0..max.
        int maxScroll = Math.max(0, rowButtons.size() * ROW_HEIGHT - (listBottom - listTop));
        scrollOffset = Math.max(0, Math.min(maxScroll, (int) (scrollOffset - deltaY * 12)));
        // Returning true consumes every scroll event, even when the list cannot scroll.
        return true;
    }

}
