/*
 * Shows a full-screen darkening overlay with one centred line of text after a race is assigned. It
 * counts client ticks and, after DISPLAY_TICKS, replaces itself with a RaceWelcomeScreen built
 * from the same payload. Escape does not close it, and it does not pause the game.
 */
package com.gardeto.client;

import com.gardeto.network.RaceAssignedPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DestinyInterventionScreen extends Screen {
    /**
     * At 20 client ticks per second, 95 ticks is just under five seconds.
     */
    private static final int DISPLAY_TICKS = 95;

    private final RaceAssignedPayload payload;
    private int ticks;

    public DestinyInterventionScreen(RaceAssignedPayload payload) {
        super(Component.literal("Destino"));
        this.payload = payload;
    }

    @Override
    public void tick() {
        ticks++;
        if (ticks >= DISPLAY_TICKS && minecraft != null) {
            minecraft.setScreen(new RaceWelcomeScreen(payload));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // The background starts at alpha 120 and gains 5 per tick, so it reaches full opacity at
        // tick 27 (120 + 27 * 5 = 255).
        int alpha = Math.min(255, 120 + ticks * 5);
        // The text fades in at 18 alpha per tick; tick 13 gives 234, and from tick 14 it jumps to
        // a steady 255.
        int textAlpha = ticks < 14 ? Math.max(0, ticks * 18) : 255;
        graphics.fill(0, 0, width, height, alpha << 24);
        graphics.centeredText(
            font,
            Component.literal("Quien te crees que eres para intentar modificar el destino?"),
            width / 2,
            height / 2 - 4,
            (textAlpha << 24) | 0xEADFC6
        );
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
