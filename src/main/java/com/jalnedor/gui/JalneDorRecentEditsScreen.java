/*
 * Shows the mobs returned by VolumeConfig.getRecentEdits() as clickable rows that can be filtered
 * by a search box and scrolled. init sizes the list area from the screen, then calls
 * rebuildFiltered and rebuildRowButtons, and the search responder repeats those two calls on every
 * edit. Each frame, extractRenderState moves every row to match scrollOffset and shows only the
 * rows that fit in the list area. Clicking a row opens JalneDorDetailScreen with this screen as
 * its parent. The back button flushes pending saves and returns to the parent screen.
 */
package com.jalnedor.gui;

import com.jalnedor.JalneDor;
import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.widget.MobListEntry;
import com.jalnedor.gui.widget.MobRowButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/**
 * "Recent" browser — pulls a snapshot of
 * {@link VolumeConfig#getRecentEdits()} and renders one {@link MobRowButton}
 * per recently edited mob.
 *
 * <p><b>Layout</b>: title at top, search box below title,
 * scrollable list of recent edits, a button at the bottom that returns
 * to the parent screen.</p>
 *
 * <p><b>Reuse.</b> Row clicks push {@link JalneDorDetailScreen} so the user can
 * keep editing without a context switch.</p>
 *
 * <p><b>Debug logging.</b> All actions log what
 * was clicked.</p>
 *
 * <p><b>Defensive wrapping.</b> {@code init()} and {@code extractRenderState}
 * are wrapped in try/catch; a failing init closes back to the parent screen,
 * a failing render is logged.</p>
 */
public class JalneDorRecentEditsScreen extends Screen {

    private static final int SEARCH_Y      = 26;
    private static final int SEARCH_HEIGHT = 16;
    private static final int SEARCH_GAP    = 14;
    private static final int ROW_HEIGHT    = 22;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BOTTOM_GAP    = 6;
    /**
     * The list starts at y=56, below the search box, which ends at 26 + 16 = 42.
     */
    private static final int LIST_TOP_BASE = 56;

    /**
     * Matches filteredRecent index for index: row i sits at listTop + i * 22 - scrollOffset.
     */
    private final List<MobRowButton> rowButtons   = new ArrayList<>();
    /**
     * Refilled from getRecentEdits() on every rebuildFiltered, so each keystroke in the search box
     * works on a fresh snapshot.
     */
    private final List<EntityType<?>> allRecent   = new ArrayList<>();
    private final List<EntityType<?>> filteredRecent = new ArrayList<>();
    /**
     * Pixel offset, clamped to [0, maxScroll] in mouseScrolled and reset to 0 whenever the rows
     * are rebuilt.
     */
    private int scrollOffset = 0;

    private EditBox searchBox;
    /**
     * Kept lower-cased and kept between init calls, so setValue restores the typed text when the
     * screen is laid out again.
     */
    private String searchQuery = "";

    private int listLeft;
    private int listTop;
    private int listBottom;
    private int listWidth;

    /**
     * Reopened by the back button and when init fails; row clicks pass this screen, not parent, to
     * the detail screen.
     */
    private final Screen parent;

