package com.jalnedor.gui;

import com.jalnedor.JalneDor;
import com.jalnedor.config.VolumeConfig;
import com.jalnedor.gui.widget.MobListEntry;
import com.jalnedor.gui.widget.VolumeSliderWidget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/**
 * Detail/edit screen shown when a mob row is clicked in {@link JalneDorListScreen}.
 *
 * <p><b>Layout</b> (centered, fixed pixel offsets from top):</p>
 * <ul>
 *   <li>Title (top-center)</li>
 *   <li>Mob name in light grey</li>
 *   <li>Current volume in green</li>
 *   <li>{@link VolumeSliderWidget} up to 220 px wide</li>
 *   <li>Quick-action row: [Mute (cyan)] [Reset (green)] [Max (orange)]</li>
 *   <li>[Done] button at the bottom</li>
 * </ul>
 *
 * <p><b>No external UI libs.</b> Slider, buttons, text all built into Minecraft.</p>
 *
 * <p><b>Init wrapped in try/catch.</b> If anything throws we close back
 * out to the parent screen rather than crashing.</p>
 *
 * <p><b>Presets.</b> The mute/reset/max buttons assign the
 * percentages directly through {@link VolumeConfig#setPercent}.</p>
 */
public class JalneDorDetailScreen extends Screen {

    // ------- Layout constants -----------------------------------------
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Three 70 px buttons and two 8 px gaps make the preset row 70*3 + 8*2 = 226 px wide.
     */
    private static final int BUTTON_WIDTH  = 70;
    private static final int BUTTON_GAP    = 8;

    private final EntityType<?> entityType;
    private final Component mobName;
    /**
     * May be null. Every exit path passes it to setScreenAndShow unchanged.
     */
    private final Screen parent;

    private VolumeSliderWidget slider;
    private Component volumeLabel;

    /**
     * @param entityType the mob being edited
     */
    public JalneDorDetailScreen(EntityType<?> entityType) {
        // With no parent, leaving this screen passes null to setScreenAndShow. This applies to
        // Done and to a failed init.
        this(null, entityType);
    }

    /**
     * @param parent     the screen to return to when this screen closes (may be null)
     * @param entityType the mob being edited
     */
    public JalneDorDetailScreen(Screen parent, EntityType<?> entityType) {
        // The title comes from a static helper because super() must run before any field is
        // assigned, so instance state can't be used here.
        super(buildTitle(entityType));
        this.parent = parent;
        this.entityType = entityType;
        this.mobName = MobListEntry.displayNameFor(entityType);
    }

    /**
     * Builds the screen title from the mob's display name, falling back to
     * "Unknown" when the entity type or its name is missing.
     */
    private static Component buildTitle(EntityType<?> t) {
        // A null type gets a literal, untranslated title, since there is no name to pass to the
        // translation.
        if (t == null) {
            return Component.literal("Mob Volume - Unknown");
        }
        Component name = MobListEntry.displayNameFor(t);
        // A type without a display name still uses the translation key, with the literal "Unknown"
        // as its argument.
        String raw = (name == null) ? "Unknown" : name.getString();
        return Component.translatable("screen.jalnedor.detail.title", raw);
    }

    // =============================================================
    // INIT (called on resize too)
    // =============================================================

