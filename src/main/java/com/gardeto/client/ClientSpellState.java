/*
 * Client-side holder for the latest spell sync payload. It is null until the first sync arrives.
 */
package com.gardeto.client;

import com.gardeto.network.SpellDataSyncPayload;

public final class ClientSpellState {

    private static SpellDataSyncPayload current;

    private ClientSpellState() {
    }

    public static SpellDataSyncPayload get() {
        return current;
    }

    public static void set(SpellDataSyncPayload payload) {
        current = payload;
    }
}
