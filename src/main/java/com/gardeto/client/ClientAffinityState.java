/*
 * Client-side holder for the latest affinity sync payload. It starts with a placeholder so get
 * never returns null.
 */
package com.gardeto.client;

import com.gardeto.network.AffinityDataSyncPayload;

public final class ClientAffinityState {

    private static AffinityDataSyncPayload current = new AffinityDataSyncPayload(false, "");

    private ClientAffinityState() {
    }

    public static AffinityDataSyncPayload get() {
        return current;
    }

    public static void set(AffinityDataSyncPayload payload) {
        current = payload;
    }
}
