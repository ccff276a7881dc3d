package com.jalnedor.gui;

import com.jalnedor.JalneDor;
import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.widget.MobListEntry;
import com.jalnedor.gui.widget.MobRowButton;
import com.jalnedor.registry.JalneDorRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/**
 * Main browser screen — scrollable, searchable list of all entity types
 * with their current volume percentages.
 *
 * <ul>
 *   <li>Top-center: single-line {@link #searchBox}, with a small
 *       {@link #recentEditsButton} to its right that opens {@link JalneDorRecentEditsScreen}</li>
 *   <li>Below search: rows of {@link MobRowButton}, one per entity type.</li>
 *   <li>Bottom: {@link #resetAllButton} (opens {@link ConfirmScreen}) and
 *       {@link #doneButton} (saves and closes).</li>
 * </ul>
 *
 * <p><b>Search.</b> Case-insensitive substring match on the entity's display name.</p>
 *
 * <p><b>Debug logging.</b> Every button action logs which button was pressed.</p>
 *
 * <p><b>Defensive wrapping.</b> Both {@link #init()} and
 * {@link #extractRenderState} are wrapped in try/catch so a single exception
 * never propagates to vanilla.</p>
 */
public class JalneDorListScreen extends Screen {

    // ------- Layout constants -----------------------------------------
    private static final int TOP_BUTTON_SIZE = 22;          // RecentEdits button (slightly bigger than search height)
    /**
     * Gap between the search box's right edge and the Recent button.
     */
    private static final int RECENT_GAP_AFTER_SEARCH = 6;
    private static final int SEARCH_SIDE_PAD = 40;
    // Below this screen-width threshold we stack Reset All + Done vertically.
    private static final int BOTTOM_STACK_THRESHOLD_PX = 500;
    private static final int BOTTOM_BUTTON_WIDTH = 120;
    private static final int BOTTOM_GAP = 8;
    /**
     * Row pitch is 2 px more than the 20 px button height, leaving a gap between rows. Scrolling
     * and list height are measured in this pitch.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int BUTTON_HEIGHT = 20;
    private static final int LIST_SIDE_PAD = 20;
    private static final int LIST_TOP_BASE = 56;

    // ------- Instance state -------------------------------------------
    private final List<MobRowButton> rowButtons   = new ArrayList<>();
    private final List<EntityType<?>> rowEntities = new ArrayList<>();
    private final List<EntityType<?>> filteredEntities = new ArrayList<>();
    /**
     * Pixels scrolled down the list. It is clamped to 0..maxScroll in mouseScrolled and reset to 0
     * whenever the rows are rebuilt.
     */
    private int scrollOffset = 0;

    private EditBox searchBox;
    /**
     * Always stored lower-cased. An empty query means no filtering.
     */
    private String searchQuery = "";

    // Next to the search box -> opens the recent-edits screen.
    private Button recentEditsButton;

    // Bottom action row.
    private Button resetAllButton;
    private Button doneButton;

    // Computed in init().
    private int listLeft;
    private int listTop;
    private int listRight;
    private int listBottom;
    private int listWidth;

    public JalneDorListScreen() {
        super(Component.translatable("screen.jalnedor.list.title"));
    }

    // =============================================================
    // INIT (called on resize too)
    // =============================================================

