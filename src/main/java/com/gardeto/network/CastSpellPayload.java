/*
 * Client-to-server message naming a spell slot to cast; ModPayloads hands the slot to
 * SpellManager.cast on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CastSpellPayload(int slot) implements CustomPacketPayload {
    public static final Type<CastSpellPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "cast_spell"));
    /**
     * The slot is encoded as a VarInt and decoded without a range check, so any int the client
     * writes arrives as sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CastSpellPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            CastSpellPayload::slot,
            CastSpellPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
