/*
 * Gives each player a race the first time they join without one, keeps it across player respawns,
 * and hands out the divine elements held by players of the DIOS race. register hooks two server
 * events: on respawn the old entity's race data is copied to the new one, and on join a player who
 * already has a race gets their element re-reserved and a sync, while one without a race gets a
 * choice prompt or, if the client can't receive it, a random race. Both the chosen and random
 * paths end in assignInitialRace. The static reserved set, plus the elements of the other online
 * DIOS players, forms the taken set that every availability check reads.
 */
package com.gardeto.race;

import com.gardeto.EspiritualMagic;
import com.gardeto.network.RaceAssignedPayload;
import com.gardeto.network.RaceChoicePromptPayload;
import com.gardeto.spell.SpellElement;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class RaceAssigner {
    /**
     * Process-wide set of divine elements in use. It starts empty on each server start and is
     * filled by join re-reservation and new assignments. Only releaseDivineElement removes from
     * it.
     */
    private static final EnumSet<SpellElement> RESERVED_DIVINE_ELEMENTS = EnumSet.noneOf(SpellElement.class);

    private RaceAssigner() {
    }

    public static void register() {
        // Only data that has a race is copied. lastTrackedXp is reset to the new entity's
        // experience so later XP tracking starts from its total, and synced progress is zeroed
        // before the sync.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            PlayerRaceData oldData = oldPlayer.getAttached(EspiritualMagic.PLAYER_RACE);
            if (oldData != null && oldData.hasRace()) {
                PlayerRaceData copiedData = oldData.copyForRespawn();
                copiedData.setLastTrackedXp(newPlayer.totalExperience);
                copiedData.setLastSyncedRaceXpProgress(0);
                newPlayer.setAttached(EspiritualMagic.PLAYER_RACE, copiedData);
                RaceProgression.sync(newPlayer, copiedData);
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            PlayerRaceData existingData = player.getAttached(EspiritualMagic.PLAYER_RACE);
            if (existingData != null && existingData.hasRace()) {
                // Needed because the reserved set is in memory only, so after a restart a
                // returning DIOS player's element would otherwise look free.
                reserveDivineElement(existingData);
                RaceProgression.sync(player, existingData);
                return;
            }

            // When the prompt can be sent, no race is set here and the player stays raceless until
            // a later call assigns one.
            if (ServerPlayNetworking.canSend(player, RaceChoicePromptPayload.TYPE)) {
                ServerPlayNetworking.send(player, RaceChoicePromptPayload.INSTANCE);
            } else {
                assignRandomRace(player);
            }
        });
    }

    public static void assignRandomRace(ServerPlayer player) {
        assignInitialRace(player, pickInitialRace(player));
    }

    /**
     * The name is upper-cased with the root locale and matched to a constant name, so "dios"
     * becomes DIOS whatever the server locale is. Unknown names fall back to a random race.
     */
    public static void assignChosenRace(ServerPlayer player, String raceName) {
        RaceType race;
        try {
            race = RaceType.valueOf(raceName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            assignRandomRace(player);
            return;
        }

        // && binds tighter than ||, so this reads as PORTADOR_DIVINO, or DIOS with no free
        // element. PORTADOR_DIVINO is therefore never granted by choice, and DIOS only while an
        // element is free.
        if (race == RaceType.PORTADOR_DIVINO || race == RaceType.DIOS && !hasAvailableDivineElement(player)) {
            assignRandomRace(player);
            return;
        }

        assignInitialRace(player, race);
    }

    /**
     * Returns after only a sync if a race already exists, so a late prompt reply or a second call
     * can't overwrite it.
     */
    private static void assignInitialRace(ServerPlayer player, RaceType race) {
        PlayerRaceData existingData = player.getAttached(EspiritualMagic.PLAYER_RACE);
        if (existingData != null && existingData.hasRace()) {
            RaceProgression.sync(player, existingData);
            return;
        }

        PlayerRaceData data = new PlayerRaceData();
        data.setRace(race);
        assignDivineElementIfNeeded(player, data);
        data.setRaceLevel(PlayerRaceData.DEFAULT_RACE_LEVEL);
        data.setSpiritualEnergy(data.getMaxSpiritualEnergy());
        // Records the player's current experience as the starting point, and no race XP is counted
        // yet.
        data.setLastTrackedXp(player.totalExperience);
        data.setRaceXpEarned(0);
        player.setAttached(EspiritualMagic.PLAYER_RACE, data);

        player.sendSystemMessage(Component.literal("Tu raza espiritual es: " + data.getRaceDisplayName()));
        if (ServerPlayNetworking.canSend(player, RaceAssignedPayload.TYPE)) {
            ServerPlayNetworking.send(player, RaceAssignedPayload.fromData(data));
        }
        RaceProgression.sync(player, data);
        EspiritualMagic.LOGGER.info("Assigned race {} to {} on first login", race.name(), player.getGameProfile().name());
    }

    /**
     * A non-DIOS race is left untouched. For DIOS, a random free element is stored and reserved.
     * If none is free, the data keeps no element and nothing fails.
     */
    public static void assignDivineElementIfNeeded(ServerPlayer player, PlayerRaceData data) {
        if (data.getRace() != RaceType.DIOS) {
            return;
        }

        Optional<SpellElement> element = pickAvailableDivineElement(player);
        element.ifPresent(divineElement -> {
            data.setDivineElement(divineElement);
            RESERVED_DIVINE_ELEMENTS.add(divineElement);
        });
    }

    /**
     * Accepts null. Removes only the element of DIOS data that has one, which frees it for later
     * picks.
     */
    public static void releaseDivineElement(PlayerRaceData data) {
        if (data != null && data.getRace() == RaceType.DIOS) {
            data.getDivineElement().ifPresent(RESERVED_DIVINE_ELEMENTS::remove);
        }
    }

    public static boolean hasAvailableDivineElement(ServerPlayer player) {
        return !getAvailableDivineElements(player).isEmpty();
    }

    /**
     * The player's own attached data is skipped, but an element they reserved is still in the
     * static set, so it still counts as taken.
     */
    public static boolean isDivineElementAvailable(ServerPlayer player, SpellElement element) {
        return getAvailableDivineElements(player).contains(element);
    }

    public static void reserveDivineElement(PlayerRaceData data) {
        if (data.getRace() == RaceType.DIOS) {
            data.getDivineElement().ifPresent(RESERVED_DIVINE_ELEMENTS::add);
        }
    }

    private static RaceType pickInitialRace(ServerPlayer player) {
        RaceType[] races = RaceType.values();
        // The draw is uniform over all seven constants. A PORTADOR_DIVINO draw, or a DIOS draw
        // with no free element, is redrawn from the five other races. With an element free, DIOS
        // comes out 5/35 and each other race 1/7 + 1/7·1/5 = 6/35. With none free, each of the
        // five gets 1/5.
        RaceType selected = races[ThreadLocalRandom.current().nextInt(races.length)];
        if (selected == RaceType.PORTADOR_DIVINO || selected == RaceType.DIOS && !hasAvailableDivineElement(player)) {
            List<RaceType> choices = new ArrayList<>();
            for (RaceType candidate : races) {
                if (candidate != RaceType.DIOS && candidate != RaceType.PORTADOR_DIVINO) {
                    choices.add(candidate);
                }
            }
            return choices.get(ThreadLocalRandom.current().nextInt(choices.size()));
        }
        return selected;
    }

    private static Optional<SpellElement> pickAvailableDivineElement(ServerPlayer player) {
        List<SpellElement> available = getAvailableDivineElements(player);
        if (available.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(available.get(ThreadLocalRandom.current().nextInt(available.size())));
    }

    private static List<SpellElement> getAvailableDivineElements(ServerPlayer player) {
        // Works on a clone so that adding other players' elements doesn't reserve them.
        EnumSet<SpellElement> taken = RESERVED_DIVINE_ELEMENTS.clone();
        for (ServerPlayer otherPlayer : player.level().getServer().getPlayerList().getPlayers()) {
            if (otherPlayer == player) {
                continue;
            }
            PlayerRaceData data = otherPlayer.getAttached(EspiritualMagic.PLAYER_RACE);
            if (data != null && data.getRace() == RaceType.DIOS) {
                data.getDivineElement().ifPresent(taken::add);
            }
        }

        List<SpellElement> available = new ArrayList<>();
        // The result keeps the fixed order of normalElements and holds at most six elements.
        for (SpellElement element : normalElements()) {
            if (!taken.contains(element)) {
                available.add(element);
            }
        }
        return available;
    }

    /**
     * A new array on each call. Only these six elements are ever handed out as divine elements.
     */
    private static SpellElement[] normalElements() {
        return new SpellElement[] {
                SpellElement.FIRE,
                SpellElement.WATER,
                SpellElement.PLANT,
                SpellElement.LIGHTNING,
                SpellElement.EARTH,
                SpellElement.MOON
        };
    }
}
