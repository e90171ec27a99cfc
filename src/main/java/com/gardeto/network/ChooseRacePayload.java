/*
 * Client-to-server request carrying a race name as a UTF-8 string; ModPayloads passes it with the
 * sending player to RaceAssigner.assignChosenRace on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ChooseRacePayload(String raceName) implements CustomPacketPayload {
    public static final Type<ChooseRacePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "choose_race"));
    /**
     * The name travels as free text with no enum check here, so any string the client sends
     * reaches the handler unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseRacePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            ChooseRacePayload::raceName,
            ChooseRacePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
