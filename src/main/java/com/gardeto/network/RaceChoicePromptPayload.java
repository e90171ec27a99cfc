/*
 * Field-less server-to-client signal registered as a clientbound play payload; receiving it is the
 * whole message.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RaceChoicePromptPayload() implements CustomPacketPayload {
    public static final RaceChoicePromptPayload INSTANCE = new RaceChoicePromptPayload();
    public static final Type<RaceChoicePromptPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("espiritual_magic", "race_choice_prompt")
    );

    /**
     * The unit codec sends no bytes and always decodes to INSTANCE, so one shared object stands
     * for every prompt packet.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RaceChoicePromptPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
