/*
 * Client-side holder for the latest race sync payload. It is null until the first sync, and
 * hasRace reports whether one has arrived.
 */
package com.gardeto.client;

import com.gardeto.network.RaceDataSyncPayload;

public final class ClientRaceState {

    private static RaceDataSyncPayload data;

    private ClientRaceState() {
    }

    public static void set(RaceDataSyncPayload payload) {
        data = payload;
    }

    public static RaceDataSyncPayload get() {
        return data;
    }

    public static boolean hasRace() {
        return data != null;
    }
}
