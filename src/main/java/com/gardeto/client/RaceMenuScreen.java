/*
 * Draws a client-side status screen for the player's synced race. It is built from a dark framed
 * panel, race-specific pixel emblems and decorations, and a clipped, wheel-scrollable column
 * holding XP and energy bars, three ability boxes and a spell catalog hint. Each frame reads the
 * current race snapshot from ClientRaceState and the spell snapshot from ClientSpellState without
 * keeping either, so new syncs show on the next frame. The only mutable state is scrollOffset,
 * which init and mouseScrolled keep clamped and extractRenderState uses to shift the column. The
 * buttons added in init open the spell catalog or loadout screens, or close this one.
 */
package com.gardeto.client;

import com.gardeto.network.RaceDataSyncPayload;
import com.gardeto.network.SpellDataSyncPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RaceMenuScreen extends Screen {
    /**
     * Panel size in GUI pixels. init, extractRenderState and mouseScrolled each centre the panel
     * by subtracting this size from the screen size and halving, so all three must use the same
     * values.
     */
    private static final int PANEL_WIDTH = 330;
    private static final int PANEL_HEIGHT = 292;
    /**
     * The scroll viewport runs from 50 to 230 pixels below the panel top, a 180-pixel window.
     * mouseScrolled uses the same band as its hit area.
     */
    private static final int SCROLL_TOP_OFFSET = 50;
    private static final int SCROLL_BOTTOM_OFFSET = 230;
    /**
     * Fixed height of the scrollable column as laid out in extractRenderState; it is not measured.
     * Content placed lower than this can't be scrolled into view unless the value is raised. With
     * the 180-pixel window the largest offset is 268 - 180 = 88.
     */
    private static final int SCROLL_CONTENT_HEIGHT = 268;
    /**
     * Pixels moved per unit of wheel input, so one notch of 1.0 shifts the content by 18.
     */
    private static final int SCROLL_STEP = 18;
    /**
     * All these text and frame colours are full ARGB with opaque alpha, so they go straight to the
     * fill and text calls.
     */
    private static final int TEXT_GOLD = 0xFFFFD680;
    private static final int TEXT_PARCHMENT = 0xFFEADFC6;
    private static final int TEXT_MUTED = 0xFFB7A88C;
    private static final int STONE_DARK = 0xFF17130F;
    private static final int STONE_MID = 0xFF2A241E;
    private static final int STONE_LIGHT = 0xFF5C5142;
    private static final int WOOD_DARK = 0xFF1B1008;
    private static final int WOOD_MID = 0xFF4B2C15;
    private static final int LOCKED_RED = 0xFFC15B4A;
    /**
     * How far the content column is pushed up, in pixels, kept between 0 and getMaxScroll(). init
     * clamps it instead of resetting it, so the value carries over when init runs again on the
     * same instance.
     */
    private int scrollOffset = 0;

    public RaceMenuScreen() {
        // Screen title. The header drawn in extractRenderState is a separate literal with the same
        // words.
        super(Component.literal("Raza espiritual"));
    }

    @Override
    protected void init() {
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        // The kept offset is clamped rather than reset to zero, so the reader's position survives
        // a rebuild of the widgets and stays within 0 to 88.
        scrollOffset = clampScroll(scrollOffset);

        // All buttons sit below the viewport, which ends at panel top + 230: a row at +234 and the
        // close button at +260. Scrolled content therefore never overlaps them. The catalog and
        // loadout screens receive this screen as a constructor argument.
        ModButton catalogButton = ModButton.create(panelX + 95, panelY + 234, 140, 18,
                ClientSpellAccess.catalogTitle(), button -> minecraft.setScreen(new SpellCatalogScreen(this)));
        // Both spell buttons are disabled, not hidden, when the race has no spell access. The flag
        // is read only here, so a change in access shows the next time init runs.
        catalogButton.active = ClientSpellAccess.canUseAnySpells();
        addRenderableWidget(catalogButton);
        ModButton loadoutButton = ModButton.create(panelX + 239, panelY + 234, 70, 18,
                "Equipar", button -> minecraft.setScreen(new SpellLoadoutScreen(this)));
        loadoutButton.active = ClientSpellAccess.canUseAnySpells();
        addRenderableWidget(loadoutButton);
        addRenderableWidget(ModButton.create(panelX + 105, panelY + 260, 120, 20, "Cerrar", button -> onClose()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // The snapshot is null until a race sync has arrived. In that case only the frame and a
        // notice are drawn, with no bars, boxes, decorations or scroll bar.
        RaceDataSyncPayload data = ClientRaceState.get();
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        // A fallback blue is used when nothing is synced. The accent is the race colour blended
        // 28% toward gold. For example, 0x4A90D9 gives red 74 * 0.72 + 215 * 0.28 = 113.48,
        // truncated to 113, and the full result is 0xFF719AB9.
        int color = data == null ? 0x4A90D9 : data.color();
        int softenedColor = mixColor(color, 0xD7B66A, 0.28F);

        // Dims the whole view behind the menu with a translucent black before the panel is drawn
        // over it.
        graphics.fill(0, 0, width, height, 0x99000000);
        drawMedievalPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, softenedColor);

        if (data == null) {
            // Sits at a fixed height because there is no scrolling content when data is missing.
            graphics.centeredText(font, Component.literal("No hay raza sincronizada"), width / 2, panelY + 88,
                    TEXT_PARCHMENT);
        } else {
            // Decorations and emblems are drawn before any text so the labels stay on top. The
            // emblems sit at panel x + 34 and x + 272, and the second is mirrored when the emblem
            // supports it.
            drawRaceDecorations(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, data);
            drawRaceEmblem(graphics, panelX + 34, panelY + 15, data.raceName(), data.color(), false);
            drawRaceEmblem(graphics, panelX + PANEL_WIDTH - 58, panelY + 15, data.raceName(), data.color(), true);
            int contentX = panelX + 25;
            // The content column is 280 wide starting at panel x + 25. Bars are 6 pixels narrower,
            // 274, so they end at panel x + 299, the same right edge the labels use when placed at
            // PANEL_WIDTH - 31 minus their text width.
            int contentWidth = 280;
            int barWidth = contentWidth - 6;
            int scrollTop = panelY + SCROLL_TOP_OFFSET;
            int scrollBottom = panelY + SCROLL_BOTTOM_OFFSET;
            // Every row below is positioned from contentY, so subtracting scrollOffset moves the
            // whole column up. At the largest offset of 88, the first row starts 88 pixels above
            // the viewport top and is clipped away.
            int contentY = scrollTop - scrollOffset;
            // Infinite energy shows a full bar whatever the stored numbers are. Otherwise the
            // ratio is scaled to 274 pixels; for example, 50 of 200 gives 68.5, which rounds to
            // 69.
            int energyProgress = data.infiniteSpiritualEnergy() ? barWidth
                    : getProgressWidth(barWidth, data.spiritualEnergy(), data.maxSpiritualEnergy());
            int xpProgress = getProgressWidth(barWidth, data.raceXpProgress(), data.raceXpNeeded());

            graphics.centeredText(font, Component.literal("Raza espiritual"), width / 2, panelY + 16, TEXT_GOLD);
            graphics.centeredText(font, Component.literal(data.displayName()), width / 2, panelY + 31,
                    withAlpha(softenedColor, 0xFF));

            // Clips everything up to disableScissor to a band 18 pixels in from each panel side
            // and between the viewport offsets. Scrolled rows are cut off there instead of
            // spilling over the header or the buttons.
            graphics.enableScissor(panelX + 18, scrollTop, panelX + PANEL_WIDTH - 18, scrollBottom);
            graphics.text(font, "Nivel de raza: " + data.raceLevel(), contentX, contentY + 3, TEXT_PARCHMENT);
            // Right-aligned by subtracting the rendered width of the same string from the column's
            // right edge.
            graphics.text(font, data.raceXpProgress() + " / " + data.raceXpNeeded() + " XP",
                    panelX + PANEL_WIDTH - 31 - font.width(data.raceXpProgress() + " / " + data.raceXpNeeded() + " XP"),
                    contentY + 3, TEXT_MUTED);
            // XP bar in greens. drawBar clamps the width again, so a progress value larger than
            // the bar still stays inside its frame.
            drawBar(graphics, contentX, contentY + 16, barWidth, 9, xpProgress,
                    0xFF2B1B0B, 0xFF6A8C3D, 0xFFB9D26D);

            // The label switches to the divine wording for the two divine races; the value text
            // uses the same right-alignment as the XP line.
            graphics.text(font, getEnergyLabel(data), contentX, contentY + 36, TEXT_PARCHMENT);
            graphics.text(font, getEnergyText(data), panelX + PANEL_WIDTH - 31 - font.width(getEnergyText(data)),
                    contentY + 36, TEXT_MUTED);
            // The energy fill darkens the raw race colour 45% toward a near-black purple and uses
            // the softened accent for its highlight.
            drawBar(graphics, contentX, contentY + 49, barWidth, 9, energyProgress,
                    0xFF180C1A, mixColor(color, 0x120818, 0.45F), softenedColor);

            // The boxes are 42 pixels apart (72, 114, 156). Each box fills 38 pixels starting at y
            // - 4, which leaves a 4-pixel gap between them. The hint at 198 ends at 219, inside
            // the 268-pixel content height.
            drawAbilityBox(graphics, contentX, contentY + 72, contentWidth, data, softenedColor);
            drawAuraBox(graphics, contentX, contentY + 114, contentWidth, data, softenedColor);
            drawShieldBox(graphics, contentX, contentY + 156, contentWidth, data, softenedColor);
            drawSpellCatalogHint(graphics, contentX, contentY + 198, contentWidth);
            // Releases the clip before the scroll bar and the base-class drawing, so neither is
            // cut by it.
            graphics.disableScissor();
            drawScrollBar(graphics, panelX, panelY, softenedColor);
        }

        // Called last so anything the base screen draws lands over the panel.
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Recomputes the same centred origin as rendering, so the hit area follows the panel at
        // any screen size.
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        // Only wheel input over the viewport band scrolls; anywhere else the event goes to the
        // base screen. This check runs whether or not race data has been synced.
        if (mouseX >= panelX + 18 && mouseX <= panelX + PANEL_WIDTH - 18
                && mouseY >= panelY + SCROLL_TOP_OFFSET && mouseY <= panelY + SCROLL_BOTTOM_OFFSET) {
            // Positive vertical input (wheel up) lowers the offset. For example, offset 40 with
            // 1.0 gives 40 - 18 = 22, and offset 80 with -1.0 gives 98, clamped to 88. Fractional
            // input is scaled and then rounded, so 0.5 moves 9 pixels.
            scrollOffset = clampScroll(scrollOffset - (int) Math.round(verticalAmount * SCROLL_STEP));
            // Returning true marks the event as consumed so it does not reach the base screen.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Draws the last row of the scroll column: a framed strip with the catalog title on the left
     * and a right-aligned line about spell redemptions. With no spell snapshot, the count shows as
     * 0.
     */
    private void drawSpellCatalogHint(GuiGraphicsExtractor graphics, int x, int y, int width) {
        SpellDataSyncPayload spellData = ClientSpellState.get();
        int unlocks = spellData == null ? 0 : spellData.availableUnlocks();
        graphics.fill(x - 4, y - 4, x + width + 4, y + 21, 0x99070504);
        graphics.outline(x - 4, y - 4, width + 8, 25, 0xFF5A4328);
        graphics.text(font, ClientSpellAccess.catalogTitle(), x + 8, y + 1, TEXT_GOLD);
        // Common access is checked first, so a race with both common and demonic access shows the
        // common wording. A race with neither shows no count at all.
        String unlockText = ClientSpellAccess.canUseCommonSpells()
                ? "Canjes: " + unlocks + " (1 cada 5 niveles)"
                : ClientSpellAccess.canUseDemonicSpells() ? "Canjes demoniacos: " + unlocks : "Sin catalogo para esta raza";
        graphics.text(font, unlockText, x + width - 8 - font.width(unlockText), y + 1, TEXT_MUTED);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this menu is open.
        return false;
    }

    /**
     * Replaces the top byte of a colour with the given alpha and keeps the RGB. For example,
     * withAlpha(0x4A90D9, 0xAA) gives 0xAA4A90D9. It expects alpha in 0 to 255.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    // Content height minus the visible scroll viewport height.
    private static int getMaxScroll() {
        // With the current constants this is 268 - (230 - 50) = 88. The max with 0 keeps the limit
        // at 0 if the content ever fits inside the window.
        return Math.max(0, SCROLL_CONTENT_HEIGHT - (SCROLL_BOTTOM_OFFSET - SCROLL_TOP_OFFSET));
    }

    private static int clampScroll(int scrollOffset) {
        // Bounds any offset to 0..getMaxScroll(); for example, -18 becomes 0 and 106 becomes 88.
        return Math.max(0, Math.min(scrollOffset, getMaxScroll()));
    }

    /**
     * Projection ability row. The title depends on the projection tier and whether the race is
     * divine. The status has three outcomes, checked in order: no progression system, basic
     * projection unlocked (active or idle text naming J), or locked with a level hint. J is only a
     * label here; no key is handled in this class.
     */
    private void drawAbilityBox(GuiGraphicsExtractor graphics, int x, int y, int width, RaceDataSyncPayload data,
            int color) {
        graphics.fill(x - 4, y - 4, x + width + 4, y + 34, 0xAA070504);
        graphics.outline(x - 4, y - 4, width + 8, 38, 0xFF5A4328);
        // Two nested outlines, brown outside and near-black inside, give the framed look that all
        // three boxes share.
        graphics.outline(x - 2, y - 2, width + 4, 34, 0xFF1A120A);
        graphics.text(font, getProjectionTitle(data), x + 8, y + 1, TEXT_GOLD);

        if (!hasRaceProgressionSystem(data)) {
            graphics.text(font, "No disponible para esta raza", x + 8, y + 17, TEXT_MUTED);
            return;
        }

        // Basic projection is unlocked: the active state shows in the opaque accent and the idle
        // state in parchment.
        if (data.basicEnergyProjection()) {
            int statusColor = data.projectionActive() ? withAlpha(color, 0xFF) : TEXT_PARCHMENT;
            String status = data.projectionActive() ? "Activa - presiona J para desactivar" : "Presiona J para activar";
            graphics.text(font, status, x + 8, y + 17, statusColor);
            return;
        }

        // Reached only when the race has progression but basic projection is not unlocked yet.
        graphics.text(font, "Habilidad bloqueada", x + 8, y + 17, LOCKED_RED);
        String unlockText = "Se desbloquea al nivel 25";
        graphics.text(font, unlockText, x + width - 8 - font.width(unlockText), y + 17, TEXT_MUTED);
    }

    /**
     * Aura row. Unlike the other two boxes, its outline and title take the race accent colour. The
     * status is unavailable, locked until the aura is unlocked, or active or idle with K as the
     * key label.
     */
    private void drawAuraBox(GuiGraphicsExtractor graphics, int x, int y, int width, RaceDataSyncPayload data, int color) {
        graphics.fill(x - 4, y - 4, x + width + 4, y + 34, 0xAA070504);
        graphics.outline(x - 4, y - 4, width + 8, 38, withAlpha(color, 0xAA));
        graphics.outline(x - 2, y - 2, width + 4, 34, 0xFF1A120A);
        graphics.text(font, "Aura espiritual", x + 8, y + 1, withAlpha(color, 0xFF));

        if (!hasRaceProgressionSystem(data)) {
            graphics.text(font, "No disponible para esta raza", x + 8, y + 17, TEXT_MUTED);
            return;
        }

        // The locked state puts a red status on the left and the unlock level on the right, the
        // same layout the other two boxes use.
        if (!data.spiritualAuraUnlocked()) {
            graphics.text(font, "Habilidad bloqueada", x + 8, y + 17, LOCKED_RED);
            String unlockText = "Se desbloquea al nivel 50";
            graphics.text(font, unlockText, x + width - 8 - font.width(unlockText), y + 17, TEXT_MUTED);
            return;
        }

        int statusColor = data.spiritualAuraActive() ? withAlpha(color, 0xFF) : TEXT_PARCHMENT;
        String status = data.spiritualAuraActive() ? "Activa - presiona K para contener" : "Presiona K para activar";
        graphics.text(font, status, x + 8, y + 17, statusColor);
    }

    /**
     * Shield row. It adds a cooldown state between locked and ready: once the shield is unlocked,
     * any positive cooldown replaces the active or idle text.
     */
    private void drawShieldBox(GuiGraphicsExtractor graphics, int x, int y, int width, RaceDataSyncPayload data, int color) {
        graphics.fill(x - 4, y - 4, x + width + 4, y + 34, 0xAA070504);
        graphics.outline(x - 4, y - 4, width + 8, 38, 0xFF5A4328);
        graphics.outline(x - 2, y - 2, width + 4, 34, 0xFF1A120A);
        graphics.text(font, "Escudo magico", x + 8, y + 1, TEXT_GOLD);

        if (!hasRaceProgressionSystem(data)) {
            graphics.text(font, "No disponible para esta raza", x + 8, y + 17, TEXT_MUTED);
            return;
        }

        if (!data.magicShieldUnlocked()) {
            graphics.text(font, "Habilidad bloqueada", x + 8, y + 17, LOCKED_RED);
            String unlockText = "Se desbloquea al nivel 35";
            graphics.text(font, unlockText, x + width - 8 - font.width(unlockText), y + 17, TEXT_MUTED);
            return;
        }

        if (data.magicShieldCooldownTicks() > 0) {
            // Converts ticks to whole seconds at 20 ticks per second, rounding up so any remainder
            // shows as a full second. 21 ticks gives 1.05, shown as 2s, and 20 ticks gives 1s.
            int seconds = (int) Math.ceil(data.magicShieldCooldownTicks() / 20.0);
            graphics.text(font, "Recomponiendose", x + 8, y + 17, LOCKED_RED);
            String cooldownText = seconds + "s de cooldown";
            graphics.text(font, cooldownText, x + width - 8 - font.width(cooldownText), y + 17, TEXT_MUTED);
            return;
        }

        // Ready state: the colour and wording follow whether the shield is currently raised, with
        // H as the key label.
        int statusColor = data.magicShieldActive() ? withAlpha(color, 0xFF) : TEXT_PARCHMENT;
        String status = data.magicShieldActive() ? "Activo - presiona H para desactivar" : "Presiona H para activar";
        graphics.text(font, status, x + 8, y + 17, statusColor);
    }

    /**
     * Draws a position indicator beside the viewport. There is no mouse handling for it, so it
     * only reflects wheel scrolling.
     */
    private void drawScrollBar(GuiGraphicsExtractor graphics, int panelX, int panelY, int color) {
        int maxScroll = getMaxScroll();
        // Nothing is drawn when the content fits, which also prevents the division by maxScroll
        // below from dividing by zero.
        if (maxScroll <= 0) {
            return;
        }
        // The track is 4 pixels wide at panel x + 307, inside the clip band's right edge at + 312,
        // and runs 174 pixels from just below the viewport top.
        int trackX = panelX + PANEL_WIDTH - 23;
        int trackY = panelY + SCROLL_TOP_OFFSET + 3;
        int trackHeight = 174;
        // Thumb length is the viewport's share of the track: 174 * 180 / 268 = 116 by integer
        // division, never below 24.
        int thumbHeight = Math.max(24, trackHeight * 180 / SCROLL_CONTENT_HEIGHT);
        // The thumb moves over the 174 - 116 = 58 free pixels in proportion to the offset. Offset
        // 44 of 88 puts it 29 pixels down, and offset 88 puts it at the bottom.
        int thumbY = trackY + (trackHeight - thumbHeight) * scrollOffset / maxScroll;
        graphics.fill(trackX, trackY, trackX + 4, trackY + trackHeight, 0x99070504);
        graphics.outline(trackX - 1, trackY - 1, 6, trackHeight + 2, 0xFF3B2B1B);
        graphics.fill(trackX + 1, thumbY, trackX + 3, thumbY + thumbHeight, withAlpha(color, 0xDD));
        graphics.fill(trackX, thumbY + 2, trackX + 4, thumbY + thumbHeight - 2, 0x885A4328);
    }

    /**
     * Builds the static frame in layers from back to front: a drop shadow, a stone border with
     * light and dark outlines, a vertical gradient body, an accent-coloured inner outline and
     * faint inner lines. The wooden strip at y + 42 separates the header from the viewport, which
     * starts at y + 50. The line at y + 116 is a fixed ornament drawn beneath the scrolling
     * content.
     */
    private static void drawMedievalPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int accentColor) {
        graphics.fill(x - 6, y - 6, x + width + 6, y + height + 6, 0xCC050403);
        graphics.fill(x - 3, y - 3, x + width + 3, y + height + 3, STONE_DARK);
        graphics.outline(x - 3, y - 3, width + 6, height + 6, STONE_LIGHT);
        graphics.outline(x - 1, y - 1, width + 2, height + 2, 0xFF0B0806);
        graphics.fill(x + 3, y + 3, x + width - 3, y + height - 3, STONE_MID);
        graphics.fillGradient(x + 7, y + 7, x + width - 7, y + height - 7, 0xFF241B14, 0xFF0F0B08);
        graphics.outline(x + 8, y + 8, width - 16, height - 16, withAlpha(accentColor, 0xA8));
        graphics.outline(x + 13, y + 13, width - 26, height - 26, 0x66372517);
        graphics.fill(x + 14, y + 14, x + width - 14, y + 16, 0x552F1D10);
        graphics.fill(x + 14, y + height - 16, x + width - 14, y + height - 14, 0x552F1D10);
        graphics.fill(x + 14, y + 14, x + 16, y + height - 14, 0x552F1D10);
        graphics.fill(x + width - 16, y + 14, x + width - 14, y + height - 14, 0x552F1D10);
        graphics.fill(x + 12, y + 42, x + width - 12, y + 45, WOOD_DARK);
        graphics.fill(x + 12, y + 43, x + width - 12, y + 44, WOOD_MID);
        graphics.fill(x + 28, y + 116, x + width - 28, y + 118, 0x772B190C);
        graphics.fill(x + 30, y + 117, x + width - 30, y + 118, withAlpha(accentColor, 0x44));
        // Four 4-pixel bolts in the corners and two six-link chains at the top take their tint
        // from the accent.
        drawCornerBolt(graphics, x + 5, y + 5, accentColor);
        drawCornerBolt(graphics, x + width - 9, y + 5, accentColor);
        drawCornerBolt(graphics, x + 5, y + height - 9, accentColor);
        drawCornerBolt(graphics, x + width - 9, y + height - 9, accentColor);
        drawChain(graphics, x + 20, y + 18, 6, 0xFF493621);
        drawChain(graphics, x + width - 26, y + 18, 6, 0xFF493621);
    }

    /**
     * Infinite energy shows a word instead of numbers, matching the full bar drawn for it.
     */
    private static String getEnergyText(RaceDataSyncPayload data) {
        if (data.infiniteSpiritualEnergy()) {
            return "Infinita";
        }
        return data.spiritualEnergy() + " / " + data.maxSpiritualEnergy();
    }

    private static String getEnergyLabel(RaceDataSyncPayload data) {
        return isDivineEnergy(data) ? "Energia divina" : "Energia espiritual";
    }

    private static String getProjectionTitle(RaceDataSyncPayload data) {
        if (data.advancedEnergyProjection()) {
            return isDivineEnergy(data) ? "Proyeccion divina avanzada" : "Proyeccion espiritual avanzada";
        }
        return isDivineEnergy(data) ? "Proyeccion divina" : "Proyeccion de energia";
    }

    /**
     * Divine races are matched by exact name, the same pair that selects the divine decorations.
     * Any other name, including one that only contains these words, counts as spiritual.
     */
    private static boolean isDivineEnergy(RaceDataSyncPayload data) {
        return data.raceName().equals("DIOS") || data.raceName().equals("PORTADOR_DIVINO");
    }

    /**
     * A race has progression if it reports the basic energy system or is named ELFO, so ELFO gets
     * real ability rows even when that flag is false.
     */
    private static boolean hasRaceProgressionSystem(RaceDataSyncPayload data) {
        return data.basicEnergySystem() || data.raceName().equals("ELFO");
    }

    private static void drawCornerBolt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 4, y + 4, 0xFF090604);
        graphics.fill(x + 1, y + 1, x + 3, y + 3, withAlpha(color, 0xCC));
    }

    /**
     * Adds race-specific ornaments at fixed panel positions. Names starting with HECHICERO get
     * runes, the two divine names get sun glyphs and gold lines, DEMONIO gets stains and claw
     * marks, and every other race gets none. They are drawn before the scissor is set, so they do
     * not scroll.
     */
    private static void drawRaceDecorations(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
            RaceDataSyncPayload data) {
        // startsWith lets every name with this prefix share the rune set, unlike the exact matches
        // in the other branches.
        if (data.raceName().startsWith("HECHICERO")) {
            // The rune tint is the race colour moved 18% toward gold at 0xA6 alpha. Each pair of
            // ornaments uses the same offset measured from the left and from the right edge.
            int runeColor = withAlpha(mixColor(data.color(), 0xF4D38A, 0.18F), 0xA6);
            drawRuneSet(graphics, x + 24, y + 57, runeColor);
            drawRuneSet(graphics, x + width - 49, y + 57, runeColor);
            drawRuneFork(graphics, x + 52, y + 68, withAlpha(data.color(), 0x7A));
            drawRuneFork(graphics, x + width - 63, y + 68, withAlpha(data.color(), 0x7A));
            drawRuneDiamond(graphics, x + 66, y + 95, withAlpha(mixColor(data.color(), 0xFFE7A3, 0.25F), 0x88));
            drawRuneDiamond(graphics, x + width - 76, y + 95, withAlpha(mixColor(data.color(), 0xFFE7A3, 0.25F), 0x88));
            drawRuneCircle(graphics, x + 32, y + height - 53, withAlpha(data.color(), 0x78));
            drawRuneCircle(graphics, x + width - 48, y + height - 53, withAlpha(data.color(), 0x78));
        } else if (data.raceName().equals("DIOS") || data.raceName().equals("PORTADOR_DIVINO")) {
            // Two shared tints for the divine ornaments: the race colour blended 48% toward pale
            // gold, and a fixed pale gold, both translucent.
            int divine = withAlpha(mixColor(data.color(), 0xFFF4B8, 0.48F), 0xB8);
            int pale = withAlpha(0xF7D98A, 0xA8);
            drawDivineRuneCluster(graphics, x + 22, y + 55, divine, pale);
            drawDivineRuneCluster(graphics, x + width - 54, y + 55, divine, pale);
            drawSunGlyph(graphics, x + 54, y + 88, divine);
            drawSunGlyph(graphics, x + width - 72, y + 88, divine);
            drawRuneDiamond(graphics, x + 38, y + height - 53, pale);
            drawRuneDiamond(graphics, x + width - 48, y + height - 53, pale);
            graphics.fill(x + 72, y + 44, x + width - 72, y + 45, withAlpha(0xF7D98A, 0x66));
            graphics.fill(x + 86, y + height - 39, x + width - 86, y + height - 38, withAlpha(0xF7D98A, 0x4A));
        } else if (data.raceName().equals("DEMONIO")) {
            // The stains use the race colour blended 45% toward near-black plus a fixed dark red,
            // both translucent.
            int stain = withAlpha(mixColor(data.color(), 0x130305, 0.45F), 0x82);
            int darkStain = withAlpha(0x2B0505, 0x98);
            drawDarkStain(graphics, x + 19, y + 48, stain, darkStain);
            drawDarkStain(graphics, x + width - 44, y + 57, stain, darkStain);
            drawDarkStain(graphics, x + 39, y + height - 50, stain, darkStain);
            drawDarkStain(graphics, x + width - 68, y + height - 45, stain, darkStain);
            drawDemonClawMark(graphics, x + 25, y + 92, withAlpha(data.color(), 0x8A));
            drawDemonClawMark(graphics, x + width - 46, y + 89, withAlpha(data.color(), 0x72));
        }
    }

    /**
     * Chooses one pixel emblem from the race name. Exact names are tested before the HECHICERO
     * prefix, and any unmatched name falls back to the gem. The runic seal and the gem ignore
     * mirrored, so both emblems look the same for those races.
     */
    private static void drawRaceEmblem(GuiGraphicsExtractor graphics, int x, int y, String raceName, int color,
            boolean mirrored) {
        if (raceName.equals("DEMONIO")) {
            drawDemonPixelArt(graphics, x, y, color, mirrored);
        } else if (raceName.equals("DIOS")) {
            drawDivineCrownPixelArt(graphics, x, y, color, mirrored);
        } else if (raceName.equals("PORTADOR_DIVINO")) {
            drawDivineVesselPixelArt(graphics, x, y, color, mirrored);
        } else if (raceName.startsWith("HECHICERO")) {
            drawRunicSealPixelArt(graphics, x, y, color);
        } else if (raceName.equals("ELFO")) {
            drawLeafPixelArt(graphics, x, y, color, mirrored);
        } else {
            drawGemPixelArt(graphics, x, y, color);
        }
    }

    /**
     * Emblem about 27 by 28 pixels: a rune circle with pale ticks on its four sides, a cross and
     * diamond in the centre, forks on each flank and a dark base. Its colours are the race colour
     * blended toward gold, white and near-black.
     */
    private static void drawRunicSealPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int glow = mixColor(color, 0xF4D38A, 0.28F);
        int pale = mixColor(color, 0xFFFFFF, 0.35F);
        int dark = mixColor(color, 0x07030B, 0.65F);
        int mid = withAlpha(glow, 0xD0);
        drawRuneCircle(graphics, x + 8, y + 4, withAlpha(glow, 0xC8));
        graphics.fill(x + 14, y + 3, x + 18, y + 4, pale);
        graphics.fill(x + 14, y + 16, x + 18, y + 17, pale);
        graphics.fill(x + 6, y + 10, x + 9, y + 11, pale);
        graphics.fill(x + 23, y + 10, x + 26, y + 11, pale);
        graphics.fill(x + 15, y + 8, x + 17, y + 14, mid);
        graphics.fill(x + 12, y + 11, x + 20, y + 12, mid);
        drawRuneDiamond(graphics, x + 12, y + 9, withAlpha(pale, 0xE6));
        drawRuneFork(graphics, x + 1, y + 13, withAlpha(glow, 0xA0));
        drawRuneFork(graphics, x + 25, y + 13, withAlpha(glow, 0xA0));
        graphics.fill(x + 10, y + 24, x + 22, y + 26, dark);
        graphics.fill(x + 12, y + 26, x + 20, y + 28, withAlpha(glow, 0x8A));
        drawPixelSpecks(graphics, x + 8, y + 5, dark, pale);
    }

    /**
     * Demon head emblem. Mirroring swaps the left and right anchors by 20 pixels, so the horn
     * shapes built on them change sides while the face, eyes and cracks stay where they are.
     */
    private static void drawDemonPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color, boolean mirrored) {
        int horn = 0xFFE7D7B2;
        int shadow = 0xFF1C0606;
        int deepShadow = 0xFF080102;
        int face = mixColor(color, 0x321010, 0.35F);
        int glow = mixColor(color, 0xF0A060, 0.26F);
        int hotGlow = 0xFFFF8A24;
        int ember = 0xFFFF4E16;
        // Unmirrored, left is x and right is x + 20; mirrored, left becomes x + 20 and right
        // becomes x.
        int left = mirrored ? x + 20 : x;
        int right = mirrored ? x : x + 20;

        graphics.fill(x + 10, y + 6, x + 23, y + 9, deepShadow);
        graphics.fill(left + 2, y + 1, left + 8, y + 5, horn);
        graphics.fill(left + 4, y + 2, left + 7, y + 3, 0xFFFFFFFF);
        graphics.fill(left + 5, y + 5, left + 11, y + 9, shadow);
        graphics.fill(right + 8, y + 1, right + 14, y + 5, horn);
        graphics.fill(right + 9, y + 2, right + 12, y + 3, 0xFFFFFFFF);
        graphics.fill(right + 5, y + 5, right + 11, y + 9, shadow);

        graphics.fill(x + 7, y + 8, x + 25, y + 13, shadow);
        graphics.fill(x + 5, y + 12, x + 27, y + 23, face);
        graphics.fill(x + 7, y + 13, x + 13, y + 15, mixColor(face, 0xF05A28, 0.25F));
        graphics.fill(x + 18, y + 13, x + 25, y + 15, mixColor(face, 0x050103, 0.35F));
        graphics.fill(x + 6, y + 18, x + 10, y + 21, mixColor(face, 0x050103, 0.45F));
        graphics.fill(x + 22, y + 18, x + 26, y + 21, mixColor(face, 0xF05A28, 0.18F));
        graphics.fill(x + 8, y + 22, x + 24, y + 27, shadow);

        graphics.fill(x + 9, y + 15, x + 13, y + 18, glow);
        graphics.fill(x + 19, y + 15, x + 23, y + 18, glow);
        graphics.fill(x + 10, y + 16, x + 12, y + 17, hotGlow);
        graphics.fill(x + 20, y + 16, x + 22, y + 17, hotGlow);
        drawCrack(graphics, x + 14, y + 10, ember);
        drawCrack(graphics, x + 19, y + 21, hotGlow);
        drawPixelSpecks(graphics, x + 7, y + 12, 0xFF330709, hotGlow);
        graphics.fill(x + 14, y + 19, x + 18, y + 21, 0xFF0A0303);
        graphics.fill(x + 10, y + 24, x + 12, y + 28, horn);
        graphics.fill(x + 20, y + 24, x + 22, y + 28, horn);
    }

    private static void drawWizardPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color, boolean mirrored) {
        int brim = 0xFF2B1738;
        int cloth = mixColor(color, 0x1B0B24, 0.36F);
        int clothDark = mixColor(color, 0x07030B, 0.62F);
        int clothLight = mixColor(color, 0xD8A6FF, 0.16F);
        int glow = mixColor(color, 0xF3D991, 0.22F);
        int rune = withAlpha(glow, 0xD0);
        int staffX = mirrored ? x + 4 : x + 26;

        graphics.fill(x + 13, y, x + 20, y + 5, glow);
        graphics.fill(x + 15, y + 1, x + 19, y + 2, 0xFFFFF0B8);
        graphics.fill(x + 10, y + 5, x + 23, y + 10, cloth);
        graphics.fill(x + 11, y + 7, x + 22, y + 9, clothDark);
        graphics.fill(x + 13, y + 5, x + 19, y + 6, clothLight);
        graphics.fill(x + 6, y + 10, x + 27, y + 14, brim);
        graphics.fill(x + 8, y + 11, x + 25, y + 12, mixColor(brim, glow, 0.18F));
        graphics.fill(x + 9, y + 14, x + 24, y + 25, cloth);
        graphics.fill(x + 10, y + 15, x + 14, y + 25, clothLight);
        graphics.fill(x + 20, y + 15, x + 24, y + 25, clothDark);
        graphics.fill(x + 15, y + 15, x + 16, y + 24, withAlpha(glow, 0xA8));

        graphics.fill(x + 12, y + 17, x + 15, y + 20, 0xFFEADFC6);
        graphics.fill(x + 18, y + 17, x + 21, y + 20, 0xFFEADFC6);
        graphics.fill(x + 13, y + 18, x + 14, y + 19, rune);
        graphics.fill(x + 19, y + 18, x + 20, y + 19, rune);
        graphics.fill(x + 15, y + 22, x + 18, y + 24, 0xFF0B060C);

        graphics.fill(staffX, y + 7, staffX + 2, y + 28, 0xFF6B431F);
        graphics.fill(staffX - 2, y + 4, staffX + 4, y + 9, rune);
        graphics.fill(staffX - 1, y + 5, staffX + 3, y + 6, 0xFFFFF0B8);
        graphics.fill(staffX + 1, y + 11, staffX + 2, y + 15, 0xFFC98B45);

        graphics.fill(x + 11, y + 27, x + 22, y + 29, brim);
        drawRuneDiamond(graphics, x + 1, y + 17, rune);
        drawPixelSpecks(graphics, x + 9, y + 6, clothDark, rune);
    }

    /**
     * Leaf emblem made of three stacked bands of the blended green. Only the stem moves with
     * mirrored, from x + 19 to x + 11.
     */
    private static void drawLeafPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color, boolean mirrored) {
        int leaf = mixColor(color, 0xBEEA9A, 0.18F);
        int dark = mixColor(color, 0x082B12, 0.45F);
        int light = mixColor(color, 0xE8FFD4, 0.24F);
        int stemX = mirrored ? x + 11 : x + 19;

        graphics.fill(x + 12, y + 4, x + 22, y + 8, leaf);
        graphics.fill(x + 8, y + 8, x + 25, y + 14, leaf);
        graphics.fill(x + 5, y + 14, x + 22, y + 20, leaf);
        graphics.fill(x + 9, y + 20, x + 18, y + 25, dark);
        graphics.fill(x + 14, y + 6, x + 21, y + 7, light);
        graphics.fill(x + 9, y + 10, x + 15, y + 11, light);
        graphics.fill(x + 6, y + 16, x + 12, y + 17, light);
        graphics.fill(stemX, y + 10, stemX + 2, y + 29, 0xFF5D3B1D);
        graphics.fill(x + 14, y + 12, x + 24, y + 13, dark);
        graphics.fill(x + 10, y + 17, x + 19, y + 18, dark);
        drawPixelSpecks(graphics, x + 7, y + 9, dark, light);
    }

    /**
     * Fallback gem emblem: a light top, a mid band, the widest dark band, then the race colour at
     * the bottom, with a translucent white streak, a crack and specks on top.
     */
    private static void drawGemPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color) {
        int dark = mixColor(color, 0x070509, 0.55F);
        int light = mixColor(color, 0xFFE6A3, 0.25F);
        int mid = mixColor(color, 0xFFFFFF, 0.12F);

        graphics.fill(x + 13, y + 3, x + 20, y + 6, light);
        graphics.fill(x + 8, y + 6, x + 25, y + 12, mid);
        graphics.fill(x + 5, y + 12, x + 28, y + 20, dark);
        graphics.fill(x + 10, y + 20, x + 23, y + 27, color);
        graphics.fill(x + 14, y + 10, x + 18, y + 24, withAlpha(0xFFFFFF, 0x58));
        drawCrack(graphics, x + 9, y + 13, light);
        drawPixelSpecks(graphics, x + 8, y + 8, dark, light);
    }

    /**
     * Crown emblem. As with the demon, mirroring swaps the side anchors, so the two outer crown
     * points trade places.
     */
    private static void drawDivineCrownPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color, boolean mirrored) {
        int gold = mixColor(color, 0xFFF0A8, 0.45F);
        int pale = 0xFFFFF3BD;
        int shadow = 0xFF5A3510;
        int deep = 0xFF1C1005;
        int left = mirrored ? x + 20 : x;
        int right = mirrored ? x : x + 20;

        graphics.fill(x + 14, y, x + 18, y + 3, pale);
        graphics.fill(left + 4, y + 4, left + 9, y + 8, gold);
        graphics.fill(x + 12, y + 4, x + 20, y + 9, pale);
        graphics.fill(right + 11, y + 4, right + 16, y + 8, gold);
        graphics.fill(x + 6, y + 9, x + 26, y + 14, shadow);
        graphics.fill(x + 8, y + 10, x + 24, y + 12, gold);
        graphics.fill(x + 10, y + 14, x + 22, y + 22, mixColor(color, 0xFFF7D2, 0.30F));
        graphics.fill(x + 7, y + 19, x + 25, y + 25, shadow);
        graphics.fill(x + 10, y + 20, x + 22, y + 23, gold);
        graphics.fill(x + 13, y + 13, x + 19, y + 20, 0xFFFFFFFF);
        graphics.fill(x + 15, y + 15, x + 17, y + 18, pale);
        graphics.fill(x + 9, y + 24, x + 23, y + 27, deep);
        graphics.fill(x + 11, y + 27, x + 21, y + 29, withAlpha(gold, 0xB8));
        drawSunGlyph(graphics, x + 10, y + 10, withAlpha(pale, 0xD8));
        drawPixelSpecks(graphics, x + 7, y + 5, shadow, pale);
    }

    /**
     * Haloed figure emblem. mirrored moves the halo from x + 14 to x + 9, and the body below does
     * not change.
     */
    private static void drawDivineVesselPixelArt(GuiGraphicsExtractor graphics, int x, int y, int color, boolean mirrored) {
        int cloth = mixColor(color, 0x6B3C12, 0.22F);
        int gold = mixColor(color, 0xFFE08A, 0.42F);
        int pale = 0xFFFFF0B8;
        int shadow = 0xFF241207;
        int haloX = mirrored ? x + 9 : x + 14;

        graphics.fill(haloX, y + 1, haloX + 9, y + 3, pale);
        graphics.fill(haloX - 2, y + 3, haloX + 11, y + 5, withAlpha(gold, 0xD8));
        graphics.fill(x + 10, y + 7, x + 22, y + 12, shadow);
        graphics.fill(x + 12, y + 8, x + 20, y + 14, 0xFFE8C891);
        graphics.fill(x + 13, y + 14, x + 19, y + 17, 0xFF6B3B1C);

        graphics.fill(x + 8, y + 17, x + 24, y + 25, cloth);
        graphics.fill(x + 10, y + 18, x + 15, y + 25, mixColor(cloth, pale, 0.22F));
        graphics.fill(x + 19, y + 18, x + 24, y + 25, shadow);
        graphics.fill(x + 15, y + 17, x + 17, y + 27, gold);
        graphics.fill(x + 7, y + 25, x + 25, y + 28, shadow);
        graphics.fill(x + 11, y + 28, x + 21, y + 30, withAlpha(gold, 0xA8));
        drawRuneDiamond(graphics, x + 12, y + 18, withAlpha(pale, 0xD8));
        graphics.fill(x + 4, y + 16, x + 7, y + 19, withAlpha(gold, 0xB8));
        graphics.fill(x + 25, y + 16, x + 28, y + 19, withAlpha(gold, 0xB8));
        drawPixelSpecks(graphics, x + 8, y + 9, shadow, pale);
    }

    /**
     * Combines a sun glyph, a diamond and a fork with two straight lines into one ornament about
     * 24 by 28 pixels.
     */
    private static void drawDivineRuneCluster(GuiGraphicsExtractor graphics, int x, int y, int color, int pale) {
        drawSunGlyph(graphics, x + 6, y, color);
        drawRuneDiamond(graphics, x, y + 16, pale);
        drawRuneFork(graphics, x + 19, y + 15, color);
        graphics.fill(x + 9, y + 23, x + 24, y + 24, pale);
        graphics.fill(x + 16, y + 9, x + 17, y + 28, color);
    }

    /**
     * 13 by 13 sun: four 1-pixel rays at the middle of each side, a translucent 7-pixel body and a
     * 3-pixel white core.
     */
    private static void drawSunGlyph(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 5, y, x + 8, y + 1, color);
        graphics.fill(x + 5, y + 12, x + 8, y + 13, color);
        graphics.fill(x, y + 5, x + 1, y + 8, color);
        graphics.fill(x + 12, y + 5, x + 13, y + 8, color);
        graphics.fill(x + 3, y + 3, x + 10, y + 10, withAlpha(color, 0xC8));
        graphics.fill(x + 5, y + 5, x + 8, y + 8, 0xFFFFFFFF);
    }

    /**
     * Small jagged line of five short strokes, about 7 by 7 pixels.
     */
    private static void drawCrack(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 5, y + 1, color);
        graphics.fill(x + 4, y + 1, x + 6, y + 3, color);
        graphics.fill(x + 2, y + 3, x + 5, y + 4, color);
        graphics.fill(x + 1, y + 4, x + 2, y + 7, color);
        graphics.fill(x + 5, y + 4, x + 7, y + 5, color);
    }

    /**
     * Scatters six single pixels, alternating dark and light, over an 18 by 12 area to break up
     * flat fills.
     */
    private static void drawPixelSpecks(GuiGraphicsExtractor graphics, int x, int y, int darkColor, int lightColor) {
        graphics.fill(x + 1, y + 1, x + 2, y + 2, darkColor);
        graphics.fill(x + 6, y + 3, x + 7, y + 4, lightColor);
        graphics.fill(x + 11, y + 2, x + 12, y + 3, darkColor);
        graphics.fill(x + 14, y + 7, x + 15, y + 8, lightColor);
        graphics.fill(x + 4, y + 10, x + 5, y + 11, darkColor);
        graphics.fill(x + 17, y + 11, x + 18, y + 12, lightColor);
    }

    /**
     * Two diamonds joined by a fork, with a horizontal and a vertical stroke below, about 31 by 22
     * pixels.
     */
    private static void drawRuneSet(GuiGraphicsExtractor graphics, int x, int y, int color) {
        drawRuneDiamond(graphics, x, y, color);
        drawRuneFork(graphics, x + 12, y + 4, color);
        drawRuneDiamond(graphics, x + 22, y, color);
        graphics.fill(x + 5, y + 16, x + 22, y + 17, color);
        graphics.fill(x + 13, y + 11, x + 14, y + 22, color);
    }

    /**
     * 9 by 9 diamond made of five horizontal strokes on alternate rows, 1, 5, 9, 5 and 1 pixels
     * wide, with a gap between each.
     */
    private static void drawRuneDiamond(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 4, y, x + 5, y + 1, color);
        graphics.fill(x + 2, y + 2, x + 7, y + 3, color);
        graphics.fill(x, y + 4, x + 9, y + 5, color);
        graphics.fill(x + 2, y + 6, x + 7, y + 7, color);
        graphics.fill(x + 4, y + 8, x + 5, y + 9, color);
    }

    /**
     * A 12-pixel vertical stem at x + 3 with a crossbar from x to x + 7 on row 2 and a shorter bar
     * near the bottom.
     */
    private static void drawRuneFork(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 3, y, x + 4, y + 12, color);
        graphics.fill(x, y + 2, x + 4, y + 3, color);
        graphics.fill(x + 3, y + 2, x + 7, y + 3, color);
        graphics.fill(x + 1, y + 9, x + 6, y + 10, color);
    }

    /**
     * A ring approximated by four straight sides, 15 by 12 pixels, with a small cross inside.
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
     * Three parallel 2-pixel slashes, the middle one set lower, each ending in a short hooked tip.
     */
    private static void drawDemonClawMark(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 2, y, x + 4, y + 18, color);
        graphics.fill(x + 9, y + 2, x + 11, y + 20, color);
        graphics.fill(x + 16, y, x + 18, y + 18, color);
        graphics.fill(x + 3, y + 17, x + 6, y + 20, color);
        graphics.fill(x + 10, y + 19, x + 13, y + 22, color);
        graphics.fill(x + 17, y + 17, x + 20, y + 20, color);
    }

    /**
     * Irregular blot: a wide top in the main colour with a darker drip hanging from its middle.
     */
    private static void drawDarkStain(GuiGraphicsExtractor graphics, int x, int y, int color, int darkColor) {
        graphics.fill(x + 2, y, x + 13, y + 2, color);
        graphics.fill(x, y + 2, x + 18, y + 6, color);
        graphics.fill(x + 4, y + 6, x + 15, y + 9, darkColor);
        graphics.fill(x + 7, y + 9, x + 10, y + 15, darkColor);
        graphics.fill(x + 13, y + 7, x + 15, y + 12, color);
        graphics.fill(x + 2, y + 6, x + 4, y + 10, color);
    }

    /**
     * Stacks the requested number of links 4 pixels apart, each a 6 by 4 outline with a dark
     * centre, so six links make a 24-pixel column.
     */
    private static void drawChain(GuiGraphicsExtractor graphics, int x, int y, int links, int color) {
        for (int i = 0; i < links; i++) {
            int linkY = y + i * 4;
            graphics.outline(x, linkY, 6, 4, color);
            graphics.fill(x + 2, linkY + 1, x + 4, linkY + 3, 0xFF100B07);
        }
    }

    /**
     * Draws a framed bar from back to front: a dark frame and outline, the empty colour, a
     * translucent black inset, then the fill. Layers are added as the fill widens, so thin fills
     * stay readable: any width above 0 gets the dark fill, above 3 the light core, and above 5 a
     * pale top highlight. Nine divider ticks, one at each tenth, are drawn last, over the fill.
     */
    private static void drawBar(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int progressWidth,
            int emptyColor, int fillDark, int fillLight) {
        // Clamps to 0..width so callers may pass raw values; -5 draws no fill, and 300 on a
        // 274-pixel bar draws a full one.
        int safeProgressWidth = Math.min(width, Math.max(0, progressWidth));
        int fillRight = x + safeProgressWidth;
        graphics.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF080604);
        graphics.outline(x - 3, y - 3, width + 6, height + 6, 0xFF5B4D3A);
        graphics.fill(x, y, x + width, y + height, emptyColor);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xCC000000);
        if (safeProgressWidth > 0) {
            graphics.fill(x + 1, y + 1, fillRight, y + height - 1, fillDark);
        }
        if (safeProgressWidth > 3) {
            graphics.fill(x + 2, y + 2, fillRight - 1, y + height - 2, fillLight);
            if (safeProgressWidth > 5) {
                graphics.fill(x + 2, y + 2, fillRight - 3, y + 3, withAlpha(0xFFF6E6, 0x86));
            }
        }
        for (int i = 1; i < 10; i++) {
            // Integer division places each tick at floor(width * i / 10); for 274 the first three
            // are 27, 54 and 82.
            int segmentX = x + width * i / 10;
            graphics.fill(segmentX, y + 1, segmentX + 1, y + height - 1, 0xAA090604);
        }
    }

    /**
     * Turns value / max into a pixel width. A zero or negative max returns 0 instead of dividing.
     * The ratio is clamped to 0..1, so overfull values give a full bar and negative values an
     * empty one, and the result is rounded to the nearest pixel.
     */
    private static int getProgressWidth(int width, int value, int maxValue) {
        if (maxValue <= 0) {
            return 0;
        }
        float progress = Math.min(1.0F, Math.max(0.0F, (float) value / (float) maxValue));
        return Math.round(width * progress);
    }

    /**
     * Blends each RGB channel linearly, truncating toward zero. A secondWeight of 0 returns the
     * first colour's RGB and 1 returns the second's. Input alpha is dropped and the result is
     * always opaque, which is why callers apply withAlpha afterwards when they need translucency.
     */
    private static int mixColor(int first, int second, float secondWeight) {
        float firstWeight = 1.0F - secondWeight;
        int red = (int) (((first >> 16) & 0xFF) * firstWeight + ((second >> 16) & 0xFF) * secondWeight);
        int green = (int) (((first >> 8) & 0xFF) * firstWeight + ((second >> 8) & 0xFF) * secondWeight);
        int blue = (int) ((first & 0xFF) * firstWeight + (second & 0xFF) * secondWeight);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

}
