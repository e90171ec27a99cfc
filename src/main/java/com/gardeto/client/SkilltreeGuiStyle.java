/*
 * Stateless drawing helpers that build a parchment-and-stone GUI look entirely from filled
 * rectangles, gradients and outlines on a GuiGraphicsExtractor. Each public method takes the
 * rectangle the caller's content occupies and paints decoration back to front, so later calls
 * cover earlier ones. drawPanel paints a frame that reaches outside its rectangle and finishes
 * with the private notch and candle helpers. Nothing is stored between calls, so callers pass the
 * same coordinates they use for their own text and widgets. drawBackdrop covers the whole screen,
 * so it has to run before any panel or it would hide it.
 */
package com.gardeto.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class SkilltreeGuiStyle {

    /**
     * Palette shared by the helpers below, public so screens can color their text and widgets to
     * match.
     */
    public static final int TEXT_DARK = 0xFF4A2713;
    public static final int TEXT_WARM = 0xFFFFE1A0;
    public static final int TEXT_MUTED = 0xFF8B5A2C;
    public static final int PARCHMENT = 0xFFE4BD6A;
    public static final int PARCHMENT_LIGHT = 0xFFF4D887;
    public static final int PARCHMENT_DARK = 0xFFC9863D;
    public static final int STONE = 0xFF56505D;
    public static final int STONE_DARK = 0xFF302B38;
    public static final int STONE_LIGHT = 0xFF7B7483;
    public static final int EMBER = 0xFFFF4A10;
    public static final int SLOT = 0xFF64261A;
    public static final int SLOT_DARK = 0xFF3A130E;
    public static final int GOLD = 0xFFFFD269;

    private SkilltreeGuiStyle() {
    }

    /**
     * Covers the whole screen with a dark fill and then a top-to-bottom gradient over it; anything
     * drawn before this call ends up beneath both layers.
     */
    public static void drawBackdrop(GuiGraphicsExtractor guiGraphics, int width, int height) {
        guiGraphics.fill(0, 0, width, height, 0xC9000000);
        guiGraphics.fillGradient(0, 0, width, height, 0x22000000, 0x660E0704);
    }

    /**
     * The given rectangle is the parchment area; the stone frame extends beyond it, 11 px left and
     * right, 9 px above and 10 px below, so callers need that much margin on screen. For example,
     * panelX 100 and panelWidth 200 give an outer shadow from x 89 to 311.
     */
    public static void drawPanel(GuiGraphicsExtractor guiGraphics, int panelX, int panelY, int panelWidth, int panelHeight) {
        guiGraphics.fill(panelX - 11, panelY - 9, panelX + panelWidth + 11, panelY + panelHeight + 10, 0xDD090707);
        guiGraphics.fill(panelX - 8, panelY - 6, panelX + panelWidth + 8, panelY + panelHeight + 7, STONE_DARK);
        guiGraphics.fill(panelX - 5, panelY - 3, panelX + panelWidth + 5, panelY + panelHeight + 4, STONE);
        guiGraphics.outline(panelX - 8, panelY - 6, panelWidth + 16, panelHeight + 13, 0xFF1A1721);
        guiGraphics.outline(panelX - 4, panelY - 2, panelWidth + 8, panelHeight + 5, STONE_LIGHT);
        drawStoneNotches(guiGraphics, panelX - 8, panelY - 6, panelWidth + 16, panelHeight + 13);

        // Parchment is painted after the stone so it covers the frame's inner area; the gradient
        // is inset 4 px to leave a darker rim around it.
        guiGraphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PARCHMENT_DARK);
        guiGraphics.fillGradient(panelX + 4, panelY + 4, panelX + panelWidth - 4, panelY + panelHeight - 4, PARCHMENT_LIGHT, PARCHMENT);
        guiGraphics.outline(panelX, panelY, panelWidth, panelHeight, 0xFF5A2A17);
        guiGraphics.outline(panelX + 5, panelY + 5, panelWidth - 10, panelHeight - 10, 0xAA9F5A25);
        guiGraphics.fill(panelX + 8, panelY + 8, panelX + panelWidth - 8, panelY + 10, 0xFFE9C072);
        guiGraphics.fill(panelX + 8, panelY + panelHeight - 11, panelX + panelWidth - 8, panelY + panelHeight - 9, 0xFFC77E37);
        // Thin accent strips sit just outside the left and right parchment edges, shortened at
        // both ends so they stay clear of the corners.
        guiGraphics.fill(panelX - 2, panelY + 16, panelX, panelY + panelHeight - 14, EMBER);
        guiGraphics.fill(panelX + panelWidth, panelY + 26, panelX + panelWidth + 2, panelY + panelHeight - 22, 0xFFFFB51B);
        // The candle sits near the middle of the panel top and spans y from panelY - 34 to panelY
        // - 5, so it overlaps the top of the stone frame; it is drawn last so the frame does not
        // cover it.
        drawCandle(guiGraphics, panelX + panelWidth / 2 - 8, panelY - 34);
    }

    /**
     * Draws a 25 px tall band starting at panelY, inset 16 px from both panel sides, with an 8 px
     * wide tab centered on each end; it paints over whatever is already there, so it belongs after
     * drawPanel.
     */
    public static void drawHeaderBand(GuiGraphicsExtractor guiGraphics, int panelX, int panelY, int panelWidth) {
        int left = panelX + 16;
        int right = panelX + panelWidth - 16;

        guiGraphics.fill(left, panelY, right, panelY + 25, PARCHMENT_DARK);
        guiGraphics.fill(left + 4, panelY + 3, right - 4, panelY + 21, 0xFFD99A48);
        guiGraphics.fill(left + 8, panelY + 5, right - 8, panelY + 7, 0xFFFFE6A3);
        guiGraphics.outline(left, panelY, right - left, 25, 0xFF5A2A17);
        guiGraphics.fill(left - 4, panelY + 5, left + 4, panelY + 24, 0xFFE3B960);
        guiGraphics.fill(right - 4, panelY + 5, right + 4, panelY + 24, 0xFFE3B960);
        guiGraphics.outline(left - 4, panelY + 5, 8, 19, 0xFF7A3B1B);
        guiGraphics.outline(right - 4, panelY + 5, 8, 19, 0xFF7A3B1B);
    }

    /**
     * Square slot with side length size; border is the caller's outer outline color. When hovered,
     * an extra outline is drawn 2 px outside the square, so neighbouring tiles need at least that
     * much spacing to avoid overlapping it.
     */
    public static void drawTile(GuiGraphicsExtractor guiGraphics, int tileX, int tileY, int size, int border, boolean hovered) {
        guiGraphics.fill(tileX, tileY, tileX + size, tileY + size, 0xFF2A0E0A);
        guiGraphics.fillGradient(tileX + 2, tileY + 2, tileX + size - 2, tileY + size - 2, SLOT, SLOT_DARK);
        guiGraphics.outline(tileX, tileY, size, size, border);
        guiGraphics.outline(tileX + 3, tileY + 3, size - 6, size - 6, 0xAA8A4A29);
        guiGraphics.fill(tileX + 4, tileY + 4, tileX + size - 4, tileY + 5, 0x667A3A1D);
        if (hovered) {
            guiGraphics.outline(tileX - 2, tileY - 2, size + 4, size + 4, 0xAAFFE1A0);
            guiGraphics.fill(tileX + 3, tileY + 3, tileX + size - 3, tileY + 4, 0x88FFE1A0);
        }
    }

    /**
     * Same layered slot as drawTile but rectangular and without a hover state; active only
     * switches the outer outline color.
     */
    public static void drawSmallSlot(GuiGraphicsExtractor guiGraphics, int slotX, int slotY, int slotWidth, int slotHeight, boolean active) {
        guiGraphics.fill(slotX, slotY, slotX + slotWidth, slotY + slotHeight, 0xFF2A0E0A);
        guiGraphics.fillGradient(slotX + 2, slotY + 2, slotX + slotWidth - 2, slotY + slotHeight - 2, SLOT, SLOT_DARK);
        guiGraphics.outline(slotX, slotY, slotWidth, slotHeight, active ? GOLD : 0xFF9B6840);
        guiGraphics.outline(slotX + 3, slotY + 3, slotWidth - 6, slotHeight - 6, 0x995A2A17);
    }

    /**
     * The content box is width by height at tooltipX, tooltipY, with a dark margin of 6 px left
     * and above and 8 px right and 7 px below; accent colors the middle outline.
     */
    public static void drawTooltip(GuiGraphicsExtractor guiGraphics, int tooltipX, int tooltipY, int width, int height, int accent) {
        guiGraphics.fill(tooltipX - 6, tooltipY - 6, tooltipX + width + 8, tooltipY + height + 7, 0xF0180B07);
        guiGraphics.fill(tooltipX - 3, tooltipY - 3, tooltipX + width + 5, tooltipY + height + 4, PARCHMENT);
        guiGraphics.outline(tooltipX - 3, tooltipY - 3, width + 8, height + 7, accent);
        guiGraphics.outline(tooltipX, tooltipY, width + 2, height + 1, 0xFF7A3B1B);
    }

    /**
     * Marks are fixed offsets from the frame corners, so their size and distance from the corners
     * stay the same whatever the panel size.
     */
    private static void drawStoneNotches(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
        int mark = 0xFF383340;

        guiGraphics.fill(x + 15, y + 18, x + 30, y + 21, mark);
        guiGraphics.fill(x + 17, y + 22, x + 20, y + 35, mark);
        guiGraphics.fill(x + width - 31, y + 22, x + width - 18, y + 25, mark);
        guiGraphics.fill(x + width - 24, y + height - 43, x + width - 20, y + height - 27, mark);
        guiGraphics.fill(x + 18, y + height - 38, x + 34, y + height - 35, mark);
        guiGraphics.fill(x + 30, y + height - 25, x + 34, y + height - 13, mark);
        guiGraphics.fill(x + width - 38, y + 17, x + width - 34, y + 31, mark);
    }

    /**
     * Draws a fixed ornament within 28 by 29 px to the right of and below x, y: stacked bars as a
     * base, a flame on top, and a small square on each side.
     */
    private static void drawCandle(GuiGraphicsExtractor guiGraphics, int x, int y) {
        guiGraphics.fill(x + 5, y + 15, x + 24, y + 19, 0xFF6A2A12);
        guiGraphics.fill(x + 2, y + 19, x + 27, y + 25, 0xFFE9C86D);
        guiGraphics.fill(x + 5, y + 21, x + 24, y + 27, 0xFFFFE595);
        guiGraphics.fill(x + 9, y + 25, x + 22, y + 29, 0xFFC88335);
        guiGraphics.fill(x + 13, y + 4, x + 17, y + 13, 0xFFFF5A12);
        guiGraphics.fill(x + 14, y, x + 18, y + 7, 0xFFFFC72D);
        guiGraphics.fill(x + 15, y + 4, x + 18, y + 10, 0xFFFFFFB8);
        guiGraphics.fill(x + 16, y + 13, x + 17, y + 16, 0xFF3A1809);
        guiGraphics.fill(x + 1, y + 12, x + 4, y + 15, EMBER);
        guiGraphics.fill(x + 25, y + 12, x + 28, y + 15, 0xFFFFC72D);
    }
}