    @Override
    protected void init() {
        try {
            JalneDor.LOGGER.info("[JalneDor] JalneDorListScreen.init START w={} h={}", this.width, this.height);

            // (Re)load config so anything saved by previous sessions is fresh.
            VolumeConfig.load();

            // ---- Search box + Recent button, centered as one row ----
            int searchWidthAvail = Math.min(200, this.width - SEARCH_SIDE_PAD);
            // The search box and Recent button are centred as one block. At width 320 the box is
            // 200 px, the block is 228 px, and it starts at x=46.
            int totalTopWidth = searchWidthAvail + RECENT_GAP_AFTER_SEARCH + TOP_BUTTON_SIZE;
            int searchX = Math.max(0, (this.width - totalTopWidth) / 2);
            int searchY = 14;
            searchBox = new EditBox(this.font, searchX, searchY, searchWidthAvail, 16, Component.empty());
            searchBox.setHint(Component.translatable("text.jalnedor.search_hint"));
            searchBox.setMaxLength(64);
            searchBox.setValue(searchQuery);
            searchBox.setResponder(text -> {
                // Using Locale.ROOT on both the query and the names keeps matching independent of
                // the player's default locale.
                searchQuery = text.toLowerCase(Locale.ROOT);
                // Filter first, because the rows are built from filteredEntities.
                rebuildFiltered();
                rebuildRowButtons();
            });
            addRenderableWidget(searchBox);

            int recentX = searchX + searchWidthAvail + RECENT_GAP_AFTER_SEARCH;
            // Starts 2 px above the 16 px box so the 22 px button sits around it.
            int recentY = 12;
            // Pulls the button back inside the right edge, never past x=0.
            if (recentX + TOP_BUTTON_SIZE > this.width) {
                recentX = Math.max(0, this.width - TOP_BUTTON_SIZE);
            }
            recentEditsButton = Button.builder(
                Component.translatable("button.jalnedor.recent"),
                b -> openRecentEdits()
            ).bounds(recentX, recentY, TOP_BUTTON_SIZE, TOP_BUTTON_SIZE).build();
            addRenderableWidget(recentEditsButton);

            // ---- Scrollable list rows ----
            listLeft   = LIST_SIDE_PAD;
            listTop    = LIST_TOP_BASE;
            listWidth  = Math.min(310, this.width - LIST_SIDE_PAD * 2);
            listRight  = listLeft + listWidth;
            // Reserve space for the bottom row(s). When the screen is narrow
            // we stack Reset All + Done vertically, so we need 56 px instead of 36.
            int reservedBottomPx = (this.width >= BOTTOM_STACK_THRESHOLD_PX) ? 36 : 56;
            // The list is never less than one row tall, even on very short screens. The reserved
            // space fits the bottom buttons: horizontal needs 6 + 20 = 26 of 36 px, stacked needs
            // 4 + 20 + 4 + 20 = 48 of 56 px.
            listBottom = Math.max(listTop + ROW_HEIGHT, this.height - reservedBottomPx);

            // Must come after the list bounds above, since each row takes its x and width from
            // listLeft and listWidth.
            rebuildFiltered();
            rebuildRowButtons();

            // Bottom action row, placed just below the list.
            int cx = this.width / 2;
            if (this.width >= BOTTOM_STACK_THRESHOLD_PX) {
                // Horizontal layout: [Reset All]  [Done]
                int rowY = listBottom + 6;
                // Two 120 px buttons and an 8 px gap make 248 px, so the row starts 124 px left of
                // centre.
                int totalBottom = BOTTOM_BUTTON_WIDTH * 2 + BOTTOM_GAP;
                int bxStart = cx - totalBottom / 2;
                resetAllButton = Button.builder(
                    Component.translatable("button.jalnedor.reset_all"),
                    b -> confirmResetAll()
                ).bounds(bxStart, rowY, BOTTOM_BUTTON_WIDTH, BUTTON_HEIGHT).build();
                doneButton = Button.builder(
                    Component.translatable("button.jalnedor.done"),
                    b -> {
                        JalneDor.LOGGER.info("[JalneDor] 'Done' clicked.");
                        // Final flush so debounced writes land before we exit.
                        VolumeConfig.flushSaves();
                        onClose();
                    }
                ).bounds(bxStart + BOTTOM_BUTTON_WIDTH + BOTTOM_GAP, rowY, BOTTOM_BUTTON_WIDTH, BUTTON_HEIGHT).build();
            } else {
                // Vertical stack layout: [Reset All] above [Done]
                int btnX = (this.width - BOTTOM_BUTTON_WIDTH) / 2;
                // Done goes 24 px below Reset All: a 20 px button plus a 4 px gap.
                int row1Y = listBottom + 4;
                resetAllButton = Button.builder(
                    Component.translatable("button.jalnedor.reset_all"),
                    b -> confirmResetAll()
                ).bounds(btnX, row1Y, BOTTOM_BUTTON_WIDTH, BUTTON_HEIGHT).build();
                doneButton = Button.builder(
                    Component.translatable("button.jalnedor.done"),
                    b -> {
                        JalneDor.LOGGER.info("[JalneDor] 'Done' clicked.");
                        VolumeConfig.flushSaves();
                        onClose();
                    }
                ).bounds(btnX, row1Y + BUTTON_HEIGHT + 4, BOTTOM_BUTTON_WIDTH, BUTTON_HEIGHT).build();
            }
            addRenderableWidget(resetAllButton);
            addRenderableWidget(doneButton);

            JalneDor.LOGGER.info("[JalneDor] JalneDorListScreen.init END: {} rows of {} total (search='{}')",
                rowButtons.size(), rowEntities.size(), searchQuery);
        } catch (Throwable t) {
            // Closing the screen is the safest fallback if init fails.
            JalneDor.LOGGER.error("[JalneDor] JalneDorListScreen.init FAILED; auto-closing screen:", t);
            if (minecraft != null) {
                // This screen has no parent, so a failed init leaves with null instead of
                // returning to another screen.
                try { minecraft.setScreenAndShow(null); } catch (Throwable ignored) { /* give up */ }
            }
        }
    }

