/*
 * Defines the espiritual_magic:toggle_projection payload, a request with no fields that is
 * identified only by its type.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload sin datos: pide activar/desactivar la proyección.
 */
public record ToggleProjectionPayload() implements CustomPacketPayload {

    /**
     * The record has no components, so every packet of this kind can be represented by this one
     * shared instance.
     */
    public static final ToggleProjectionPayload INSTANCE = new ToggleProjectionPayload();

    public static final CustomPacketPayload.Type<ToggleProjectionPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "toggle_projection"));

    /**
     * The unit codec writes no bytes, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleProjectionPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
