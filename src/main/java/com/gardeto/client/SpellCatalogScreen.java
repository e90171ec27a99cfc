/*
 * Screen that shows the spells the player's client access allows as a five-column, vertically
 * scrolling grid of tiles, and lets a left click spend an available unlock on a locked spell. init
 * builds the ordered list once from SpellRegistry and ClientSpellState. Each frame re-reads
 * ClientSpellState for unlocked spells and unlock counts, while tileX, tileY and scrollOffset give
 * the positions that drawing, hover tests and clicks share. A click sends an UnlockSpellPayload
 * and changes nothing locally, so a tile shows as unlocked only once ClientSpellState reports it.
 * The back button reopens the parent screen.
 */
package com.gardeto.client;

import com.gardeto.network.SpellDataSyncPayload;
import com.gardeto.network.UnlockSpellPayload;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellRegistry;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class SpellCatalogScreen extends Screen {
    private static final int PANEL_WIDTH = 292;
    private static final int PANEL_HEIGHT = 184;
    private static final int TILE_SIZE = 42;
    private static final int ICON_SIZE = 26;
    private static final int TILE_GAP = 8;
    private static final int GRID_COLUMNS = 5;
    private static final int GRID_TOP = 58;
    /**
     * Grid offsets are measured from panelY; the visible grid is 84 px tall.
     */
    private static final int GRID_BOTTOM = 142;
    /**
     * One scroll step moves exactly one row, tile plus gap, which is 50 px.
     */
    private static final int SCROLL_STEP = TILE_SIZE + TILE_GAP;

    private final Screen parent;
    /**
     * Built in init and not re-sorted afterwards, so a spell unlocked while the screen is open
     * keeps its place until init runs again.
     */
    private List<SpellDefinition> orderedSpells = List.of();
    /**
     * Upward pixel offset of the grid content, kept within 0..getMaxScroll() by clampScroll.
     */
    private int scrollOffset = 0;

    public SpellCatalogScreen(Screen parent) {
        super(Component.literal("Catalogo de hechizos"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Panel position is recomputed from the screen size in every handler rather than stored,
        // so all handlers agree after a resize.
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        SpellDataSyncPayload state = ClientSpellState.get();
        List<String> unlocked = state == null ? List.of() : state.unlockedSpells();
        // Only spells that ClientSpellAccess allows are listed. The first key is the negated
        // unlocked flag, and false sorts before true, so unlocked spells come first; ties are
        // broken by element, then archetype, then display name.
        orderedSpells = SpellRegistry.all().stream()
                .filter(ClientSpellAccess::canUseSpell)
                .sorted(Comparator
                        .comparing((SpellDefinition spell) -> !unlocked.contains(spell.id()))
                        .thenComparing(spell -> spell.element().ordinal())
                        .thenComparing(spell -> spell.archetype().ordinal())
                        .thenComparing(SpellDefinition::displayName))
                .toList();
        // init runs again on resize with the old scrollOffset, so the offset is clamped to the new
        // list's maximum.
        scrollOffset = clampScroll(scrollOffset);

        this.addRenderableWidget(ModButton.create(panelX + 86, panelY + PANEL_HEIGHT - 30, 120, 20, "Volver",
                button -> this.minecraft.setScreen(this.parent)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        SpellDataSyncPayload state = ClientSpellState.get();
        int unlocks = state == null ? 0 : state.availableUnlocks();
        SpellDefinition hovered = this.getHoveredSpell(mouseX, mouseY);

        guiGraphics.fill(0, 0, this.width, this.height, 0xAA000000);
        guiGraphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFF17130F);
        guiGraphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFB89352);
        guiGraphics.centeredText(this.font, Component.literal(ClientSpellAccess.catalogTitle()), this.width / 2, panelY + 16, 0xFFFFD680);
        guiGraphics.centeredText(this.font, Component.literal(ClientSpellAccess.canUseAnySpells()
                ? "Canjes disponibles: " + unlocks
                : "Sin catalogo para esta raza"), this.width / 2, panelY + 32, 0xFFEADFC6);

        // Clips tiles to the grid area so partly scrolled rows are cut off at its edges.
        guiGraphics.enableScissor(panelX + 24, panelY + GRID_TOP - 2, panelX + PANEL_WIDTH - 22, panelY + GRID_BOTTOM);
        for (int i = 0; i < orderedSpells.size(); i++) {
            SpellDefinition spell = orderedSpells.get(i);
            boolean isUnlocked = state != null && state.unlockedSpells().contains(spell.id());
            // Mirrors mouseClicked's condition, except that a click also needs the unlock payload
            // to be sendable.
            boolean canUnlock = ClientSpellAccess.canUseSpell(spell)
                    && state != null
                    && state.availableUnlocks() > 0
                    && !isUnlocked;
            int x = tileX(panelX, i);
            int y = tileY(panelY, i);

            // Skips tiles wholly outside the grid: a tile at y is above it when its bottom edge, y
            // + 42, is at or above the grid top, and below it when it starts at or past the grid
            // bottom.
            if (y <= panelY + GRID_TOP - TILE_SIZE || y >= panelY + GRID_BOTTOM) {
                continue;
            }

            drawSpellTile(guiGraphics, spell, x, y, spell == hovered, isUnlocked, canUnlock);
        }
        guiGraphics.disableScissor();
        drawScrollBar(guiGraphics, panelX, panelY);

        // Widgets are drawn after the grid and the tooltip after the widgets, so the tooltip stays
        // on top of the back button.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        if (hovered != null) {
            boolean isUnlocked = state != null && state.unlockedSpells().contains(hovered.id());
            drawSpellTooltip(guiGraphics, hovered, mouseX, mouseY, isUnlocked);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        // The hit area also covers the scrollbar column to the right of the tiles.
        if (mouseX >= panelX + 24 && mouseX <= panelX + PANEL_WIDTH - 18
                && mouseY >= panelY + GRID_TOP && mouseY <= panelY + GRID_BOTTOM) {
            // A positive verticalAmount (wheel up) lowers the offset; one notch of 1.0 moves 50
            // px, a full row, and the result is clamped.
            scrollOffset = clampScroll(scrollOffset - (int) Math.round(verticalAmount * SCROLL_STEP));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        SpellDataSyncPayload state = ClientSpellState.get();
        SpellDefinition hovered = this.getHoveredSpell((int) click.x(), (int) click.y());
        // Button 0 is the primary button. The click acts only on a usable, still-locked spell when
        // at least one unlock is available and the connection accepts UnlockSpellPayload; the
        // request is then sent and the click consumed.
        if (hovered != null && click.button() == 0
                && ClientSpellAccess.canUseSpell(hovered)
                && state != null
                && state.availableUnlocks() > 0
                && !state.unlockedSpells().contains(hovered.id())
                && ClientPlayNetworking.canSend(UnlockSpellPayload.TYPE)) {
            ClientPlayNetworking.send(new UnlockSpellPayload(hovered.id()));
            return true;
        }

        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Hit test shared by drawing and clicks. After the vertical gate it scans tiles in list order
     * and returns the first whose 42 px square contains the point, or null. There is no horizontal
     * gate because columns never scroll.
     */
    private SpellDefinition getHoveredSpell(int mouseX, int mouseY) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        // Tiles scrolled outside the visible grid area must not react to the mouse
        if (mouseY < panelY + GRID_TOP - 2 || mouseY >= panelY + GRID_BOTTOM) {
            return null;
        }
        for (int i = 0; i < orderedSpells.size(); i++) {
            int x = tileX(panelX, i);
            int y = tileY(panelY, i);
            if (mouseX >= x && mouseY >= y && mouseX < x + TILE_SIZE && mouseY < y + TILE_SIZE) {
                return orderedSpells.get(i);
            }
        }
        return null;
    }

    private static int tileX(int panelX, int index) {
        // Example: index 7 is in column 2, so x is panelX + 30 + 2 * 50 = panelX + 130.
        return panelX + 30 + (index % GRID_COLUMNS) * (TILE_SIZE + TILE_GAP);
    }

    private int tileY(int panelY, int index) {
        // The row is index / 5, and rows shift up by scrollOffset. Index 7 is in row 1, so with no
        // scroll y is panelY + 58 + 50 = panelY + 108.
        return panelY + GRID_TOP + (index / GRID_COLUMNS) * (TILE_SIZE + TILE_GAP) - scrollOffset;
    }

    private int getMaxScroll() {
        // Rows round up. For 12 spells there are 3 rows and 150 px of content, giving 150 - 84 =
        // 66 px of scroll; 5 spells make one 50 px row, giving 0.
        int rows = (orderedSpells.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
        int contentHeight = rows * (TILE_SIZE + TILE_GAP);
        return Math.max(0, contentHeight - (GRID_BOTTOM - GRID_TOP));
    }

    private int clampScroll(int value) {
        return Math.max(0, Math.min(value, getMaxScroll()));
    }

    private void drawScrollBar(GuiGraphicsExtractor guiGraphics, int panelX, int panelY) {
        int maxScroll = getMaxScroll();
        // Nothing to scroll; returning here also avoids dividing by zero in thumbY.
        if (maxScroll <= 0) {
            return;
        }

        int trackX = panelX + PANEL_WIDTH - 17;
        int trackY = panelY + GRID_TOP;
        int trackHeight = GRID_BOTTOM - GRID_TOP;
        // The thumb shrinks as the scroll range grows but never below 18 px. With maxScroll 66 it
        // is 84 * 84 / 150 = 47 px, and it travels 84 - 47 = 37 px in integer steps as
        // scrollOffset goes from 0 to 66.
        int thumbHeight = Math.max(18, trackHeight * trackHeight / (trackHeight + maxScroll));
        int thumbY = trackY + (trackHeight - thumbHeight) * scrollOffset / maxScroll;

        guiGraphics.fill(trackX, trackY, trackX + 4, trackY + trackHeight, 0x99070504);
        guiGraphics.outline(trackX - 1, trackY - 1, 6, trackHeight + 2, 0xFF3B2B1B);
        guiGraphics.fill(trackX, thumbY, trackX + 4, thumbY + thumbHeight, 0xFFD0B48C);
    }

    /**
     * Draws back to front: dark base, a gradient tinted by unlock state, the icon, then a dimming
     * veil on locked tiles (lighter when the spell can be redeemed), the frame, and a small cross
     * in the top-right corner of redeemable tiles.
     */
    private static void drawSpellTile(GuiGraphicsExtractor guiGraphics, SpellDefinition spell, int x, int y,
                                      boolean hovered, boolean unlocked, boolean canUnlock) {
        int fill = unlocked ? 0xFF182412 : 0xFF120B07;
        guiGraphics.fill(x, y, x + TILE_SIZE, y + TILE_SIZE, 0xFF070504);
        guiGraphics.fillGradient(x + 1, y + 1, x + TILE_SIZE - 1, y + TILE_SIZE - 1, fill, 0xFF0A0705);
        guiGraphics.fill(x + 5, y + 5, x + TILE_SIZE - 5, y + TILE_SIZE - 5,
                unlocked ? 0x662D220F : 0x66161616);
        SpellIconRenderer.draw(guiGraphics, spell.id(), x + 8, y + 8, ICON_SIZE);

        if (!unlocked) {
            guiGraphics.fill(x + 5, y + 5, x + TILE_SIZE - 5, y + TILE_SIZE - 5, canUnlock ? 0x66000000 : 0xAA000000);
        }

        drawSpellFrame(guiGraphics, x, y, hovered, unlocked);

        if (!unlocked && canUnlock) {
            guiGraphics.fill(x + TILE_SIZE - 9, y + 5, x + TILE_SIZE - 5, y + 6, 0xFFE6E0D0);
            guiGraphics.fill(x + TILE_SIZE - 8, y + 3, x + TILE_SIZE - 7, y + 8, 0xFFE6E0D0);
        }
    }

    /**
     * Unlocked tiles get three nested gold outlines, corner ornaments and short bars at mid-edge;
     * locked tiles get a silver outline with corner ticks. Hovering only lightens the gold or
     * silver.
     */
    private static void drawSpellFrame(GuiGraphicsExtractor guiGraphics, int x, int y, boolean hovered, boolean unlocked) {
        guiGraphics.outline(x, y, TILE_SIZE, TILE_SIZE, 0xFF050403);

        if (unlocked) {
            int gold = hovered ? 0xFFFFF0A0 : 0xFFFFD45D;
            int deepGold = 0xFF9C6517;
            int shadow = 0xFF3D2309;

            guiGraphics.outline(x + 1, y + 1, TILE_SIZE - 2, TILE_SIZE - 2, gold);
            guiGraphics.outline(x + 3, y + 3, TILE_SIZE - 6, TILE_SIZE - 6, shadow);
            guiGraphics.outline(x + 5, y + 5, TILE_SIZE - 10, TILE_SIZE - 10, deepGold);

            drawGoldCorner(guiGraphics, x + 2, y + 2);
            // TILE_SIZE - 9 leaves the 7 px ornament 2 px from the right or bottom edge, matching
            // the 2 px inset on the left and top.
            drawGoldCorner(guiGraphics, x + TILE_SIZE - 9, y + 2);
            drawGoldCorner(guiGraphics, x + 2, y + TILE_SIZE - 9);
            drawGoldCorner(guiGraphics, x + TILE_SIZE - 9, y + TILE_SIZE - 9);

            guiGraphics.fill(x + 13, y + 3, x + TILE_SIZE - 13, y + 5, gold);
            guiGraphics.fill(x + 13, y + TILE_SIZE - 5, x + TILE_SIZE - 13, y + TILE_SIZE - 3, deepGold);
            guiGraphics.fill(x + 3, y + 13, x + 5, y + TILE_SIZE - 13, gold);
            guiGraphics.fill(x + TILE_SIZE - 5, y + 13, x + TILE_SIZE - 3, y + TILE_SIZE - 13, deepGold);
        } else {
            int silver = hovered ? 0xFFE6E0D0 : 0xFFAAA69C;
            guiGraphics.outline(x + 1, y + 1, TILE_SIZE - 2, TILE_SIZE - 2, silver);
            guiGraphics.outline(x + 4, y + 4, TILE_SIZE - 8, TILE_SIZE - 8, 0xFF4A4946);
            guiGraphics.fill(x + 4, y + 4, x + 9, y + 6, silver);
            guiGraphics.fill(x + TILE_SIZE - 9, y + 4, x + TILE_SIZE - 4, y + 6, silver);
            guiGraphics.fill(x + 4, y + TILE_SIZE - 6, x + 9, y + TILE_SIZE - 4, 0xFF77736B);
            guiGraphics.fill(x + TILE_SIZE - 9, y + TILE_SIZE - 6, x + TILE_SIZE - 4, y + TILE_SIZE - 4, 0xFF77736B);
        }
    }

    private static void drawGoldCorner(GuiGraphicsExtractor guiGraphics, int x, int y) {
        guiGraphics.fill(x, y, x + 7, y + 7, 0xFF9C6517);
        guiGraphics.fill(x + 1, y + 1, x + 6, y + 6, 0xFFFFD45D);
        guiGraphics.fill(x + 3, y + 2, x + 5, y + 4, 0xFFB97718);
        guiGraphics.fill(x + 2, y + 4, x + 4, y + 5, 0xFFFFF0A0);
    }

    private void drawSpellTooltip(GuiGraphicsExtractor guiGraphics, SpellDefinition spell, int mouseX, int mouseY, boolean unlocked) {
        // The color choice below depends on this order: index 0 is the name and index 4 the unlock
        // status.
        List<String> lines = List.of(
                spell.displayName(),
                spell.element().getDisplayName() + " | " + spell.archetype().getDisplayName(),
                "Costo: " + spell.spiritualEnergyCost() + " energia",
                spell.description(),
                unlocked ? "Desbloqueado" : "Click para canjear"
        );

        int width = 0;
        for (String line : lines) {
            width = Math.max(width, this.font.width(line));
        }

        // The box starts 12 px right of and below the cursor but is pulled back to fit the
        // screen's right and bottom edges, with 11 px per line. For mouseX 400, text width 150 and
        // screen width 427, x = min(412, 259) = 259.
        int x = Math.min(mouseX + 12, this.width - width - 18);
        int y = Math.min(mouseY + 12, this.height - lines.size() * 11 - 10);
        guiGraphics.fill(x - 5, y - 5, x + width + 7, y + lines.size() * 11 + 4, 0xEE070504);
        guiGraphics.outline(x - 5, y - 5, width + 12, lines.size() * 11 + 9, 0xFFB89352);
        for (int i = 0; i < lines.size(); i++) {
            int color = i == 0 ? 0xFFFFD680 : i == 4 ? 0xFF8BCB6F : 0xFFEADFC6;
            guiGraphics.text(this.font, lines.get(i), x, y + i * 11, color);
        }
    }
}