    @Override
    protected void init() {
        try {
            int cx = this.width / 2;
            // This is re-read from VolumeConfig on every init, so a resize rebuilds the slider at
            // the current saved percent.
            int initialPercent = VolumeConfig.getPercent(entityType);

            volumeLabel = Component.translatable("text.jalnedor.volume", Integer.toString(initialPercent));

            // Slider (up to 220 px wide, centered, y=70).
            int sliderWidth = Math.min(220, this.width - 40);
            // Width is capped at 220 px and keeps 20 px on each side on narrow screens. Width 200
            // gives a 160 px slider starting at x=20.
            slider = new VolumeSliderWidget(
                cx - sliderWidth / 2, 70, sliderWidth, 20, initialPercent,
                "Volume",
                pct -> {
                    // Each slider change is written to the config at once and mirrored into the
                    // label. Done flushes whatever saving is still pending.
                    VolumeConfig.setPercent(entityType, pct);
                    volumeLabel = Component.translatable("text.jalnedor.volume", Integer.toString(pct));
                }
            );
            addRenderableWidget(slider);

            int buttonsY = 110;
            // The row is centred: on a 320 px screen it starts at 160 - 226/2 = 47.
            int totalRow = BUTTON_WIDTH * 3 + BUTTON_GAP * 2;
            int startX = cx - totalRow / 2;

            // Mute -> 0%
            Button mute = Button.builder(
                Component.translatable("button.jalnedor.mute")
                    .withStyle(s -> s.withColor(VolumeConfig.DOT_CYAN)),
                b -> applyPreset(VolumeConfig.MIN_VOLUME)
            ).bounds(startX, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT).build();

            // Reset -> 100%
            Button reset = Button.builder(
                Component.translatable("button.jalnedor.reset")
                    .withStyle(s -> s.withColor(VolumeConfig.DOT_GREEN)),
                b -> applyPreset(VolumeConfig.DEFAULT_VOLUME)
            ).bounds(startX + BUTTON_WIDTH + BUTTON_GAP, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT).build();

            // Max -> 300%
            Button max = Button.builder(
                Component.translatable("button.jalnedor.max")
                    .withStyle(s -> s.withColor(VolumeConfig.DOT_ORANGE)),
                b -> applyPreset(VolumeConfig.MAX_VOLUME)
            ).bounds(startX + (BUTTON_WIDTH + BUTTON_GAP) * 2, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT).build();

            addRenderableWidget(mute);
            addRenderableWidget(reset);
            addRenderableWidget(max);

            // 12 px below the preset row: 110 + 20 + 12 = 142.
            int doneY = buttonsY + BUTTON_HEIGHT + 12;
            Button done = Button.builder(
                Component.translatable("button.jalnedor.done"),
                b -> {
                    // Flush any pending debounced saves before leaving.
                    VolumeConfig.flushSaves();
                    back();
                }
            ).bounds(cx - BUTTON_WIDTH / 2, doneY, BUTTON_WIDTH, BUTTON_HEIGHT).build();
            addRenderableWidget(done);

            JalneDor.LOGGER.info("[JalneDor] JalneDorDetailScreen.init END for {}",
                mobName != null ? mobName.getString() : "?");
        } catch (Throwable t) {
            // Don't crash — close back out to the parent screen.
            JalneDor.LOGGER.error("[JalneDor] JalneDorDetailScreen.init FAILED; auto-closing screen:", t);
            // The fallback is itself guarded. A null client skips it and a second failure is
            // swallowed, so init never throws.
            if (minecraft != null) {
                try {
                    minecraft.setScreenAndShow(parent);
                } catch (Throwable ignored) { /* give up */ }
            }
        }
    }

    /**
     * Writes the config first, then moves the slider without its callback so the value is not set
     * twice. The label is refreshed here because the skipped callback is what normally does it.
     */
    private void applyPreset(int pct) {
        VolumeConfig.setPercent(entityType, pct);
        // Keep the slider and label visually synced without firing the slider callback.
        if (slider != null) slider.setPercentSilently(pct);
        volumeLabel = Component.translatable("text.jalnedor.volume", Integer.toString(pct));
    }

    // =============================================================
    // RENDER
    // =============================================================

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        // 1) Dark overlay
        ctx.fill(0, 0, this.width, this.height, 0xE5202020);

        // 2) Title at y=6.
        ctx.centeredText(this.font, this.title, this.width / 2, 6, 0xFFFFFFFF);

        // 3) Mob name in light grey.
        ctx.centeredText(this.font, mobName, this.width / 2, 36, 0xFFEEEEEE);

        // 4) Volume in green.
        if (volumeLabel != null) {
            // volumeLabel stays null only if init failed before building it.
            ctx.centeredText(this.font, volumeLabel, this.width / 2, 56, 0xFF55FF55);
        }

        // 5) Widgets
        super.extractRenderState(ctx, mouseX, mouseY, partialTick);
    }

    // =============================================================
    // NAVIGATION
    // =============================================================

    /** Returns to the parent screen (or the game). */
    private void back() {
        // Without a client reference the screen falls back to onClose().
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        } else {
            onClose();
        }
    }
}
