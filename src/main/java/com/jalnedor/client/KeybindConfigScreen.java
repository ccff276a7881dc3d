package com.jalnedor.client;

import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Config screen for re-binding the open-menu key.
 *
 * <p>The same binding is also editable in Options → Controls → Keybinds.
 */
public final class KeybindConfigScreen extends class_437 {
    /**
     * Screen restored by Done and by closing; stored as given by the opener.
     */
    private final class_437 parent;
    private final boolean modMenuInstalled;
    private class_4185 changeButton;
    /** When true, the next key press is consumed as the new bind. */
    private boolean awaitingKey = false;

    public KeybindConfigScreen(class_437 parent, boolean modMenuInstalled) {
        super(class_2561.method_43471("screen.jalnedor.config.title"));
        this.parent = parent;
        this.modMenuInstalled = modMenuInstalled;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        // Clicking only arms capture mode and turns the label red; the next key press in
        // method_25404 does the rebinding.
        changeButton = class_4185.method_46430(currentKeybindLabel(), btn -> {
            awaitingKey = true;
            btn.method_25355(class_2561.method_43471("screen.jalnedor.config.awaiting_key")
                .method_27661()
                .method_27692(class_124.field_1061));
        }).method_46434(cx - 100, 60, 200, 20).method_46431();
        method_37063(changeButton);

        // Both hint rows are 400 wide, centred on cx (cx - 200), stacked 14 pixels apart at y 88
        // and 102.
        if (!modMenuInstalled) {
            // Tell the user where else the keybind can be edited; the no-op
            // buttons serve as two lines of text.
            class_4185 help = class_4185.method_46430(
                class_2561.method_43470("Mod Menu is not installed - the same keybind is editable in")
                    .method_27661().method_27692(class_124.field_1080),
                btn -> { /* no-op */ })
                .method_46434(cx - 200, 88, 400, 16)
                .method_46431();
            method_37063(help);
            class_4185 help2 = class_4185.method_46430(
                class_2561.method_43470("Options -> Controls -> Keybinds under \"Mob Volume\".")
                    .method_27661().method_27692(class_124.field_1080),
                btn -> { /* no-op */ })
                .method_46434(cx - 200, 102, 400, 16)
                .method_46431();
            method_37063(help2);
        }

        // Done sits 28 pixels above the bottom edge and returns to the parent just like closing
        // the screen.
        class_4185 done = class_4185.method_46430(class_2561.method_43470("Done").method_27661().method_27692(class_124.field_1060),
                btn -> field_22787.method_1507(parent))
            .method_46434(cx - 50, this.field_22790 - 28, 100, 20)
            .method_46431();
        method_37063(done);
    }

    /**
     * Rebuilt from the live binding on every call, so the label also reflects changes made in
     * Controls. An unregistered binding shows the "none" text.
     */
    private class_2561 currentKeybindLabel() {
        class_304 kb = JalneDorClient.getOpenScreenKey();
        class_2561 keyName;
        if (kb != null) {
            keyName = kb.method_16007().method_27661().method_27692(class_124.field_1075);
        } else {
            keyName = class_2561.method_43471("screen.jalnedor.config.none")
                .method_27661().method_27692(class_124.field_1080);
        }
        return class_2561.method_43469("screen.jalnedor.config.keybind_label", keyName)
            .method_27661().method_27692(class_124.field_1065);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Outside capture mode keys take the normal path, so Escape still closes the screen.
        if (!awaitingKey) {
            return super.method_25404(input);
        }
        class_304 kb = JalneDorClient.getOpenScreenKey();
        // With no binding registered, capture mode ends and the key is consumed so it triggers
        // nothing else.
        if (kb == null) {
            awaitingKey = false;
            refreshChangeButton();
            return true;
        }
        // Escape clears the binding rather than binding the escape key. To
        // bind escape itself, use Options → Controls → Keybinds.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            kb.method_1422(class_3675.field_16237);
        } else {
            kb.method_1422(class_3675.method_15985(input));
        }
        // Refreshes the key lookup so the new bind works immediately, then saves the options so it
        // persists.
        class_304.method_1426();
        class_310.method_1551().field_1690.method_1640();
        // Capture ends after one key; returning true keeps that key, Escape included, from also
        // closing the screen.
        awaitingKey = false;
        refreshChangeButton();
        return true;
    }

    private void refreshChangeButton() {
        // Before the screen is initialised there is no button to relabel.
        if (changeButton == null) return;
        changeButton.method_25355(currentKeybindLabel());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Backdrop alpha 0xE5 is 229 of 255, about 90% opaque.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xE5101010);
        ctx.method_27534(this.field_22793,
            this.field_22785.method_27661().method_27692(class_124.field_1065),
            this.field_22789 / 2, 6, 0xFFFFFF);
        // Widgets are drawn after the backdrop and title so they stay on top.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Without a client there is no way to reopen the parent, so the default close applies.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        } else {
            super.method_25419();
        }
    }
}
