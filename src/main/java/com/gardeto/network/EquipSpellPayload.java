/*
 * Client-to-server request to place a spell, named by its id string, into a numbered slot;
 * ModPayloads forwards both values to SpellManager.equip on the server thread.
 */
package com.gardeto.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EquipSpellPayload(int slot, String spellId) implements CustomPacketPayload {
    public static final Type<EquipSpellPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "equip_spell"));
    /**
     * On the wire the slot comes first as a VarInt, then the spell id as UTF-8; encode and decode
     * both follow the order of the composite arguments.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EquipSpellPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            EquipSpellPayload::slot,
            ByteBufCodecs.STRING_UTF8,
            EquipSpellPayload::spellId,
            EquipSpellPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
