/*
 * Client-side cast timer. start records the slot and spell, sends a begin-cast packet and sets a
 * 30-tick countdown. tick, called once per client tick, sends the cast packet for the recorded
 * slot when the countdown hits zero. The state is static, so only one cast runs at a time.
 */
package com.gardeto.client;

import com.gardeto.network.BeginCastPayload;
import com.gardeto.network.CastSpellPayload;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellRegistry;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ClientCastingState {

    private static final int CAST_TICKS = 30;

    private static int slot = -1;
    private static String spellId = "";
    private static int remainingTicks = 0;

    private ClientCastingState() {
    }

    public static void start(int slot, String spellId) {
        // A new cast is ignored while one is in progress, and a null or empty spell id never
        // starts one.
        if (spellId == null || spellId.isEmpty() || isCasting()) {
            return;
        }

        ClientCastingState.slot = slot;
        ClientCastingState.spellId = spellId;
        remainingTicks = CAST_TICKS;

        if (ClientPlayNetworking.canSend(BeginCastPayload.TYPE)) {
            ClientPlayNetworking.send(new BeginCastPayload(slot));
        }
    }

    public static void tick() {
        if (!isCasting()) {
            return;
        }

        remainingTicks--;
        if (remainingTicks <= 0) {
            // The slot is copied before clear resets it to -1, so the cast packet carries the slot
            // that was cast.
            int castingSlot = slot;
            clear();

            if (ClientPlayNetworking.canSend(CastSpellPayload.TYPE)) {
                ClientPlayNetworking.send(new CastSpellPayload(castingSlot));
            }
        }
    }

    public static boolean isCasting() {
        return remainingTicks > 0 && slot >= 0 && !spellId.isEmpty();
    }

    public static float progress() {
        if (!isCasting()) {
            return 0.0F;
        }

        // Progress rises from 0 toward 1 as ticks elapse. With 30 ticks total and 12 remaining, it
        // is 1 - 0.4 = 0.6.
        return 1.0F - (remainingTicks / (float) CAST_TICKS);
    }

    public static String spellName() {
        // Falls back to "Hechizo" when the registry has no entry for the current id.
        return SpellRegistry.get(spellId)
                .map(SpellDefinition::displayName)
                .orElse("Hechizo");
    }

    /**
     * Calling clear from outside tick cancels a pending cast without sending the cast packet.
     */
    public static void clear() {
        slot = -1;
        spellId = "";
        remainingTicks = 0;
    }
}
