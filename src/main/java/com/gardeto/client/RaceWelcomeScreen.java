/*
 * Shows the race the server assigned, using only what the RaceAssignedPayload carries. Its colour
 * tints the backdrop, frame, decorations and emblem, its race name picks the decorations and the
 * emblem drawing, and its display name and description are printed. extractRenderState repaints
 * everything each frame in painter's order: veil, panel, decorations, emblem, divider lines, text,
 * and finally super, so the Continuar button lands on top. Every helper is static and keeps no
 * state: each one draws filled rectangles and outlines offset from the origin it is given. Colours
 * are shaded with mixColor and given transparency with withAlpha.
 */
package com.gardeto.client;

import com.gardeto.network.RaceAssignedPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RaceWelcomeScreen extends Screen {
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 196;

    private static final int TEXT_GOLD = 0xFFFFD680;
    private static final int TEXT_PARCHMENT = 0xFFEADFC6;

    private static final int STONE_DARK = 0xFF17130F;
    private static final int STONE_MID = 0xFF2A241E;

    private static final int WOOD_DARK = 0xFF1B1008;
    private static final int WOOD_MID = 0xFF4B2C15;

    /**
     * The payload is kept for the screen's life and read on every frame; nothing here changes it.
     */
    private final RaceAssignedPayload payload;

    public RaceWelcomeScreen(RaceAssignedPayload payload) {
        super(Component.literal("Raza espiritual"));
        this.payload = payload;
    }

    @Override
    protected void init() {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        // Continuar is 120 wide at panelX + 110, leaving 110 on each side of the 340-wide panel.
        // Its top at panelY + 161 (196 - 35) puts it below the lower divider at panelY + 149.
        addRenderableWidget(Button.builder(Component.literal("Continuar"), button -> onClose())
                .bounds(panelX + 110, panelY + PANEL_HEIGHT - 35, 120, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int raceColor = payload.color();
        // The race colour is pulled 28% toward a fixed colour for the frame accent and the name
        // text. The raw colour is still used for the backdrop tint, decorations, emblem and
        // dividers.
        int displayColor = mixColor(raceColor, 0xD7B66A, 0.28f);

        graphics.fill(0, 0, this.width, this.height, 0xAA05040A);
        // A dark veil goes down first. A vertical gradient then runs from the race colour at low
        // alpha to near-opaque black, so the tint is strongest at the top of the screen.
        graphics.fillGradient(0, 0, this.width, this.height, withAlpha(raceColor, 0x25), 0xC0000000);
        drawMedievalPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, displayColor);
        drawRaceDecorations(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, payload.raceName(), raceColor);
        // The emblem drawings span about 36 pixels across and down, so width / 2 - 18 centres
        // them. Starting at panelY + 48, they end near panelY + 84, just above the description at
        // panelY + 94.
        drawRaceEmblem(graphics, this.width / 2 - 18, panelY + 48, payload.raceName(), raceColor);
        // The upper divider at panelY + 43 lies on the wood strip that drawMedievalPanel paints
        // from y + 42 to y + 45. The lower divider at panelY + 149 sits above the button.
        graphics.horizontalLine(panelX + 24, panelX + PANEL_WIDTH - 25, panelY + 43, withAlpha(raceColor, 0xAA));
        graphics.horizontalLine(panelX + 58, panelX + PANEL_WIDTH - 59, panelY + PANEL_HEIGHT - 47, withAlpha(raceColor, 0x70));

        graphics.centeredText(this.font, Component.literal("Has despertado"), this.width / 2, panelY + 17, TEXT_PARCHMENT);
        graphics.centeredText(this.font, Component.literal(payload.displayName()), this.width / 2, panelY + 33, withAlpha(displayColor, 0xFF));
        // The description wraps at 280 pixels starting 30 in, which leaves a 30-pixel margin on
        // each side of the 340-wide panel.
        graphics.textWithWordWrap(this.font, Component.literal(payload.description()), panelX + 30, panelY + 94, 280, 0xFFD6D0C4);

        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Replaces the top byte of an RGB or ARGB value with alpha and keeps the colour bits; for
     * example, withAlpha(0x123456, 0xAA) gives 0xAA123456. Any alpha already present in rgb is
     * discarded.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Paints the frame from the outside in, each layer covering part of the previous one. The
     * layers are: a shadow 7 pixels beyond the panel, a dark stone border with two outlines, a
     * stone inner face, a gradient body, an accent outline 8 pixels in and a faint one 13 in. Last
     * comes a wood strip under the title with a one-pixel lighter core. Bolts are 4 pixels wide,
     * so width - 9 mirrors the 5-pixel inset on the left and top.
     */
    private static void drawMedievalPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int accentColor) {
        graphics.fill(x - 7, y - 7, x + width + 7, y + height + 7, 0xCC050403);
        graphics.fill(x - 3, y - 3, x + width + 3, y + height + 3, STONE_DARK);
        graphics.outline(x - 3, y - 3, width + 6, height + 6, 0xFF5C5142);
        graphics.outline(x - 1, y - 1, width + 2, height + 2, 0xFF0B0806);
        graphics.fill(x + 3, y + 3, x + width - 3, y + height - 3, STONE_MID);
        graphics.fillGradient(x + 7, y + 7, x + width - 7, y + height - 7, 0xFF241B14, 0xFF0F0B08);
        graphics.outline(x + 8, y + 8, width - 16, height - 16, withAlpha(accentColor, 0xA8));
        graphics.outline(x + 13, y + 13, width - 26, height - 26, 0x66372517);
        graphics.fill(x + 12, y + 42, x + width - 12, y + 45, WOOD_DARK);
        graphics.fill(x + 12, y + 43, x + width - 12, y + 44, WOOD_MID);

        drawCornerBolt(graphics, x + 5, y + 5, accentColor);
        drawCornerBolt(graphics, x + width - 9, y + 5, accentColor);
        drawCornerBolt(graphics, x + 5, y + height - 9, accentColor);
        drawCornerBolt(graphics, x + width - 9, y + height - 9, accentColor);
    }

    /**
     * A 4-by-4 dark square with a 2-by-2 centre in the given colour at alpha 0xCC.
     */
    private static void drawCornerBolt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 4, y + 4, 0xFF090604);
        graphics.fill(x + 1, y + 1, x + 3, y + 3, withAlpha(color, 0xCC));
    }

    /**
     * Names starting with HECHICERO get two rune sets near the top corners and two rune circles
     * near the bottom, then return at once. A name equal to DEMONIO gets stains near the top and
     * claw marks near the bottom. Any other name gets no extra decoration.
     */
    private static void drawRaceDecorations(GuiGraphicsExtractor graphics, int x, int y, int width, int height, String raceName, int color) {
        if (raceName.startsWith("HECHICERO")) {
            int runeColor = withAlpha(mixColor(color, 0xF4D38A, 0.18f), 0x9A);
            drawRuneSet(graphics, x + 28, y + 62, runeColor);
            drawRuneSet(graphics, x + width - 55, y + 62, runeColor);
            drawRuneCircle(graphics, x + 35, y + height - 62, withAlpha(color, 0x72));
            drawRuneCircle(graphics, x + width - 51, y + height - 62, withAlpha(color, 0x72));
            return;
        }

        if (raceName.equals("DEMONIO")) {
            int stain = withAlpha(mixColor(color, 0x130305, 0.45f), 0x82);
            int darkStain = withAlpha(0x2B0505, 0x98);
            drawDarkStain(graphics, x + 24, y + 62, stain, darkStain);
            drawDarkStain(graphics, x + width - 50, y + 72, stain, darkStain);
            drawDemonClawMark(graphics, x + 38, y + height - 72, withAlpha(color, 0x80));
            drawDemonClawMark(graphics, x + width - 56, y + height - 74, withAlpha(color, 0x6D));
        }
    }

    /**
     * DEMONIO is matched exactly and checked first, then any name starting with HECHICERO, then
     * exactly ELFO. Every other name, including one not listed, falls back to the gem drawing.
     */
    private static void drawRaceEmblem(GuiGraphicsExtractor graphics, int x, int y, String raceName, int color) {
        if (raceName.equals("DEMONIO")) {
            drawDemonPixelArt(graphics, x, y, color);
        } else if (raceName.startsWith("HECHICERO")) {
            drawWizardPixelArt(graphics, x, y, color);
        } else if (raceName.equals("ELFO")) {
            drawLeafPixelArt(graphics, x, y, color);
        } else {
            drawGemPixelArt(graphics, x, y, color);
        }
    }

    /**
     * Fills run back to front: shadow, horn shapes with white glints, the face, its tinted
     * patches, eye glows with hot centres, cracks and specks, then the dark block and
     * horn-coloured bars last so nothing covers them. Horn, shadow, hotGlow and ember are fixed,
     * so only the face, its patches and glow follow the race colour.
     */
    private static void drawDemonPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int horn = 0xFFE7D7B2;
        int shadow = 0xFF1C0606;
        int deepShadow = 0xFF080102;
        int face = mixColor(color, 0x321010, 0.35f);
        int glow = mixColor(color, 0xF0A060, 0.26f);
        int hotGlow = 0xFFFF8A24;
        int ember = 0xFFFF4E16;

        graphics.fill(x + 11, y + 7, x + 27, y + 10, deepShadow);
        graphics.fill(x + 2, y + 1, x + 10, y + 6, horn);
        graphics.fill(x + 5, y + 2, x + 9, y + 3, 0xFFFFFFFF);
        graphics.fill(x + 6, y + 6, x + 13, y + 11, shadow);
        graphics.fill(x + 26, y + 1, x + 34, y + 6, horn);
        graphics.fill(x + 27, y + 2, x + 31, y + 3, 0xFFFFFFFF);
        graphics.fill(x + 23, y + 6, x + 30, y + 11, shadow);
        graphics.fill(x + 8, y + 9, x + 28, y + 15, shadow);
        graphics.fill(x + 5, y + 14, x + 31, y + 28, face);
        graphics.fill(x + 7, y + 15, x + 15, y + 18, mixColor(face, 0xF05A28, 0.25f));
        graphics.fill(x + 20, y + 15, x + 29, y + 18, mixColor(face, 0x050103, 0.35f));
        graphics.fill(x + 6, y + 21, x + 11, y + 25, mixColor(face, 0x050103, 0.45f));
        graphics.fill(x + 25, y + 21, x + 30, y + 25, mixColor(face, 0xF05A28, 0.18f));
        graphics.fill(x + 9, y + 28, x + 27, y + 34, shadow);
        graphics.fill(x + 10, y + 18, x + 15, y + 22, glow);
        graphics.fill(x + 21, y + 18, x + 26, y + 22, glow);
        graphics.fill(x + 12, y + 19, x + 14, y + 20, hotGlow);
        graphics.fill(x + 23, y + 19, x + 25, y + 20, hotGlow);
        drawCrack(graphics, x + 15, y + 11, ember);
        drawCrack(graphics, x + 21, y + 25, hotGlow);
        drawPixelSpecks(graphics, x + 7, y + 14, 0xFF330709, hotGlow);
        graphics.fill(x + 16, y + 23, x + 20, y + 26, 0xFF0A0303);
        graphics.fill(x + 11, y + 30, x + 14, y + 36, horn);
        graphics.fill(x + 22, y + 30, x + 25, y + 36, horn);
    }

    /**
     * Every tone except brim, the parchment squares and the fixed highlight and brown colours is
     * derived from the race colour. rune is the glow colour at alpha 0xD0, so the backdrop shows
     * through the diamond, specks and the square drawn at x + 29.
     */
    private static void drawWizardPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int brim = 0xFF2B1738;
        int cloth = mixColor(color, 0x1B0B24, 0.36f);
        int clothDark = mixColor(color, 0x07030B, 0.62f);
        int clothLight = mixColor(color, 0xD8A6FF, 0.16f);
        int glow = mixColor(color, 0xF3D991, 0.22f);
        int rune = withAlpha(glow, 0xD0);

        graphics.fill(x + 15, y, x + 23, y + 6, glow);
        graphics.fill(x + 17, y + 1, x + 22, y + 2, 0xFFFFF0B8);
        graphics.fill(x + 11, y + 6, x + 27, y + 12, cloth);
        graphics.fill(x + 12, y + 8, x + 26, y + 11, clothDark);
        graphics.fill(x + 15, y + 6, x + 23, y + 7, clothLight);
        graphics.fill(x + 5, y + 12, x + 33, y + 17, brim);
        graphics.fill(x + 7, y + 13, x + 31, y + 14, mixColor(brim, glow, 0.18f));
        graphics.fill(x + 10, y + 17, x + 28, y + 31, cloth);
        graphics.fill(x + 11, y + 18, x + 16, y + 31, clothLight);
        graphics.fill(x + 23, y + 18, x + 28, y + 31, clothDark);
        graphics.fill(x + 18, y + 18, x + 20, y + 30, withAlpha(glow, 0xA8));
        graphics.fill(x + 13, y + 21, x + 17, y + 25, TEXT_PARCHMENT);
        graphics.fill(x + 21, y + 21, x + 25, y + 25, TEXT_PARCHMENT);
        graphics.fill(x + 14, y + 22, x + 15, y + 23, rune);
        graphics.fill(x + 22, y + 22, x + 23, y + 23, rune);
        graphics.fill(x + 17, y + 28, x + 21, y + 30, 0xFF0B060C);
        graphics.fill(x + 31, y + 8, x + 33, y + 36, 0xFF6B431F);
        graphics.fill(x + 29, y + 5, x + 35, y + 11, rune);
        graphics.fill(x + 30, y + 6, x + 34, y + 7, 0xFFFFF0B8);
        graphics.fill(x + 32, y + 14, x + 33, y + 20, 0xFFC98B45);
        graphics.fill(x + 12, y + 33, x + 26, y + 36, brim);
        drawRuneDiamond(graphics, x + 1, y + 20, rune);
        drawPixelSpecks(graphics, x + 11, y + 8, clothDark, rune);
    }

    /**
     * leaf, dark and light are the race colour moved by 18%, 45% and 24% toward three fixed tones.
     * Three stacked leaf rectangles form the body, light lines and dark lines shade it, and a
     * fixed brown bar runs from y + 10 to y + 36 over them.
     */
    private static void drawLeafPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int leaf = mixColor(color, 0xBEEA9A, 0.18f);
        int dark = mixColor(color, 0x082B12, 0.45f);
        int light = mixColor(color, 0xE8FFD4, 0.24f);

        graphics.fill(x + 13, y + 4, x + 26, y + 9, leaf);
        graphics.fill(x + 8, y + 9, x + 31, y + 17, leaf);
        graphics.fill(x + 5, y + 17, x + 26, y + 25, leaf);
        graphics.fill(x + 10, y + 25, x + 21, y + 31, dark);
        graphics.fill(x + 15, y + 6, x + 25, y + 7, light);
        graphics.fill(x + 9, y + 12, x + 18, y + 13, light);
        graphics.fill(x + 6, y + 20, x + 15, y + 21, light);
        graphics.fill(x + 20, y + 10, x + 22, y + 36, 0xFF5D3B1D);
        graphics.fill(x + 15, y + 14, x + 28, y + 15, dark);
        graphics.fill(x + 10, y + 21, x + 22, y + 22, dark);
        drawPixelSpecks(graphics, x + 8, y + 10, dark, light);
    }

    /**
     * Three bands in light, mid and dark sit above a base in the raw race colour. A translucent
     * white stripe at alpha 0x58 runs down the centre, followed by a crack in the light tone and
     * specks.
     */
    private static void drawGemPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int dark = mixColor(color, 0x070509, 0.55f);
        int light = mixColor(color, 0xFFE6A3, 0.25f);
        int mid = mixColor(color, 0xFFFFFF, 0.12f);

        graphics.fill(x + 15, y + 4, x + 23, y + 7, light);
        graphics.fill(x + 9, y + 7, x + 29, y + 14, mid);
        graphics.fill(x + 5, y + 14, x + 33, y + 24, dark);
        graphics.fill(x + 11, y + 24, x + 27, y + 33, color);
        graphics.fill(x + 16, y + 12, x + 21, y + 29, withAlpha(0xFFFFFF, 0x58));
        drawCrack(graphics, x + 10, y + 16, light);
        drawPixelSpecks(graphics, x + 9, y + 9, dark, light);
    }

    /**
     * Five small segments form a jagged line about 9 pixels wide and 8 tall below and right of the
     * origin.
     */
    private static void drawCrack(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 6, y + 1, color);
        graphics.fill(x + 5, y + 1, x + 7, y + 4, color);
        graphics.fill(x + 3, y + 4, x + 6, y + 5, color);
        graphics.fill(x + 2, y + 5, x + 3, y + 8, color);
        graphics.fill(x + 6, y + 5, x + 9, y + 6, color);
    }

    /**
     * Six single pixels scattered over roughly 22 by 14 pixels, alternating dark and light.
     */
    private static void drawPixelSpecks(GuiGraphicsExtractor graphics, int x, int y, int darkColor, int lightColor) {
        graphics.fill(x + 1, y + 1, x + 2, y + 2, darkColor);
        graphics.fill(x + 7, y + 3, x + 8, y + 4, lightColor);
        graphics.fill(x + 13, y + 2, x + 14, y + 3, darkColor);
        graphics.fill(x + 17, y + 8, x + 18, y + 9, lightColor);
        graphics.fill(x + 4, y + 12, x + 5, y + 13, darkColor);
        graphics.fill(x + 21, y + 13, x + 22, y + 14, lightColor);
    }

    /**
     * Two rune diamonds 23 pixels apart, with a cross between them and a line below, about 32 wide
     * and 19 tall in all.
     */
    private static void drawRuneSet(GuiGraphicsExtractor graphics, int x, int y, int color) {
        drawRuneDiamond(graphics, x, y, color);
        graphics.fill(x + 12, y + 3, x + 14, y + 17, color);
        graphics.fill(x + 8, y + 8, x + 18, y + 9, color);
        drawRuneDiamond(graphics, x + 23, y, color);
        graphics.fill(x + 5, y + 18, x + 26, y + 19, color);
    }

    /**
     * Five rows 1, 5, 9, 5 and 1 pixels wide with a blank row between each, centred on x + 4,
     * forming a 9-by-9 diamond.
     */
    private static void drawRuneDiamond(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 4, y, x + 5, y + 1, color);
        graphics.fill(x + 2, y + 2, x + 7, y + 3, color);
        graphics.fill(x, y + 4, x + 9, y + 5, color);
        graphics.fill(x + 2, y + 6, x + 7, y + 7, color);
        graphics.fill(x + 4, y + 8, x + 5, y + 9, color);
    }

    /**
     * A ring about 15 by 12 pixels made of four bars, with a small cross in its centre.
     */
    private static void drawRuneCircle(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 4, y, x + 13, y + 1, color);
        graphics.fill(x + 2, y + 2, x + 4, y + 10, color);
        graphics.fill(x + 13, y + 2, x + 15, y + 10, color);
        graphics.fill(x + 4, y + 11, x + 13, y + 12, color);
        graphics.fill(x + 7, y + 4, x + 9, y + 8, color);
        graphics.fill(x + 5, y + 6, x + 12, y + 7, color);
    }

    /**
     * A blot in color with a darker drip in darkColor below it. Both colours arrive with alpha
     * already applied.
     */
    private static void drawDarkStain(GuiGraphicsExtractor graphics, int x, int y, int color, int darkColor) {
        graphics.fill(x + 2, y, x + 13, y + 2, color);
        graphics.fill(x, y + 2, x + 18, y + 6, color);
        graphics.fill(x + 4, y + 6, x + 15, y + 9, darkColor);
        graphics.fill(x + 7, y + 9, x + 10, y + 15, darkColor);
        graphics.fill(x + 13, y + 7, x + 15, y + 12, color);
    }

    /**
     * Three parallel 2-pixel-wide bars; the middle one starts 2 pixels lower.
     */
    private static void drawDemonClawMark(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 2, y, x + 4, y + 18, color);
        graphics.fill(x + 9, y + 2, x + 11, y + 20, color);
        graphics.fill(x + 16, y, x + 18, y + 18, color);
    }

    /**
     * Blends two colours channel by channel, weighting second by secondWeight and first by the
     * rest, and truncating toward zero. The result is always fully opaque, and any alpha in either
     * input is ignored. For example, mixColor(0x000000, 0xFFFFFF, 0.25f) gives 255 × 0.25 = 63.75,
     * truncated to 63 per channel, so the result is 0xFF3F3F3F.
     */
    private static int mixColor(int first, int second, float secondWeight) {
        float firstWeight = 1.0f - secondWeight;
        int r = (int) ((first >> 16 & 0xFF) * firstWeight + (second >> 16 & 0xFF) * secondWeight);
        int g = (int) ((first >> 8 & 0xFF) * firstWeight + (second >> 8 & 0xFF) * secondWeight);
        int b = (int) ((first & 0xFF) * firstWeight + (second & 0xFF) * secondWeight);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
