/*
 * Empty client-to-server reply; on receipt ModPayloads schedules ModBlocks.beginDivineChallenge
 * for the sending player on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ChallengeAltarResponsePayload() implements CustomPacketPayload {
    public static final ChallengeAltarResponsePayload INSTANCE = new ChallengeAltarResponsePayload();
    public static final Type<ChallengeAltarResponsePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("espiritual_magic", "challenge_altar_response")
    );
    /**
     * Encodes to zero bytes and decodes to the single INSTANCE, so the packet conveys nothing
     * beyond its type and the sender known from the networking context.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChallengeAltarResponsePayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
