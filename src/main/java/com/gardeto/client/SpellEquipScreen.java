/*
 * Shows a grid of the spells the player may use and lets them choose one for a single numbered
 * slot. init filters and sorts the spell list once, and drawing, hover lookup, scrolling and
 * clicking all read that list together with scrollOffset, mapping each list index to a tile
 * position through tileX and tileY. Choosing an unlocked tile, or pressing the clear button with
 * an empty id, sends an EquipSpellPayload for the slot and then returns to the parent screen.
 * Unlock state is re-read from ClientSpellState on every frame and click, but the sort order only
 * changes when init runs again.
 */
package com.gardeto.client;

import com.gardeto.network.EquipSpellPayload;
import com.gardeto.network.SpellDataSyncPayload;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellRegistry;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class SpellEquipScreen extends Screen {

    private static final int PANEL_WIDTH  = 292;
    private static final int PANEL_HEIGHT = 190;
    private static final int TILE_SIZE    = 42;
    private static final int ICON_SIZE    = 26;
    private static final int TILE_GAP     = 8;
    private static final int GRID_COLUMNS = 5;
    /**
     * GRID_TOP and GRID_BOTTOM bound a 77 px visible band, which fits one full 50 px row plus part
     * of the next.
     */
    private static final int GRID_TOP     = 55;
    private static final int GRID_BOTTOM  = 132;
    /**
     * Equal to TILE_SIZE + TILE_GAP, so one wheel notch moves the grid by exactly one row.
     */
    private static final int SCROLL_STEP  = 50;

    private final Screen parent;
    /**
     * Zero-based; the title shows it plus one, and it is sent to the server unchanged.
     */
    private final int slot;
    private List<SpellDefinition> orderedSpells = List.of();
    /**
     * Pixels scrolled down from the top of the grid, kept in [0, getMaxScroll()] by clampScroll
     * and carried over when init runs again.
     */
    private int scrollOffset = 0;

    public SpellEquipScreen(Screen parent, int slot) {
        super(Component.literal("Elegir hechizo"));
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    protected void init() {
        int x = (this.width - PANEL_WIDTH) / 2;
        int y = (this.height - PANEL_HEIGHT) / 2;
        SpellDataSyncPayload payload = ClientSpellState.get();
        // With no synced payload yet, no spell counts as unlocked, so everything sorts and draws
        // as locked.
        List<String> unlocked = payload == null ? List.of() : payload.unlockedSpells();

        // Equipping the empty id clears the slot.
        addRenderableWidget(ModButton.create(x + 34, y + PANEL_HEIGHT - 56, 96, 20,
                "Vaciar ranura", button -> equip("")));

        // Unlocked spells first, then by element, archetype and name
        orderedSpells = SpellRegistry.all().stream()
                .filter(ClientSpellAccess::canUseSpell)
                .sorted(Comparator
                        .comparing((SpellDefinition spell) -> !unlocked.contains(spell.id()))
                        .thenComparing(spell -> spell.element().ordinal())
                        .thenComparing(spell -> spell.archetype().ordinal())
                        .thenComparing(SpellDefinition::displayName))
                .toList();
        // Re-clamped because a rebuilt list may be shorter than before, which would leave the old
        // offset past the new maximum.
        scrollOffset = clampScroll(scrollOffset);

        addRenderableWidget(ModButton.create(x + 154, y + PANEL_HEIGHT - 56, 120, 20,
                "Volver", button -> {
                    // Back leaves without sending anything to the server.
                    minecraft.setScreen(parent);
                }));
    }

    private void equip(String spellId) {
        // When the server cannot receive this payload type, nothing is sent but the screen still
        // closes.
        if (ClientPlayNetworking.canSend(EquipSpellPayload.TYPE)) {
            ClientPlayNetworking.send(new EquipSpellPayload(slot, spellId));
        }
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int sx = (this.width  - PANEL_WIDTH)  / 2;
        int sy = (this.height - PANEL_HEIGHT) / 2;
        SpellDataSyncPayload payload = ClientSpellState.get();
        SpellDefinition hovered = getHoveredSpell(mouseX, mouseY);

        graphics.fill(0, 0, this.width, this.height, 0xAA000000);
        graphics.fill(sx, sy, sx + PANEL_WIDTH, sy + PANEL_HEIGHT, 0xFF17130F);
        graphics.outline(sx, sy, PANEL_WIDTH, PANEL_HEIGHT, 0xFFB89352);

        graphics.centeredText(this.font, Component.literal("Ranura " + (slot + 1)),
                this.width / 2, sy + 16, 0xFFFFD680);

        graphics.centeredText(this.font,
                Component.literal(ClientSpellAccess.canUseAnySpells()
                        ? "Desbloqueados primero" : "Sin catalogo para esta raza"),
                this.width / 2, sy + 30, 0xFFB7A88C);

        // The scissor clips tiles that are partly scrolled out; its right edge stops short of the
        // scroll bar drawn at PANEL_WIDTH - 17.
        graphics.enableScissor(sx + 24, sy + GRID_TOP - 2, sx + PANEL_WIDTH - 22, sy + GRID_BOTTOM);
        for (int i = 0; i < orderedSpells.size(); i++) {
            SpellDefinition spell = orderedSpells.get(i);
            boolean unlocked = payload != null && payload.unlockedSpells().contains(spell.id());
            int spellX = tileX(sx, i);
            int spellY = tileY(sy, i);
            // Skips tiles lying wholly outside the band; with scrollOffset 0, row 2 has its top at
            // sy + 155, past sy + 132, so it is not drawn.
            if (spellY > sy + GRID_TOP - TILE_SIZE && spellY < sy + GRID_BOTTOM) {
                drawSpellTile(graphics, spell, spellX, spellY, spell == hovered, unlocked);
            }
        }
        graphics.disableScissor();
        drawScrollBar(graphics, sx, sy);

        // Buttons are drawn after the grid, and the tooltip after them, so the tooltip covers the
        // buttons.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        if (hovered != null) {
            boolean unlocked = payload != null && payload.unlockedSpells().contains(hovered.id());
            drawSpellTooltip(graphics, hovered, mouseX, mouseY, unlocked);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int sx = (this.width - PANEL_WIDTH) / 2;
        int sy = (this.height - PANEL_HEIGHT) / 2;
        if (mouseX >= sx + 24 && mouseX <= sx + PANEL_WIDTH - 18
                && mouseY >= sy + GRID_TOP && mouseY <= sy + GRID_BOTTOM) {
            // A notch of -1.0 (scrolling down) adds 50 px; the result is clamped so the grid can't
            // scroll past either end.
            scrollOffset = clampScroll(scrollOffset - (int) Math.round(verticalAmount * SCROLL_STEP));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        SpellDataSyncPayload payload = ClientSpellState.get();
        SpellDefinition hovered = getHoveredSpell((int) event.x(), (int) event.y());
        // Locked or no-longer-usable spells and other mouse buttons fall through to super, so the
        // buttons keep working.
        if (hovered != null
                && event.button() == 0
                && ClientSpellAccess.canUseSpell(hovered)
                && payload != null
                && payload.unlockedSpells().contains(hovered.id())) {
            equip(hovered.id());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private SpellDefinition getHoveredSpell(int mouseX, int mouseY) {
        int sx = (this.width - PANEL_WIDTH) / 2;
        int sy = (this.height - PANEL_HEIGHT) / 2;
        // Only the visible (scissored) part of the grid can be hovered
        if (mouseY < sy + GRID_TOP - 2 || mouseY >= sy + GRID_BOTTOM) {
            return null;
        }
        // Tiles are separated by TILE_GAP, so at most one tile contains the point and the first
        // match is the answer.
        for (int i = 0; i < orderedSpells.size(); i++) {
            int x = tileX(sx, i);
            int y = tileY(sy, i);
            if (mouseX >= x && mouseY >= y && mouseX < x + TILE_SIZE && mouseY < y + TILE_SIZE) {
                return orderedSpells.get(i);
            }
        }
        return null;
    }

    private static int tileX(int sx, int index) {
        // Tiles start 30 px into the panel; index 7 is column 2, so x = sx + 30 + 2 * 50 = sx +
        // 130.
        return sx + 30 + (index % GRID_COLUMNS) * (TILE_SIZE + TILE_GAP);
    }

    private int tileY(int sy, int index) {
        // Index 7 is row 1, so y = sy + 55 + 50 - scrollOffset.
        return sy + GRID_TOP + (index / GRID_COLUMNS) * (TILE_SIZE + TILE_GAP) - scrollOffset;
    }

    private int getMaxScroll() {
        // Rounds up, so a partial last row counts as a row; 12 spells give 3 rows, 150 px of
        // content and a maximum scroll of 150 - 77 = 73.
        int rows = (orderedSpells.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
        int contentHeight = rows * (TILE_SIZE + TILE_GAP);
        return Math.max(0, contentHeight - (GRID_BOTTOM - GRID_TOP));
    }

    private int clampScroll(int value) {
        return Math.max(0, Math.min(value, getMaxScroll()));
    }

    private void drawScrollBar(GuiGraphicsExtractor graphics, int sx, int sy) {
        int maxScroll = getMaxScroll();
        // Returning here when there is nothing to scroll also keeps maxScroll from being a zero
        // divisor below.
        if (maxScroll <= 0) {
            return;
        }
        int trackX = sx + PANEL_WIDTH - 17;
        int trackY = sy + GRID_TOP;
        int trackHeight = GRID_BOTTOM - GRID_TOP;
        // The thumb scales with the visible share of the content, with a minimum of 18 px; with
        // maxScroll 73 it is 77 * 77 / 150 = 39 px.
        int thumbHeight = Math.max(18, trackHeight * trackHeight / (trackHeight + maxScroll));
        // The thumb moves linearly over trackHeight - thumbHeight, so scrollOffset 73 puts it at
        // the bottom of the track.
        int thumbY = trackY + (trackHeight - thumbHeight) * scrollOffset / maxScroll;
        graphics.fill(trackX, trackY, trackX + 4, trackY + trackHeight, 0x99070504);
        graphics.outline(trackX - 1, trackY - 1, 6, trackHeight + 2, 0xFF3B2B1B);
        graphics.fill(trackX, thumbY, trackX + 4, thumbY + thumbHeight, 0xFFD0B48C);
    }

    private static void drawSpellTile(GuiGraphicsExtractor graphics, SpellDefinition spell,
                                      int x, int y, boolean hovered, boolean unlocked) {
        // Layers go from back to front: dark base, a gradient tinted green when unlocked, an inner
        // panel, the icon, a dark veil for locked spells, then the frame.
        graphics.fill(x, y, x + TILE_SIZE, y + TILE_SIZE, 0xFF070504);
        graphics.fillGradient(x + 1, y + 1, x + TILE_SIZE - 1, y + TILE_SIZE - 1,
                unlocked ? 0xFF182412 : 0xFF120B07,
                0xFF0A0705);
        graphics.fill(x + 5, y + 5, x + TILE_SIZE - 5, y + TILE_SIZE - 5,
                unlocked ? 0x662D220F : 0x66161616);
        SpellIconRenderer.draw(graphics, spell.id(), x + 8, y + 8, ICON_SIZE);
        if (!unlocked) {
            graphics.fill(x + 5, y + 5, x + TILE_SIZE - 5, y + TILE_SIZE - 5, 0xAA000000);
        }
        drawSpellFrame(graphics, x, y, hovered, unlocked);
    }

    private static void drawSpellFrame(GuiGraphicsExtractor graphics, int x, int y,
                                       boolean hovered, boolean unlocked) {
        graphics.outline(x, y, TILE_SIZE, TILE_SIZE, 0xFF050403);
        // Unlocked tiles get a gold frame and locked ones a silver one; hovering only brightens
        // the outer colour.
        if (unlocked) {
            int outer = hovered ? 0xFFFFF0A0 : 0xFFFFD45D;
            int innerDark = 0xFF9C6517;
            int deep = 0xFF3D2309;
            graphics.outline(x + 1, y + 1, TILE_SIZE - 2, TILE_SIZE - 2, outer);
            graphics.outline(x + 3, y + 3, TILE_SIZE - 6, TILE_SIZE - 6, deep);
            graphics.outline(x + 5, y + 5, TILE_SIZE - 10, TILE_SIZE - 10, innerDark);

            drawGoldCorner(graphics, x + 2, y + 2);
            // The far corners sit at TILE_SIZE - 9, which is the 7 px corner plus 2 px, matching
            // the 2 px inset on the near side.
            drawGoldCorner(graphics, x + TILE_SIZE - 9, y + 2);
            drawGoldCorner(graphics, x + 2, y + TILE_SIZE - 9);
            drawGoldCorner(graphics, x + TILE_SIZE - 9, y + TILE_SIZE - 9);

            // Short bars centred on each edge run from 13 to TILE_SIZE - 13, 16 px on a 42 px
            // tile; top and left use the outer colour, bottom and right the darker one.
            graphics.fill(x + 13, y + 3, x + TILE_SIZE - 13, y + 5, outer);
            graphics.fill(x + 13, y + TILE_SIZE - 5, x + TILE_SIZE - 13, y + TILE_SIZE - 3, innerDark);
            graphics.fill(x + 3, y + 13, x + 5, y + TILE_SIZE - 13, outer);
            graphics.fill(x + TILE_SIZE - 5, y + 13, x + TILE_SIZE - 3, y + TILE_SIZE - 13, innerDark);
        } else {
            int silver = hovered ? 0xFFE6E0D0 : 0xFFAAA69C;
            graphics.outline(x + 1, y + 1, TILE_SIZE - 2, TILE_SIZE - 2, silver);
            graphics.outline(x + 4, y + 4, TILE_SIZE - 8, TILE_SIZE - 8, 0xFF4A4946);
            graphics.fill(x + 4, y + 4, x + 9, y + 6, silver);
            graphics.fill(x + TILE_SIZE - 9, y + 4, x + TILE_SIZE - 4, y + 6, silver);
            graphics.fill(x + 4, y + TILE_SIZE - 6, x + 9, y + TILE_SIZE - 4, 0xFF77736B);
            graphics.fill(x + TILE_SIZE - 9, y + TILE_SIZE - 6, x + TILE_SIZE - 4, y + TILE_SIZE - 4, 0xFF77736B);
        }
    }

    private static void drawGoldCorner(GuiGraphicsExtractor graphics, int x, int y) {
        // Each corner is a 7 by 7 block: a dark rim, a gold fill and two small highlight marks.
        graphics.fill(x, y, x + 7, y + 7, 0xFF9C6517);
        graphics.fill(x + 1, y + 1, x + 6, y + 6, 0xFFFFD45D);
        graphics.fill(x + 3, y + 2, x + 5, y + 4, 0xFFB97718);
        graphics.fill(x + 2, y + 4, x + 4, y + 5, 0xFFFFF0A0);
    }

    private void drawSpellTooltip(GuiGraphicsExtractor graphics, SpellDefinition spell,
                                  int mouseX, int mouseY, boolean unlocked) {
        List<String> lines = List.of(
                spell.displayName(),
                spell.element().getDisplayName() + " | " + spell.archetype().getDisplayName(),
                "Costo: " + spell.spiritualEnergyCost() + " energia",
                spell.description(),
                unlocked ? "Click para equipar" : "Bloqueado");
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, this.font.width(line));
        }
        // Lines are 11 px apart; the box is pulled left and up when it would pass the right or
        // bottom edge of the screen.
        int x = Math.min(mouseX + 12, this.width - width - 18);
        int y = Math.min(mouseY + 12, this.height - (lines.size() * 11) - 10);
        graphics.fill(x - 5, y - 5, x + width + 7, y + lines.size() * 11 + 4, 0xEE070504);
        graphics.outline(x - 5, y - 5, width + 12, lines.size() * 11 + 9, 0xFFB89352);
        for (int i = 0; i < lines.size(); i++) {
            // The name is gold, and the last line (index 4) is green only when the spell can be
            // equipped; every other line is cream.
            int color = i == 0 ? 0xFFFFD680 : (i == 4 && unlocked ? 0xFF8BCB6F : 0xFFEADFC6);
            graphics.text(this.font, lines.get(i), x, y + i * 11, color);
        }
    }
}
