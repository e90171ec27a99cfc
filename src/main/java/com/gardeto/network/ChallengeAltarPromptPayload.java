/*
 * Field-less server-to-client signal, registered as a clientbound play payload; its arrival alone
 * is the message.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ChallengeAltarPromptPayload() implements CustomPacketPayload {
    public static final ChallengeAltarPromptPayload INSTANCE = new ChallengeAltarPromptPayload();
    public static final Type<ChallengeAltarPromptPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("espiritual_magic", "challenge_altar_prompt")
    );
    /**
     * StreamCodec.unit writes no bytes and decodes every packet to the shared INSTANCE, which only
     * fits while the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChallengeAltarPromptPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
