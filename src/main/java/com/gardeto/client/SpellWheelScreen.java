/*
 * Shows the equipped spells as square slots spaced around a circle centred on the screen, and a
 * click starts casting the hovered one. Each render frame recomputes slot positions from the
 * current size, stores the slot under the cursor in hoveredSlot and shows a name panel for it.
 * mouseReleased then acts on that stored slot rather than testing the cursor again. A successful
 * pick hands the slot and id to ClientCastingState and closes the screen.
 */
package com.gardeto.client;

import com.gardeto.network.SpellDataSyncPayload;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellRegistry;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class SpellWheelScreen extends Screen {
	private static final int SLOT_SIZE = 42;
	/**
	 * A value of -1 means no slot. Only extractRenderState writes it, so it reflects the cursor as
	 * of the last drawn frame.
	 */
	private int hoveredSlot = -1;

	public SpellWheelScreen() {
		super(Component.literal("Rueda de hechizos"));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
		int centerX = this.width / 2;
		int centerY = this.height / 2;
		SpellDataSyncPayload state = ClientSpellState.get();
		this.hoveredSlot = getSlotAt(mouseX, mouseY);

		graphics.fill(0, 0, this.width, this.height, 0xAA000000);
		for (int i = 0; i < PlayerRaceData.MAX_EQUIPPED_SPELLS; i++) {
			int x = slotCenterX(i);
			int y = slotCenterY(i);
			// Slots beyond the synced list, or every slot when there is no state, render as empty
			// "+" squares.
			String spellId = state != null && i < state.equippedSpells().size() ? state.equippedSpells().get(i) : "";
			boolean filled = !spellId.isEmpty();
			int border = i == this.hoveredSlot ? 0xFFFFD680 : 0xFF6A5132;
			int fill = filled ? 0xFF2B160C : 0xFF17130F;
			graphics.fill(x - SLOT_SIZE / 2, y - SLOT_SIZE / 2, x + SLOT_SIZE / 2, y + SLOT_SIZE / 2, fill);
			graphics.outline(x - SLOT_SIZE / 2, y - SLOT_SIZE / 2, SLOT_SIZE, SLOT_SIZE, border);
			graphics.outline(x - SLOT_SIZE / 2 + 3, y - SLOT_SIZE / 2 + 3, SLOT_SIZE - 6, SLOT_SIZE - 6, 0x55331D0E);

			if (filled) {
				SpellIconRenderer.draw(graphics, spellId, x - 8, y - 8);
			} else {
				graphics.centeredText(this.font, Component.literal("+"), x, y - 4, 0xFFB7A88C);
			}
		}

		// The panel appears only for slots the synced list actually covers, and an id with no
		// registry entry is labelled as unknown.
		if (this.hoveredSlot >= 0 && state != null && this.hoveredSlot < state.equippedSpells().size()) {
			String spellId = state.equippedSpells().get(this.hoveredSlot);
			String label = spellId.isEmpty() ? "Ranura vacia" : SpellRegistry.get(spellId).map(SpellDefinition::displayName).orElse("Hechizo desconocido");
			// The panel widens to fit the label but is never narrower than 112 px.
			int panelWidth = Math.max(112, this.font.width(label) + 18);
			graphics.fill(centerX - panelWidth / 2, centerY - 15, centerX + panelWidth / 2, centerY + 17, 0xCC070504);
			graphics.outline(centerX - panelWidth / 2, centerY - 15, panelWidth, 32, 0xFF8B6A38);
			graphics.centeredText(this.font, Component.literal(label), centerX, centerY - 8, 0xFFEADFC6);
			graphics.centeredText(this.font, Component.literal("Click para castear"), centerX, centerY + 5, 0xFFB7A88C);
		}
		super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		SpellDataSyncPayload state = ClientSpellState.get();
		if (this.hoveredSlot >= 0 && state != null && this.hoveredSlot < state.equippedSpells().size()) {
			String spellId = state.equippedSpells().get(this.hoveredSlot);
			SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
			// Unknown ids, or spells the player may not use, fall through to the default handling
			// instead of consuming the click.
			if (spell != null && ClientSpellAccess.canUseSpell(spell)) {
				ClientCastingState.start(this.hoveredSlot, spellId);
				this.onClose();
				return true;
			}
		}
		return super.mouseReleased(event);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Returns the first slot whose square contains the point, using half-open bounds, so the lower
	 * index wins where squares overlap; returns -1 when the point is in no square.
	 */
	private int getSlotAt(double mouseX, double mouseY) {
		for (int i = 0; i < PlayerRaceData.MAX_EQUIPPED_SPELLS; i++) {
			int x = slotCenterX(i);
			int y = slotCenterY(i);
			if (mouseX >= x - SLOT_SIZE / 2.0 && mouseY >= y - SLOT_SIZE / 2.0 && mouseX < x + SLOT_SIZE / 2.0 && mouseY < y + SLOT_SIZE / 2.0) {
				return i;
			}
		}
		return -1;
	}

	// Slots start at the top of the wheel and are spaced evenly around it
	private int slotCenterX(int index) {
		// Because screen y grows downward, -π/2 puts index 0 above the centre, and each higher
		// index moves clockwise by an equal share of a full turn.
		double angle = -Math.PI / 2.0 + index * (Math.PI * 2.0 / PlayerRaceData.MAX_EQUIPPED_SPELLS);
		return this.width / 2 + (int) Math.round(Math.cos(angle) * wheelRadius());
	}

	private int slotCenterY(int index) {
		double angle = -Math.PI / 2.0 + index * (Math.PI * 2.0 / PlayerRaceData.MAX_EQUIPPED_SPELLS);
		return this.height / 2 + (int) Math.round(Math.sin(angle) * wheelRadius());
	}

	private int wheelRadius() {
		// Takes half the smaller screen side minus 58 and clamps it to 96–136. On a 427×240 screen
		// this gives 62, which is raised to 96.
		return Math.max(96, Math.min(136, Math.min(this.width, this.height) / 2 - 58));
	}
}
