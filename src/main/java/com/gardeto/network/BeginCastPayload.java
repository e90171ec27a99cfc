/*
 * Client-to-server message carrying one spell slot index; ModPayloads routes it to
 * SpellManager.beginCast on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BeginCastPayload(int slot) implements CustomPacketPayload {
    public static final Type<BeginCastPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "begin_cast"));
    /**
     * The slot is written as a VarInt, so small indices take a single byte; no bounds check
     * happens here, so any int arrives as sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BeginCastPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            BeginCastPayload::slot,
            BeginCastPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
