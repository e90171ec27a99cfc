/*
 * Client-to-server request naming an element as a string; ModPayloads hands it with the sending
 * player to AffinityManager.select on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectAffinityPayload(String elementName) implements CustomPacketPayload {
    public static final Type<SelectAffinityPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "select_affinity"));
    /**
     * The element name is free UTF-8 text, not an enum, so names that match no element still
     * decode and reach the handler.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectAffinityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            SelectAffinityPayload::elementName,
            SelectAffinityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
