/*
 * Defines the espiritual_magic:toggle_magic_shield payload, a request with no fields that is
 * identified only by its type.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload sin datos: pide activar/desactivar el escudo mágico.
 */
public record ToggleMagicShieldPayload() implements CustomPacketPayload {

    /**
     * The record has no components, so every packet of this kind can be represented by this one
     * shared instance.
     */
    public static final ToggleMagicShieldPayload INSTANCE = new ToggleMagicShieldPayload();

    public static final CustomPacketPayload.Type<ToggleMagicShieldPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "toggle_magic_shield"));

    /**
     * The unit codec writes no bytes, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleMagicShieldPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