    // =============================================================
    // ACTION HANDLERS
    // =============================================================

    private void openRecentEdits() {
        JalneDor.LOGGER.info("[JalneDor] 'Recent' clicked -> JalneDorRecentEditsScreen");
        Minecraft mc = Minecraft.getInstance();
        // This screen is passed as the parent, so leaving the recent list comes back here.
        if (mc != null) mc.setScreenAndShow(new JalneDorRecentEditsScreen(this));
    }

    private void confirmResetAll() {
        JalneDor.LOGGER.info("[JalneDor] 'Reset All' -> ConfirmScreen");
        if (this.minecraft == null) return;
        Component title = Component.translatable("screen.jalnedor.confirm.title");
        Component msg   = Component.translatable("screen.jalnedor.confirm.message");
        // The callback receives true only for the confirm choice.
        this.minecraft.setScreenAndShow(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                JalneDor.LOGGER.info("[JalneDor] 'Reset All' CONFIRMED; flushing overrides.");
                VolumeConfig.resetAll();
            } else {
                JalneDor.LOGGER.info("[JalneDor] 'Reset All' cancelled by user.");
            }
            // Open a fresh list screen so the row labels reflect the new state.
            Minecraft mc = Minecraft.getInstance();
            // A fresh screen opens on both branches. Row labels hold the percent captured when
            // they were built, so reusing this screen would show old values.
            if (mc != null) mc.setScreenAndShow(new JalneDorListScreen());
        }, title, msg));
    }

    // =============================================================
    // FILTERING & ROW MANAGEMENT
    // =============================================================

    private void rebuildFiltered() {
        // Rebuilt from the registry on each call, including every keystroke in the search box.
        filteredEntities.clear();
        // Pull through JalneDorRegistry. Defensive: if getAllEntityTypes()
        // blows up we don't crash.
        List<EntityType<?>> all;
        try {
            all = JalneDorRegistry.getAllEntityTypes();
        } catch (Throwable rt) {
            JalneDor.LOGGER.error("[JalneDor] registry call failed:", rt);
            // A failing registry call leaves an empty list, which render reports as "Registry
            // empty".
            all = Collections.emptyList();
        }
        if (rowEntities.size() != all.size()) {
            rowEntities.clear();
            rowEntities.addAll(all);
        }
        if (searchQuery.isEmpty()) {
            filteredEntities.addAll(all);
        } else {
            // Match against the lower-cased display name.
            for (EntityType<?> t : all) {
                Component name = MobListEntry.displayNameFor(t);
                // A type without a display name becomes an empty string, so it is listed only
                // while the query is empty.
                String nameStr = (name != null) ? name.getString() : "";
                if (nameStr.toLowerCase(Locale.ROOT).contains(searchQuery)) {
                    filteredEntities.add(t);
                }
            }
        }
    }

    private void rebuildRowButtons() {
        // Old rows must be removed before new ones are added. Otherwise every rebuild would leave
        // the previous rows registered and drawn.
        for (MobRowButton b : rowButtons) {
            try { removeWidget(b); } catch (Throwable ignored) { /* widget may not be registered */ }
        }
        rowButtons.clear();

        for (int i = 0; i < filteredEntities.size(); i++) {
            EntityType<?> entity = filteredEntities.get(i);
            final int idx = i;
            Component name = MobListEntry.displayNameFor(entity);
            // The percent is read once here, and the row label keeps it until the rows are
            // rebuilt.
            int pct = VolumeConfig.getPercent(entity);

            // Y is placed per frame in extractRenderState according to scrollOffset.
            MobRowButton btn = new MobRowButton(
                listLeft + 4,
                listTop,
                listWidth - 8,
                BUTTON_HEIGHT,
                name,
                pct,
                clicked -> {
                    JalneDor.LOGGER.info("[JalneDor] row {} ('{}') clicked.", idx, rowEntities.indexOf(entity));
                    Minecraft mc = Minecraft.getInstance();
                    if (mc != null) {
                        mc.setScreenAndShow(new JalneDorDetailScreen(this, entity));
                    }
                }
            );
            rowButtons.add(btn);
            addRenderableWidget(btn);
        }
        // Back to the top, so a shorter filtered list is never left scrolled past its end.
        scrollOffset = 0;
    }

    // =============================================================
    // SCROLLING
    // =============================================================

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int visibleHeight = Math.max(0, listBottom - listTop);
        int totalHeight = rowButtons.size() * ROW_HEIGHT;
        // The scroll range is the rows' total height minus the visible height. On a wide, 240
        // px-tall screen, 30 rows are 660 px and the list spans 56 to 204 (148 px), so maxScroll
        // is 512.
        int maxScroll = Math.max(0, totalHeight - visibleHeight);
        // One wheel notch (deltaY 1) moves 12 px, and a negative deltaY scrolls down. The cast
        // truncates toward zero before clamping.
        int newOffset = (int) (scrollOffset - deltaY * 12);
        if (newOffset < 0) newOffset = 0;
        if (newOffset > maxScroll) newOffset = maxScroll;
        scrollOffset = newOffset;
        // Always reports the scroll as handled, even when the offset did not change.
        return true;
    }

    // =============================================================
    // RENDER
    // =============================================================

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        // Wrap the whole render body so an exception in the render path
        // is logged instead of bubbling out.
        try {
            // Position each row according to the current scroll offset.
            for (int i = 0; i < rowButtons.size(); i++) {
                // Rows are repositioned every frame before the widgets draw, so scrolling only
                // needs to change scrollOffset. A row outside the list's area is hidden, so it is
                // neither drawn nor clicked over the title or the bottom buttons.
                int y = listTop + i * ROW_HEIGHT - scrollOffset;
                rowButtons.get(i).setY(y);
                rowButtons.get(i).visible = y >= listTop && y + BUTTON_HEIGHT <= listBottom;
            }

            // Near-black dark overlay.
            ctx.fill(0, 0, this.width, this.height, 0xE0101010);

            // Title in light grey, centered near the top edge.
            ctx.centeredText(this.font, this.title, this.width / 2, 2, 0xFFE8E8E8);

            // "no match" hint when the search yields nothing.
            if (rowButtons.isEmpty() && !searchQuery.isEmpty()) {
                // The no-match hint takes precedence. "Registry empty" shows only when no query is
                // typed and the registry returned nothing.
                ctx.centeredText(this.font,
                    Component.translatable("text.jalnedor.no_match"),
                    this.width / 2, (listTop + listBottom) / 2, 0xFF808080);
            } else if (rowEntities.isEmpty()) {
                ctx.centeredText(this.font, Component.literal("Registry empty"), this.width / 2,
                    listTop + 40, 0xFFFF8888);
            }

            super.extractRenderState(ctx, mouseX, mouseY, partialTick);
        } catch (Throwable t) {
            JalneDor.LOGGER.error("[JalneDor] extractRenderState() FAILED:", t);
        }
    }
}
