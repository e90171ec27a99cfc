/*
 * Lets a player who already has a race pick an elemental affinity by enum name. It checks the
 * race, whether a choice is allowed now and whether the name is valid, and it rejects BLOOD. It
 * then records the affinity, grants the first_affinity advancement, re-attaches the data and syncs
 * it. Each refusal sends a chat message, except a missing race, which returns silently.
 */
package com.gardeto.spell;

import com.gardeto.EspiritualMagic;
import com.gardeto.advancement.ModAdvancements;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceProgression;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class AffinityManager {
    private AffinityManager() {
    }

    public static void select(ServerPlayer player, String elementName) {
        PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
        if (data == null || !data.hasRace()) {
            return;
        }
        if (!data.canChooseElementalAffinity()) {
            player.sendSystemMessage(Component.literal("No puedes elegir afinidad elemental ahora."));
            return;
        }
        SpellElement element;
        try {
            // valueOf needs the exact constant name, so "FIRE" is accepted, while "fire" or the
            // display name "Fuego" throws and is reported as invalid.
            element = SpellElement.valueOf(elementName);
        } catch (IllegalArgumentException exception) {
            player.sendSystemMessage(Component.literal("Afinidad elemental invalida."));
            return;
        }
        if (element == SpellElement.BLOOD) {
            player.sendSystemMessage(Component.literal("La sangre no es una afinidad elemental comun."));
            return;
        }
        // The affinity is set before the data is re-attached, so both the stored copy and the
        // synced copy carry it.
        data.setElementalAffinity(element);
        ModAdvancements.grant(player, "first_affinity");
        player.setAttached(EspiritualMagic.PLAYER_RACE, data);
        RaceProgression.sync(player, data);
        player.sendSystemMessage(Component.literal("Afinidad elemental elegida: " + element.getDisplayName() + "."));
    }
}
