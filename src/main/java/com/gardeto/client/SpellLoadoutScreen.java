/*
 * Builds a grid of equip-slot buttons from the client's synced spell state and paints a centred
 * panel behind them. init creates one button per slot plus a close button, and each slot button
 * opens SpellEquipScreen for its index. extractRenderState draws the panel, then the widgets, then
 * icons for filled slots. Both methods recompute the panel origin from the current screen size
 * with the same formula, which keeps button and icon positions aligned.
 */
package com.gardeto.client;

import com.gardeto.network.SpellDataSyncPayload;
import com.gardeto.race.PlayerRaceData;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SpellLoadoutScreen extends Screen {
	private static final int PANEL_WIDTH = 270;
	private static final int PANEL_HEIGHT = 182;

	/**
	 * Screen that the close button restores.
	 */
	private final Screen parent;

	public SpellLoadoutScreen(Screen parent) {
		super(Component.literal("Hechizos equipados"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int panelX = (this.width - PANEL_WIDTH) / 2;
		int panelY = (this.height - PANEL_HEIGHT) / 2;
		SpellDataSyncPayload state = ClientSpellState.get();
		boolean canUseSpells = ClientSpellAccess.canUseAnySpells();

		for (int i = 0; i < PlayerRaceData.MAX_EQUIPPED_SPELLS; i++) {
			// With no state, or a list shorter than the slot count, the id is empty, so the slot
			// shows "+" and still opens the equip screen.
			String spellId = state != null && i < state.equippedSpells().size() ? state.equippedSpells().get(i) : "";
			String label = spellId.isEmpty() ? "+" : "";
			// Copied into a final local so each lambda captures its own slot index rather than the
			// loop variable.
			final int slot = i;
			// Five slots per row, 46 px apart horizontally and 36 px vertically; slot 7 lands in
			// column 2, row 1, at panelX + 112, panelY + 88.
			int x = panelX + 20 + (i % 5) * 46;
			int y = panelY + 52 + (i / 5) * 36;
			ModButton button = ModButton.create(x, y, 36, 26, label, ignored -> this.minecraft.setScreen(new SpellEquipScreen(this, slot)));
			// Buttons are still added when spells are unavailable, but they are disabled.
			button.active = canUseSpells;
			this.addRenderableWidget(button);
		}

		this.addRenderableWidget(ModButton.create(panelX + PANEL_WIDTH / 2 - 60, panelY + PANEL_HEIGHT - 30, 120, 20, "Cerrar", button -> this.minecraft.setScreen(this.parent)));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
		int panelX = (this.width - PANEL_WIDTH) / 2;
		int panelY = (this.height - PANEL_HEIGHT) / 2;
		graphics.fill(0, 0, this.width, this.height, 0x99000000);
		graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFF17130F);
		graphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFB89352);
		graphics.centeredText(this.font, Component.literal(ClientSpellAccess.canUseDemonicSpells() ? "Magia demoniaca equipada" : "Hechizos equipados"), this.width / 2, panelY + 16, 0xFFFFD680);
		graphics.centeredText(this.font, Component.literal(ClientSpellAccess.canUseAnySpells() ? "Hasta 10 hechizos. Pulsa + para equipar." : "Tu raza usa otra clase de magia."), this.width / 2, panelY + 32, 0xFFB7A88C);
		super.extractRenderState(graphics, mouseX, mouseY, tickDelta);

		// Icons are drawn on top of the slot buttons
		SpellDataSyncPayload state = ClientSpellState.get();
		if (state != null) {
			for (int i = 0; i < Math.min(PlayerRaceData.MAX_EQUIPPED_SPELLS, state.equippedSpells().size()); i++) {
				String spellId = state.equippedSpells().get(i);
				if (!spellId.isEmpty()) {
					// Offset 10 and 5 px from the matching button's corner in init, so each icon
					// sits inside its button.
					int x = panelX + 30 + (i % 5) * 46;
					int y = panelY + 57 + (i / 5) * 36;
					SpellIconRenderer.draw(graphics, spellId, x, y);
				}
			}
		}
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
