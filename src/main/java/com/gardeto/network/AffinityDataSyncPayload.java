/*
 * Carries a player's elemental affinity state from server to client: whether an affinity choice is
 * still open and the chosen element's enum name. The codec writes the boolean first and the UTF-8
 * string second, and reads them back in that order into the record constructor.
 */
package com.gardeto.network;

import com.gardeto.race.PlayerRaceData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AffinityDataSyncPayload(boolean choiceAvailable, String affinity) implements CustomPacketPayload {
    public static final Type<AffinityDataSyncPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "affinity_data_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AffinityDataSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            AffinityDataSyncPayload::choiceAvailable,
            ByteBufCodecs.STRING_UTF8,
            AffinityDataSyncPayload::affinity,
            AffinityDataSyncPayload::new
    );

    /**
     * A missing affinity is sent as an empty string rather than an optional, so an empty name on
     * the wire stands for no affinity chosen.
     */
    public static AffinityDataSyncPayload fromData(final PlayerRaceData data) {
        return new AffinityDataSyncPayload(
                data.canChooseElementalAffinity(),
                data.getElementalAffinity()
                        .map(Enum::name)
                        .orElse("")
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
