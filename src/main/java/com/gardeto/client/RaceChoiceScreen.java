/*
 * Shows a panel of race buttons and sends the player's pick to the server once. init puts one
 * button for each RaceType except PORTADOR_DIVINO into a two-column grid. A click calls choose,
 * which sets choiceSent and, if the server accepts that payload type, sends a ChooseRacePayload
 * carrying the enum constant's name. extractRenderState redraws the panel every frame and reads
 * choiceSent to decide whether to show a waiting line.
 */
package com.gardeto.client;

import com.gardeto.network.ChooseRacePayload;
import com.gardeto.race.RaceType;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RaceChoiceScreen extends Screen {
    private static final int PANEL_WIDTH = 356;
    private static final int PANEL_HEIGHT = 230;

    private boolean choiceSent = false;

    public RaceChoiceScreen() {
        super(Component.literal("Elige tu destino"));
    }

    @Override
    protected void init() {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;

        // PORTADOR_DIVINO no se puede elegir en esta pantalla
        RaceType[] races = Arrays.stream(RaceType.values())
                .filter(r -> r != RaceType.PORTADOR_DIVINO)
                .toArray(RaceType[]::new);
        // Buttons fill the grid left to right, then downward. Columns are 158 apart with 148-wide
        // buttons, leaving a 10-pixel gap, and rows are 32 apart with 24-high buttons. For i = 3,
        // i % 2 = 1 and i / 2 = 1, so that button sits at panelX + 182, panelY + 87.
        for (int i = 0; i < races.length; i++) {
            RaceType race = races[i];
            int x = panelX + 24 + (i % 2) * 158;
            int y = panelY + 55 + (i / 2) * 32;
            addRenderableWidget(ModButton.create(x, y, 148, 24, race.getDisplayName(), button -> choose(race)));
        }
    }

    private void choose(RaceType race) {
        // The flag is set before the send check, so only the first click while this screen exists
        // does anything, even if no payload could be sent. The flag also makes the render show the
        // waiting line.
        if (choiceSent) return;
        choiceSent = true;
        if (ClientPlayNetworking.canSend(ChooseRacePayload.TYPE)) {
            ClientPlayNetworking.send(new ChooseRacePayload(race.name()));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;

        graphics.fill(0, 0, this.width, this.height, 0xB5000000);
        graphics.fill(panelX - 6, panelY - 6, panelX + PANEL_WIDTH + 6, panelY + PANEL_HEIGHT + 6, 0xCC050403);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFF17130F);
        graphics.fillGradient(panelX + 5, panelY + 5, panelX + PANEL_WIDTH - 5, panelY + PANEL_HEIGHT - 5, 0xFF241B14, 0xFF0F0B08);
        graphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFB89352);
        graphics.outline(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x664D351D);
        graphics.centeredText(this.font, this.title, this.width / 2, panelY + 17, 0xFFFFD680);
        graphics.centeredText(this.font, Component.literal("Escoge la raza que crees merecer."), this.width / 2, panelY + 34, 0xFFEADFC6);
        if (choiceSent) {
            graphics.centeredText(this.font, Component.literal("El destino esta observando..."), this.width / 2, panelY + PANEL_HEIGHT - 26, 0xFFB7A88C);
        }
        // The panel is painted first and super runs last, so the race buttons appear on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Escape does not dismiss this screen, and the game does not pause while it is open.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
