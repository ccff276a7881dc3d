/*
 * Lets the player rebind the key that opens the mod's menu, using the mapping from
 * JalneDorClient.getOpenScreenKey(). init lays out a change button, optional help lines and a Done
 * button. Clicking the change button sets awaitingKey, and the next keyPressed call writes the new
 * key, or clears it on Escape. It then rebuilds the key lookup, saves options and refreshes the
 * button label. Done and onClose both return to the parent screen.
 */
package com.jalnedor.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Config screen for re-binding the open-menu key.
 *
 * <p>The same binding is also editable in Options → Controls → Keybinds.
 */
public final class KeybindConfigScreen extends Screen {
    /**
     * Screen restored by the Done button and by onClose.
     */
    private final Screen parent;
    /**
     * When false, init adds two gray help lines pointing to the vanilla keybind menu.
     */
    private final boolean modMenuInstalled;
    private Button changeButton;
    /** When true, the next key press is consumed as the new bind. */
    private boolean awaitingKey = false;

    public KeybindConfigScreen(Screen parent, boolean modMenuInstalled) {
        super(Component.translatable("screen.jalnedor.config.title"));
        this.parent = parent;
        this.modMenuInstalled = modMenuInstalled;
    }

    @Override
    protected void init() {
        // Widgets are centred on cx; for example, a width of 400 gives cx 200, so the change
        // button spans x 100 to 300.
        int cx = this.width / 2;

        // Clicking only arms capture mode and turns the label red; the next key press in
        // keyPressed does the rebinding.
        changeButton = Button.builder(currentKeybindLabel(), btn -> {
            awaitingKey = true;
            btn.setMessage(Component.translatable("screen.jalnedor.config.awaiting_key")
                .withStyle(ChatFormatting.RED));
        }).bounds(cx - 100, 60, 200, 20).build();
        addRenderableWidget(changeButton);

        if (!modMenuInstalled) {
            // Tell the user where else the keybind can be edited; the no-op
            // buttons serve as two lines of text.
            Button help = Button.builder(
                Component.literal("Mod Menu is not installed - the same keybind is editable in")
                    .withStyle(ChatFormatting.GRAY),
                btn -> { /* no-op */ })
                .bounds(cx - 200, 88, 400, 16)
                .build();
            addRenderableWidget(help);
            Button help2 = Button.builder(
                Component.literal("Options -> Controls -> Keybinds under \"Mob Volume\".")
                    .withStyle(ChatFormatting.GRAY),
                btn -> { /* no-op */ })
                .bounds(cx - 200, 102, 400, 16)
                .build();
            addRenderableWidget(help2);
        }

        Button done = Button.builder(Component.literal("Done").withStyle(ChatFormatting.GREEN),
                btn -> minecraft.setScreen(parent))
            .bounds(cx - 50, this.height - 28, 100, 20)
            .build();
        addRenderableWidget(done);
    }

    /**
     * Builds the button label from the live mapping, so after a rebind it shows the new key; with
     * no mapping it shows the gray "none" text.
     */
    private Component currentKeybindLabel() {
        KeyMapping kb = JalneDorClient.getOpenScreenKey();
        Component keyName;
        if (kb != null) {
            keyName = kb.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.AQUA);
        } else {
            keyName = Component.translatable("screen.jalnedor.config.none")
                .withStyle(ChatFormatting.GRAY);
        }
        return Component.translatable("screen.jalnedor.config.keybind_label", keyName)
            .withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        if (!awaitingKey) {
            // Outside capture mode, keys get normal screen handling, so Escape still closes the
            // screen.
            return super.keyPressed(input);
        }
        KeyMapping kb = JalneDorClient.getOpenScreenKey();
        // With no mapping there is nothing to rebind, so capture ends and the key is consumed.
        if (kb == null) {
            awaitingKey = false;
            refreshChangeButton();
            return true;
        }
        // Escape clears the binding rather than binding the escape key. To
        // bind escape itself, use Options → Controls → Keybinds.
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            kb.setKey(InputConstants.UNKNOWN);
        } else {
            kb.setKey(InputConstants.getKey(input));
        }
        // Rebuilds the key-to-mapping lookup so the new key takes effect without a restart.
        KeyMapping.resetMapping();
        // Saves the options so the binding persists.
        Minecraft.getInstance().options.save();
        awaitingKey = false;
        // Leaving capture mode before refreshing makes the label show the bound key instead of the
        // red prompt.
        refreshChangeButton();
        return true;
    }

    private void refreshChangeButton() {
        // Guards against calls made before init has created the button.
        if (changeButton == null) return;
        changeButton.setMessage(currentKeybindLabel());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with a mostly opaque dark backdrop before anything else is drawn.
        ctx.fill(0, 0, this.width, this.height, 0xE5101010);
        ctx.centeredText(this.font,
            this.title.copy().withStyle(ChatFormatting.YELLOW),
            this.width / 2, 6, 0xFFFFFF);
        // The super call draws the widgets after the backdrop and title, so they appear on top.
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Returns to the parent screen; the super call only runs when minecraft is unset.
        if (minecraft != null) {
            minecraft.setScreen(parent);
        } else {
            super.onClose();
        }
    }
}