    public JalneDorRecentEditsScreen(Screen parent) {
        super(Component.translatable("screen.jalnedor.recent.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        try {
            JalneDor.LOGGER.info("[JalneDor] JalneDorRecentEditsScreen.init START w={} h={}", this.width, this.height);

            // With a width of 200 this gives a 160 px box at x=20; with a width of 400 it gives
            // 240 px at x=80.
            int searchWidth = Math.min(240, this.width - 40);
            int searchX = (this.width - searchWidth) / 2;
            searchBox = new EditBox(this.font, searchX, SEARCH_Y, searchWidth, SEARCH_HEIGHT, Component.empty());
            searchBox.setHint(Component.translatable("text.jalnedor.search_hint_recent"));
            searchBox.setMaxLength(64);
            searchBox.setValue(searchQuery);
            // Lower-casing here lets rebuildFiltered match without regard to case.
            searchBox.setResponder(text -> {
                searchQuery = text.toLowerCase(Locale.ROOT);
                rebuildFiltered();
                rebuildRowButtons();
            });
            addRenderableWidget(searchBox);

            listLeft  = 20;
            listTop   = LIST_TOP_BASE;
            listWidth = Math.min(310, this.width - 40);
            // Leave room for the back button plus a 6 px gap below the list.
            listBottom = Math.max(listTop + ROW_HEIGHT, this.height - BUTTON_HEIGHT - BOTTOM_GAP);

            // Must follow the bounds above, because the rows take listLeft and listWidth, and
            // rebuildFiltered must run first because the rows are built from filteredRecent.
            rebuildFiltered();
            rebuildRowButtons();

            // With a height of 240, listBottom = max(78, 240 - 20 - 6) = 214, so the back button
            // spans y 220 to 240, flush with the bottom edge.
            int backY = listBottom + BOTTOM_GAP;
            addRenderableWidget(
                Button.builder(
                    Component.translatable("button.jalnedor.done"),
                    b -> {
                        JalneDor.LOGGER.info("[JalneDor] Recent: Back clicked.");
                        // Flush pending saves before returning.
                        VolumeConfig.flushSaves();
                        // Without a client reference the click does nothing more.
                        if (minecraft != null) minecraft.setScreenAndShow(parent);
                    }
                ).bounds((this.width - 120) / 2, backY, 120, BUTTON_HEIGHT).build()
            );

            JalneDor.LOGGER.info("[JalneDor] JalneDorRecentEditsScreen.init END: {} rows of {} recent",
                rowButtons.size(), allRecent.size());
        } catch (Throwable t) {
            JalneDor.LOGGER.error("[JalneDor] JalneDorRecentEditsScreen.init FAILED; auto-closing screen:", t);
            if (minecraft != null) {
                try { minecraft.setScreenAndShow(parent); } catch (Throwable ignored) { /* give up */ }
            }
        }
    }

    /**
     * Rebuilds both lists from scratch; a failing getRecentEdits() is treated as having no recent
     * edits.
     */
    private void rebuildFiltered() {
        allRecent.clear();
        List<EntityType<?>> recents;
        try {
            recents = VolumeConfig.getRecentEdits();
        } catch (Throwable rt) {
            JalneDor.LOGGER.error("[JalneDor] getRecentEdits failed:", rt);
            recents = Collections.emptyList();
        }
        allRecent.addAll(recents);

        filteredRecent.clear();
        // An empty query keeps every recent edit, in the order getRecentEdits() returned them.
        if (searchQuery.isEmpty()) {
            filteredRecent.addAll(allRecent);
        } else {
            for (EntityType<?> t : allRecent) {
                Component name = MobListEntry.displayNameFor(t);
                // A missing name becomes "", which a non-empty query can never match.
                String nameStr = (name != null) ? name.getString() : "";
                if (nameStr.toLowerCase(Locale.ROOT).contains(searchQuery)) {
                    filteredRecent.add(t);
                }
            }
        }
    }

    private void rebuildRowButtons() {
        // The old rows are removed from the screen before the list is cleared; otherwise they
        // would stay drawn and clickable.
        for (MobRowButton b : rowButtons) {
            try { removeWidget(b); } catch (Throwable ignored) { /* widget not yet registered */ }
        }
        rowButtons.clear();

        for (int i = 0; i < filteredRecent.size(); i++) {
            EntityType<?> entity = filteredRecent.get(i);
            // This is the position in the filtered list, not in allRecent, so it is the number the
            // click log reports.
            final int idx = i;
            Component name = MobListEntry.displayNameFor(entity);
            // The percentage is read when the row is built, so the row label shows the value at
            // that moment.
            int pct = VolumeConfig.getPercent(entity);
            // Every row is built at listTop; its real y is set each frame in extractRenderState.
            MobRowButton btn = new MobRowButton(
                listLeft + 4, listTop, listWidth - 8, BUTTON_HEIGHT,
                name, pct,
                c -> {
                    JalneDor.LOGGER.info("[JalneDor] Recent row {} clicked.", idx);
                    // Passing this screen as the parent makes the detail screen's Done button come
                    // back here.
                    if (Minecraft.getInstance() != null) {
                        Minecraft.getInstance().setScreenAndShow(
                            new JalneDorDetailScreen(this, entity)
                        );
                    }
                }
            );
            rowButtons.add(btn);
            addRenderableWidget(btn);
        }
        scrollOffset = 0;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int visibleHeight = Math.max(0, listBottom - listTop);
        int totalHeight = rowButtons.size() * ROW_HEIGHT;
        int maxScroll = Math.max(0, totalHeight - visibleHeight);
        // One wheel notch (deltaY = 1) scrolls 12 px. With 10 rows (220 px) and 158 px visible,
        // maxScroll is 62.
        int newOffset = (int) (scrollOffset - deltaY * 12);
        if (newOffset < 0) newOffset = 0;
        if (newOffset > maxScroll) newOffset = maxScroll;
        scrollOffset = newOffset;
        // Always returns true, so the scroll counts as handled even when the offset was already at
        // a limit.
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        try {
            for (int i = 0; i < rowButtons.size(); i++) {
                int y = listTop + i * ROW_HEIGHT - scrollOffset;
                rowButtons.get(i).setY(y);
                // Only rows inside the list's area are drawn and take clicks.
                rowButtons.get(i).visible = y >= listTop && y + BUTTON_HEIGHT <= listBottom;
            }

            ctx.fill(0, 0, this.width, this.height, 0xE0181820);
            ctx.centeredText(this.font, this.title, this.width / 2, 4, 0xFFE8E8E8);

            // Hint label depends on whether the user has any recents at all
            // and/or whether their search filtered to zero matches.
            boolean isEmptyTotal    = allRecent.isEmpty();
            // isEmptyTotal is checked first, so "no recent" wins over "no match" when there is
            // nothing to search.
            boolean isEmptyFiltered = filteredRecent.isEmpty() && !searchQuery.isEmpty();
            if (isEmptyTotal) {
                ctx.centeredText(this.font,
                    Component.translatable("text.jalnedor.no_recent"),
                    this.width / 2, (listTop + listBottom) / 2, 0xFF888888);
            } else if (isEmptyFiltered) {
                ctx.centeredText(this.font,
                    Component.translatable("text.jalnedor.no_match"),
                    this.width / 2, (listTop + listBottom) / 2, 0xFF808080);
            }

            // The widgets are drawn last so they appear on top of the overlay and hint text.
            super.extractRenderState(ctx, mouseX, mouseY, partialTick);
        } catch (Throwable t) {
            // A failing frame is only logged, so the screen stays open and the next frame tries
            // again.
            JalneDor.LOGGER.error("[JalneDor] JalneDorRecentEditsScreen.extractRenderState failed:", t);
        }
    }
}
