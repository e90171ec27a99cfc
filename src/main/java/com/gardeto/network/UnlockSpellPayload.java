/*
 * Carries a single spell id under the espiritual_magic:unlock_spell type, and its codec sends only
 * that string.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload que pide desbloquear un spell específico por su id.
 */
public record UnlockSpellPayload(String spellId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<UnlockSpellPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "unlock_spell"));

    /**
     * composite writes spellId with STRING_UTF8 and rebuilds the record through the canonical
     * constructor on decode. No check is made on the id here, so any string the sender writes
     * arrives unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UnlockSpellPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, UnlockSpellPayload::spellId,
                    UnlockSpellPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
