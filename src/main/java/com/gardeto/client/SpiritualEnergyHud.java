/*
 * Draws a spiritual-energy bar in the top-left corner of the HUD, placed after the vanilla hotbar
 * and fed by the client's synced race data. While ClientCastingState reports a cast, it also draws
 * a centred casting-progress bar. register installs a callback that skips drawing when there is no
 * player, no data or a non-positive maximum. render then layers a frame, an empty track, the fill
 * and an icon chosen by race. Colours come from the race colour blended with fixed tints through
 * mixColor, and withAlpha adds the alpha byte before drawing.
 */
package com.gardeto.client;

import com.gardeto.network.RaceDataSyncPayload;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class SpiritualEnergyHud {
	private static final Identifier ID = Identifier.fromNamespaceAndPath("espiritual_magic", "spiritual_energy");

	private SpiritualEnergyHud() {
	}

	public static void register() {
		HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, ID, (graphics, deltaTracker) -> {
			Minecraft client = Minecraft.getInstance();
			RaceDataSyncPayload data = ClientRaceState.get();
			// The non-positive maximum check also stops the fill ratio in render from dividing by
			// zero.
			if (client.player == null || data == null || data.maxSpiritualEnergy() <= 0) {
				return;
			}

			render(graphics, client, data);
		});
	}

	private static void render(GuiGraphicsExtractor graphics, Minecraft client, RaceDataSyncPayload data) {
		int width = 94;
		int height = 6;
		int x = 8;
		int y = 8;
		// Infinite energy fills the whole bar. Otherwise the ratio is capped at 1 and rounded: 30
		// of 120 gives 94 × 0.25 = 23.5, rounded to 24 px.
		int fillWidth = data.infiniteSpiritualEnergy() ? width : Math.min(width, Math.max(0, Math.round(width * Math.min(1.0F, data.spiritualEnergy() / (float) data.maxSpiritualEnergy()))));
		int fillRight = x + fillWidth;
		boolean divineEnergy = isDivineEnergy(data);
		// mixColor returns plain RGB, so each drawing use of these colours wraps them in
		// withAlpha.
		int color = divineEnergy ? mixColor(data.color(), 0xFFF7C2, 0.42F) : data.color();
		int darkColor = mixColor(color, 0x130910, 0.68F);
		int glowColor = mixColor(color, divineEnergy ? 0xFFFFFFFF : 0xD9B86E, divineEnergy ? 0.38F : 0.28F);

		graphics.fill(x - 5, y - 5, x + width + 44, y + height + 8, 0x76000000);
		graphics.fill(x - 3, y - 3, x + width + 42, y + height + 6, divineEnergy ? 0xEE18120A : 0xDD120D09);
		graphics.outline(x - 4, y - 4, width + 46, height + 10, divineEnergy ? 0xFFE6C36A : 0xFF5E503D);
		graphics.outline(x - 2, y - 2, width + 42, height + 6, withAlpha(glowColor, data.projectionActive() ? 232 : 152));
		graphics.fill(x, y, x + width, y + height, 0xFF070504);
		graphics.fillGradient(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF1E1510, 0xFF0A0705);

		// Layers depend on the fill width. Any fill draws the dark base, more than 3 px adds the
		// main colour inset by 1 px, and more than 5 px adds a 1 px highlight that stops 3 px
		// short of the fill's end.
		if (fillWidth > 0) {
			graphics.fill(x + 1, y + 1, fillRight, y + height - 1, withAlpha(darkColor, 255));
		}
		if (fillWidth > 3) {
			graphics.fill(x + 2, y + 2, fillRight - 1, y + height - 2, withAlpha(color, 255));
			if (fillWidth > 5) {
				graphics.fill(x + 2, y + 2, fillRight - 3, y + 3, withAlpha(0xFFE9C7, 144));
			}
		}
		if (divineEnergy) {
			drawDivineMark(graphics, x + width + 4, y - 2, glowColor);
		} else {
			drawBolt(graphics, x + width + 4, y - 1, glowColor);
		}
		if (data.projectionActive()) {
			graphics.outline(x - 5, y - 5, width + 48, height + 12, withAlpha(glowColor, 154));
		}
		// Shows the current energy only, not the maximum.
		String label = data.infiniteSpiritualEnergy() ? "Inf" : String.valueOf(data.spiritualEnergy());
		graphics.text(client.font, label, x + width + 14, y - 1, 0xFFFFD680);
		if (ClientCastingState.isCasting()) {
			renderCastingBar(graphics, client);
		}
	}

	private static void renderCastingBar(GuiGraphicsExtractor graphics, Minecraft client) {
		int width = 92;
		int height = 5;
		int x = (graphics.guiWidth() - width) / 2;
		int y = graphics.guiHeight() - 66;
		int fillWidth = Math.round(width * ClientCastingState.progress());
		graphics.fill(x - 5, y - 11, x + width + 5, y + height + 5, 0xAA000000);
		graphics.outline(x - 4, y - 10, width + 8, height + 14, 0xFF8B6A38);
		graphics.centeredText(client.font, "Casteando " + ClientCastingState.spellName(), graphics.guiWidth() / 2, y - 8, 0xFFEADFC6);
		graphics.fill(x, y, x + width, y + height, 0xFF070504);
		// Math.max stops the right edge from falling left of the left edge when progress is near
		// zero, leaving an empty rectangle instead of an inverted one.
		graphics.fill(x + 1, y + 1, x + Math.max(1, fillWidth), y + height - 1, 0xFFFF7A16);
		graphics.fill(x + 2, y + 2, x + Math.max(2, fillWidth - 2), y + 3, 0xFFFFE08A);
	}

	private static void drawBolt(GuiGraphicsExtractor graphics, int x, int y, int color) {
		graphics.fill(x, y, x + 5, y + 5, 0xFF080604);
		graphics.fill(x + 1, y + 1, x + 4, y + 4, withAlpha(color, 200));
		graphics.fill(x + 2, y + 2, x + 3, y + 3, 0xFFFFF0B8);
	}

	private static void drawDivineMark(GuiGraphicsExtractor graphics, int x, int y, int color) {
		graphics.fill(x + 3, y, x + 5, y + 1, 0xFFFFF5C8);
		graphics.fill(x + 1, y + 2, x + 7, y + 4, withAlpha(color, 232));
		graphics.fill(x, y + 4, x + 8, y + 6, 0xFF7A4F16);
		graphics.fill(x + 2, y + 6, x + 6, y + 8, withAlpha(color, 216));
		graphics.fill(x + 3, y + 3, x + 5, y + 5, 0xFFFFFFFF);
	}

	private static boolean isDivineEnergy(RaceDataSyncPayload data) {
		// The race is matched by exact name, so any other name gets the ordinary styling.
		return data.raceName().equals("DIOS") || data.raceName().equals("PORTADOR_DIVINO");
	}

	private static int withAlpha(int rgb, int alpha) {
		// Discards any existing alpha byte and puts the given one in its place, so alpha is
		// expected to be in 0–255.
		return (alpha << 24) | (rgb & 0x00FFFFFF);
	}

	/**
	 * Blends each channel linearly and truncates the result. With secondWeight 0.42, mixing a
	 * channel value of 0x00 with 0xFF gives 107. The result carries no alpha byte.
	 */
	private static int mixColor(int first, int second, float secondWeight) {
		float firstWeight = 1.0F - secondWeight;
		int red = (int) (((first >> 16) & 0xFF) * firstWeight + ((second >> 16) & 0xFF) * secondWeight);
		int green = (int) (((first >> 8) & 0xFF) * firstWeight + ((second >> 8) & 0xFF) * secondWeight);
		int blue = (int) ((first & 0xFF) * firstWeight + (second & 0xFF) * secondWeight);
		return (red << 16) | (green << 8) | blue;
	}
}
