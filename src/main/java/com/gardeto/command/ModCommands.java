/*
 * Registers the /espiritualmagic command tree and implements each subcommand against the
 * PlayerRaceData attached to the calling player. Viewing the race and toggling projection are open
 * to any player, while the level, race, energy and reset subcommands require gamemaster
 * permission. Handlers that change data finish through saveAndSync, which attaches the data, runs
 * one progression tick and syncs it. Divine elements are handed out through RaceAssigner, and a
 * race change releases the old element before reserving the new one.
 */
package com.gardeto.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.gardeto.EspiritualMagic;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceAssigner;
import com.gardeto.race.RaceProgression;
import com.gardeto.race.RaceType;
import com.gardeto.spell.SpellElement;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ModCommands {

	/**
	 * Tab-completion list for set_race. Each entry except diosa_luna is parsed as a RaceType name;
	 * setRace maps diosa_luna to DIOS with the moon element.
	 */
	private static final String[] RACE_SUGGESTIONS = new String[]{
			"humano",
			"hechicero",
			"hechicero_salvaje",
			"demonio",
			"elfo",
			"dios",
			"diosa_luna",
			"portador_divino"
	};

	private static final SimpleCommandExceptionType NO_RACE_ASSIGNED = new SimpleCommandExceptionType(Component.literal("Todavia no tienes raza espiritual asignada."));
	private static final SimpleCommandExceptionType INVALID_RACE = new SimpleCommandExceptionType(Component.literal("Raza invalida. Usa: humano, hechicero, hechicero_salvaje, demonio, elfo, dios, diosa_luna o portador_divino."));

	private ModCommands() {
	}

	public static void register() {
		// Every handler gets its target with getPlayerOrException, so running from a non-player
		// source fails as a command error. Both integer arguments have a minimum of 1, so
		// Brigadier rejects zero or negative values before any handler runs.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(
						Commands.literal("espiritualmagic")
								.then(Commands.literal("race")
										.executes(context -> showRace(context.getSource())))
								.then(Commands.literal("add_race_level")
										.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
										.then(Commands.argument("amount", IntegerArgumentType.integer(1))
												.executes(context -> addRaceLevel(context.getSource(), IntegerArgumentType.getInteger(context, "amount")))))
								.then(Commands.literal("set_race_level")
										.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
										.then(Commands.argument("level", IntegerArgumentType.integer(1))
												.executes(context -> setRaceLevel(context.getSource(), IntegerArgumentType.getInteger(context, "level")))))
								.then(Commands.literal("set_race")
										.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
										.then(Commands.argument("race", StringArgumentType.word())
												.suggests((context, builder) -> SharedSuggestionProvider.suggest(RACE_SUGGESTIONS, builder))
												.executes(context -> setRace(context.getSource(), StringArgumentType.getString(context, "race")))))
								.then(Commands.literal("fill_energy")
										.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
										.executes(context -> fillEnergy(context.getSource())))
								.then(Commands.literal("toggle_projection")
										.executes(context -> toggleProjection(context.getSource())))
								.then(Commands.literal("reset_race")
										.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
										.executes(context -> resetRace(context.getSource())))
				)
		);
	}

	/**
	 * A missing attachment, or data without a race, is reported as a normal message that returns 1
	 * instead of throwing NO_RACE_ASSIGNED as the admin subcommands do.
	 */
	private static int showRace(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		PlayerRaceData raceData = player.getAttached(EspiritualMagic.PLAYER_RACE);

		if (raceData == null || !raceData.hasRace()) {
			source.sendSuccess(() -> Component.literal("Todavia no tienes raza espiritual asignada."), false);
			return 1;
		}

		source.sendSuccess(() -> Component.literal(
				"Raza: " + raceData.getRace().getDisplayName()
						+ " | Nivel: " + raceData.getRaceLevel()
						+ " | Energia: " + raceData.getSpiritualEnergy() + "/" + raceData.getMaxSpiritualEnergy()
		), false);
		return 1;
	}

	private static int setRace(CommandSourceStack source, String raceName) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		PlayerRaceData raceData = player.getAttached(EspiritualMagic.PLAYER_RACE);

		// Two spellings select the moon goddess subrace, which is stored as race DIOS with the
		// MOON divine element rather than as a race of its own. Parsing runs before the null
		// check, so an invalid name throws INVALID_RACE before any data is created.
		boolean lunarGoddess = raceName.equalsIgnoreCase("diosa_luna") || raceName.equalsIgnoreCase("diosa_de_la_luna");
		RaceType race = lunarGoddess ? RaceType.DIOS : parseRace(raceName);
		// New data is attached only later, in saveAndSync, so if a check below rejects the request
		// the player is left without data.
		if (raceData == null) {
			raceData = new PlayerRaceData();
			raceData.setRaceLevel(PlayerRaceData.DEFAULT_RACE_LEVEL);
		}

		// Both availability checks run before any change, so a rejected request leaves the current
		// race and its reserved element as they were.
		if (lunarGoddess && !RaceAssigner.isDivineElementAvailable(player, SpellElement.MOON)) {
			source.sendFailure(Component.literal("La subraza Diosa de la Luna ya esta tomada en este servidor."));
			return 0;
		}

		if (!lunarGoddess && race == RaceType.DIOS && !RaceAssigner.hasAvailableDivineElement(player)) {
			source.sendFailure(Component.literal("No quedan elementos divinos libres para asignar otro Dios en este servidor."));
			return 0;
		}

		// Releasing the previous element first makes it free for reuse. The new race then gets an
		// element if it needs one, and reserveDivineElement records the final choice. Projection
		// is switched off so it does not carry over into the new race.
		RaceAssigner.releaseDivineElement(raceData);
		raceData.setProjectionActive(false);
		raceData.setRace(race);
		if (lunarGoddess) {
			raceData.setDivineElement(SpellElement.MOON);
		} else {
			RaceAssigner.assignDivineElementIfNeeded(player, raceData);
		}
		RaceAssigner.reserveDivineElement(raceData);
		// The level is reset after the race is set, so energy is filled to the maximum for the new
		// race at the default level. The XP baseline becomes the player's current total experience
		// and earned race XP restarts at 0.
		raceData.setRaceLevel(PlayerRaceData.DEFAULT_RACE_LEVEL);
		raceData.setSpiritualEnergy(raceData.getMaxSpiritualEnergy());
		raceData.setLastTrackedXp(player.totalExperience);
		raceData.setRaceXpEarned(0);
		raceData.setLastSyncedRaceXpProgress(0);
		saveAndSync(player, raceData);

		// raceData is reassigned above, so it is not effectively final and the lambda cannot
		// capture it; the values are copied into locals after saveAndSync.
		int spiritualEnergy = raceData.getSpiritualEnergy();
		int maxSpiritualEnergy = raceData.getMaxSpiritualEnergy();
		String displayName = raceData.getRaceDisplayName();
		source.sendSuccess(() -> Component.literal("Raza espiritual cambiada a " + displayName + ". Nivel reiniciado a 1. Energia: " + spiritualEnergy + "/" + maxSpiritualEnergy), false);
		return 1;
	}

	/**
	 * Adds to the current level, then fills energy to the maximum read after the change. Example:
	 * level 3 with amount 2 becomes level 5 with full energy at the level-5 maximum. The message
	 * reads the level after saving.
	 */
	private static int addRaceLevel(CommandSourceStack source, int amount) throws CommandSyntaxException {
		PlayerRaceData raceData = getRaceDataOrThrow(source);
		raceData.setRaceLevel(raceData.getRaceLevel() + amount);
		raceData.setSpiritualEnergy(raceData.getMaxSpiritualEnergy());
		saveAndSync(source.getPlayerOrException(), raceData);
		source.sendSuccess(() -> Component.literal("Nivel de raza actualizado a " + raceData.getRaceLevel()), false);
		return 1;
	}

	/**
	 * Sets an absolute level instead of adding to it; energy is refilled from the maximum for that
	 * level.
	 */
	private static int setRaceLevel(CommandSourceStack source, int level) throws CommandSyntaxException {
		PlayerRaceData raceData = getRaceDataOrThrow(source);
		raceData.setRaceLevel(level);
		raceData.setSpiritualEnergy(raceData.getMaxSpiritualEnergy());
		saveAndSync(source.getPlayerOrException(), raceData);
		source.sendSuccess(() -> Component.literal("Nivel de raza establecido en " + raceData.getRaceLevel()), false);
		return 1;
	}

	/**
	 * Works only for a player who has a race; other values are left as they are.
	 */
	private static int fillEnergy(CommandSourceStack source) throws CommandSyntaxException {
		PlayerRaceData raceData = getRaceDataOrThrow(source);
		raceData.setSpiritualEnergy(raceData.getMaxSpiritualEnergy());
		saveAndSync(source.getPlayerOrException(), raceData);
		source.sendSuccess(() -> Component.literal("Energia espiritual rellenada."), false);
		return 1;
	}

	/**
	 * Passes the call straight to RaceProgression, with no race check or save here, and always
	 * returns 1.
	 */
	private static int toggleProjection(CommandSourceStack source) throws CommandSyntaxException {
		RaceProgression.toggleProjection(source.getPlayerOrException());
		return 1;
	}

	/**
	 * The attachment may be null here and is passed to releaseDivineElement as is. The attachment
	 * is removed rather than cleared, and the message tells the player to reconnect to get a new
	 * race.
	 */
	private static int resetRace(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		PlayerRaceData raceData = player.getAttached(EspiritualMagic.PLAYER_RACE);
		RaceAssigner.releaseDivineElement(raceData);
		player.removeAttached(EspiritualMagic.PLAYER_RACE);
		source.sendSuccess(() -> Component.literal("Raza espiritual reiniciada. Reconecta para recibir una nueva."), false);
		return 1;
	}

	/**
	 * Shared guard for the level and energy subcommands: absent data or data without a race throws
	 * NO_RACE_ASSIGNED, which Brigadier shows as the failure message.
	 */
	private static PlayerRaceData getRaceDataOrThrow(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		PlayerRaceData raceData = player.getAttached(EspiritualMagic.PLAYER_RACE);
		if (raceData == null || !raceData.hasRace()) {
			throw NO_RACE_ASSIGNED.create();
		}
		return raceData;
	}

	/**
	 * Names are upper-cased with Locale.ROOT, so "elfo" matches ELFO whatever the server locale
	 * is. An unknown name becomes INVALID_RACE instead of an uncaught IllegalArgumentException.
	 */
	private static RaceType parseRace(String raceName) throws CommandSyntaxException {
		try {
			return RaceType.valueOf(raceName.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException exception) {
			throw INVALID_RACE.create();
		}
	}

	/**
	 * The data is attached before the tick so that tickPlayer, which receives only the player,
	 * works on the new values; sync runs last.
	 */
	private static void saveAndSync(ServerPlayer player, PlayerRaceData raceData) {
		player.setAttached(EspiritualMagic.PLAYER_RACE, raceData);
		RaceProgression.tickPlayer(player);
		RaceProgression.sync(player, raceData);
	}
}
