/*
 * Shows a centred panel with one row of six element tiles, and the player picks an elemental
 * affinity by left-clicking one. The click sends the element's enum name to the server and closes
 * the screen. Layout positions come from the current screen size on every call, so rendering and
 * hit-testing use the same tile rectangles. Escape is disabled, so the screen's own way out is a
 * tile click.
 */
package com.gardeto.client;

import com.gardeto.network.SelectAffinityPayload;
import com.gardeto.spell.SpellElement;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ElementalAffinityScreen extends Screen {
    private static final int PANEL_WIDTH = 294;
    private static final int PANEL_HEIGHT = 168;
    private static final int TILE_SIZE = 34;
    private static final int TILE_GAP = 8;

    /**
     * Each tile's position comes from its index in this list. Only these six elements get tiles.
     */
    private static final List<SpellElement> ELEMENTS = List.of(
        SpellElement.FIRE,
        SpellElement.ICE,
        SpellElement.WATER,
        SpellElement.PLANT,
        SpellElement.LIGHTNING,
        SpellElement.EARTH
    );

    public ElementalAffinityScreen() {
        super(Component.literal("Afinidad elemental"));
    }

    @Override
    protected void init() {
    }

    /**
     * The close still happens when the server cannot receive SelectAffinityPayload, so the choice
     * is then dropped without being sent.
     */
    private void select(SpellElement element) {
        if (ClientPlayNetworking.canSend(SelectAffinityPayload.TYPE)) {
            ClientPlayNetworking.send(new SelectAffinityPayload(element.name()));
        }
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        SpellElement hovered = getHoveredElement(mouseX, mouseY);

        graphics.fill(0, 0, width, height, 0xAA000000);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFF17130F);
        graphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFB89352);
        graphics.centeredText(font, title, width / 2, panelY + 16, 0xFFFFD680);
        graphics.centeredText(
            font,
            Component.literal("Elige una vez. Tus hechizos de ese elemento se potencian."),
            width / 2,
            panelY + 33,
            0xFFEADFC6
        );
        graphics.centeredText(
            font,
            Component.literal("Hechiceros: otros elementos bajan un poco."),
            width / 2,
            panelY + 45,
            0xFFB7A88C
        );

        // Tiles are drawn before super's widgets, and the tooltip is drawn last so it sits on top
        // of everything.
        for (int i = 0; i < ELEMENTS.size(); i++) {
            SpellElement element = ELEMENTS.get(i);
            drawElementTile(graphics, element, tileX(panelX, i), tileY(panelY, i), element == hovered);
        }

        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
        if (hovered != null) {
            drawElementTooltip(graphics, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        SpellElement hovered = getHoveredElement((int) event.x(), (int) event.y());
        // Only button 0 (the primary button) selects. Other buttons and clicks off the tiles fall
        // through to the default handling.
        if (hovered != null && event.button() == 0) {
            select(hovered);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Returns null when the pointer is outside every tile. The bounds are half-open, so a tile
     * covers exactly TILE_SIZE pixels on each axis.
     */
    private SpellElement getHoveredElement(int mouseX, int mouseY) {
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        for (int i = 0; i < ELEMENTS.size(); i++) {
            int x = tileX(panelX, i);
            int y = tileY(panelY, i);
            if (mouseX >= x && mouseY >= y && mouseX < x + TILE_SIZE && mouseY < y + TILE_SIZE) {
                return ELEMENTS.get(i);
            }
        }
        return null;
    }

    private static int tileX(int panelX, int index) {
        // Tiles step 42 px apart (34 + 8). Index 5 starts at panelX + 240 and ends at 274, leaving
        // 20 px inside the 294-wide panel.
        return panelX + 30 + index * (TILE_SIZE + TILE_GAP);
    }

    private static int tileY(int panelY, int index) {
        // The index is ignored, so all tiles share one row from panelY + 76 down to panelY + 110.
        return panelY + 76;
    }

    private static void drawElementTile(
        GuiGraphicsExtractor graphics,
        SpellElement element,
        int x,
        int y,
        boolean hovered
    ) {
        // A hovered tile gets a gold border in place of its element colour, plus an extra
        // translucent outline 2 px outside.
        int accent = hovered ? 0xFFFFD680 : elementColor(element);
        graphics.fill(x, y, x + TILE_SIZE, y + TILE_SIZE, 0xFF070504);
        graphics.fillGradient(x + 1, y + 1, x + TILE_SIZE - 1, y + TILE_SIZE - 1, 0xFF20140A, 0xFF0A0705);
        graphics.outline(x, y, TILE_SIZE, TILE_SIZE, accent);
        graphics.outline(x + 3, y + 3, TILE_SIZE - 6, TILE_SIZE - 6, 0x55331D0E);
        SpellIconRenderer.drawElement(graphics, element, x + 9, y + 8);
        if (hovered) {
            graphics.outline(x - 2, y - 2, TILE_SIZE + 4, TILE_SIZE + 4, 0x88FFE7A3);
        }
    }

    private void drawElementTooltip(GuiGraphicsExtractor graphics, SpellElement element, int mouseX, int mouseY) {
        List<String> lines = List.of(
            "Afinidad de " + element.getDisplayName(),
            "Potencia hechizos de " + element.getDisplayName(),
            "Click para elegir"
        );
        // This local width shadows the screen's width field, which is why the clamp below spells
        // out this.width.
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, font.width(line));
        }

        // The box's right edge is x + width + 7, so this clamp keeps it at least 11 px from the
        // screen's right edge. The bottom clamp does the same for the three 11-px lines.
        int x = Math.min(mouseX + 12, this.width - width - 18);
        int y = Math.min(mouseY + 12, height - lines.size() * 11 - 10);
        graphics.fill(x - 5, y - 5, x + width + 7, y + lines.size() * 11 + 4, 0xEE070504);
        graphics.outline(x - 5, y - 5, width + 12, lines.size() * 11 + 9, elementColor(element));
        for (int i = 0; i < lines.size(); i++) {
            graphics.text(font, lines.get(i), x, y + i * 11, i == 0 ? 0xFFFFD680 : 0xFFEADFC6);
        }
    }

    /**
     * Maps each element to an opaque ARGB accent colour, used for tile borders and the tooltip
     * outline.
     */
    private static int elementColor(SpellElement element) {
        return switch (element) {
            case FIRE -> 0xFFFF7A16;
            case ICE -> 0xFF7DE7FF;
            case WATER -> 0xFF40C8FF;
            case PLANT -> 0xFF91D85B;
            case LIGHTNING -> 0xFFFFD13D;
            case EARTH -> 0xFFD0B48C;
            case BLOOD -> 0xFFE23A54;
            case MOON -> 0xFFD9E7FF;
        };
    }
}
