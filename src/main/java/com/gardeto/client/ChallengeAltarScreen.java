/*
 * Confirmation screen for the challenge altar. It draws a centered panel with a title and three
 * lines of text and offers two buttons: one closes the screen, the other sends the altar response
 * packet to the server and then closes. The panel origin is computed with the same formula in init
 * and extractRenderState, so the buttons line up with the drawn panel only while both formulas
 * match.
 */
package com.gardeto.client;

import com.gardeto.network.ChallengeAltarResponsePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChallengeAltarScreen extends Screen {
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 170;

    public ChallengeAltarScreen() {
        super(Component.literal("Desafio de los dioses"));
    }

    @Override
    protected void init() {
        // Centers the 360 by 170 panel. On a 480 by 270 GUI it starts at (60, 50), and the buttons
        // sit 42 pixels above its bottom edge, at y 178.
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        int buttonY = panelY + PANEL_HEIGHT - 42;
        addRenderableWidget(ModButton.create(
                panelX + 28,
                buttonY,
                142,
                24,
                "Aun no estoy listo",
                button -> onClose()
        ));
        // The right button's left edge is 170 in from the panel's right side. With a width of 142
        // it ends 28 pixels short of that side, mirroring the left button's 28-pixel margin.
        addRenderableWidget(ModButton.create(
                panelX + PANEL_WIDTH - 170,
                buttonY,
                142,
                24,
                "Desafiar",
                button -> challenge()
        ));
    }

    private void challenge() {
        // The packet is sent only if the connection accepts that payload type. The screen closes
        // either way, so without the channel the click simply closes it.
        if (ClientPlayNetworking.canSend(ChallengeAltarResponsePayload.TYPE)) {
            ClientPlayNetworking.send(ChallengeAltarResponsePayload.INSTANCE);
        }
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        // Drawing order: full-screen dim, dark border 6 pixels beyond the panel, solid fill, inset
        // gradient, two outlines, then the text. super is called last so the buttons added in init
        // are drawn over the panel.
        graphics.fill(0, 0, width, height, 0xB8000000);
        graphics.fill(panelX - 6, panelY - 6, panelX + PANEL_WIDTH + 6, panelY + PANEL_HEIGHT + 6, 0xDD050403);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFF17130F);
        graphics.fillGradient(panelX + 5, panelY + 5, panelX + PANEL_WIDTH - 5, panelY + PANEL_HEIGHT - 5, 0xFF281C13, 0xFF100B08);
        graphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFE0AA55);
        graphics.outline(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x774D351D);
        graphics.centeredText(font, title, width / 2, panelY + 18, 0xFFFFD680);
        graphics.centeredText(font, Component.literal("Estas por empezar el desafio de los dioses."), width / 2, panelY + 48, 0xFFEADFC6);
        graphics.centeredText(font, Component.literal("Si aceptas, el altar marcara tu destino con Mal Presagio II."), width / 2, panelY + 66, 0xFFCDBB9B);
        graphics.centeredText(font, Component.literal("Baja al siguiente piso solo cuando estes listo."), width / 2, panelY + 84, 0xFFB7A88C);
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single player while this screen is open.
        return false;
    }
}
