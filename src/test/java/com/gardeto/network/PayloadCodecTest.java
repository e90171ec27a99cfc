/*
 * Checks that every network payload codec gives back an equal payload after one encode and decode.
 * It also checks the two transformations some codecs apply: colours come back with full alpha, and
 * spell lists are capped or padded to a fixed size.
 */
package com.gardeto.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Collections;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * Encodes into a fresh buffer and decodes from the same one. A readable remainder means the
     * codec wrote bytes its decoder never read. The buffer is released once the check passes.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        T back = codec.decode(buf);
        assertFalse(buf.isReadable(), "bytes left after " + payload);
        buf.release();
        return back;
    }

    /**
     * Equality here relies on each payload's own equals, or on the same singleton instance coming
     * back.
     */
    private static <T> void same(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        assertEquals(payload, roundTrip(codec, payload));
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        same(AffinityDataSyncPayload.CODEC, new AffinityDataSyncPayload(true, "FIRE"));
        same(BeginCastPayload.CODEC, new BeginCastPayload(7));
        same(CastSpellPayload.CODEC, new CastSpellPayload(9));
        same(ChallengeAltarPromptPayload.CODEC, ChallengeAltarPromptPayload.INSTANCE);
        same(ChallengeAltarResponsePayload.CODEC, ChallengeAltarResponsePayload.INSTANCE);
        same(ChooseRacePayload.CODEC, new ChooseRacePayload("HECHICERO_SALVAJE"));
        same(EquipSpellPayload.CODEC, new EquipSpellPayload(4, "ice_knife"));
        // The colour is given with full alpha so it comes back equal.
        same(RaceAssignedPayload.CODEC, new RaceAssignedPayload("ELFO", "Elfo", "Energía espiritual infinita.", 0xFFA7F06D));
        same(RaceChoicePromptPayload.CODEC, RaceChoicePromptPayload.INSTANCE);
        // Carries many positional fields, so a swapped field in the codec would usually show up as
        // a mismatch here.
        same(RaceDataSyncPayload.CODEC, new RaceDataSyncPayload("DIOS", "Diosa de la Luna", 80, 12, 166, 4321, 4875,
                0xFFF1C40F, true, false, true, true, true, true, false, true, false, 300, "MOON"));
        same(SelectAffinityPayload.CODEC, new SelectAffinityPayload("LIGHTNING"));
        // The equipped list already has ten entries with empty strings for empty slots, so it
        // survives padding unchanged.
        same(SpellDataSyncPayload.CODEC, new SpellDataSyncPayload(2, List.of("fireball", "storm"),
                List.of("fireball", "", "", "storm", "", "", "", "", "", "")));
        same(ToggleMagicShieldPayload.CODEC, ToggleMagicShieldPayload.INSTANCE);
        same(ToggleProjectionPayload.CODEC, ToggleProjectionPayload.INSTANCE);
        same(ToggleSpiritualAuraPayload.CODEC, ToggleSpiritualAuraPayload.INSTANCE);
        same(UnlockSpellPayload.CODEC, new UnlockSpellPayload("blood_rose"));
    }

    @Test
    void colorsArriveOpaqueAndSpellListsArePaddedAndCapped() {
        // 0x4A90D9 has no alpha byte, and the codec returns it as 0xFF4A90D9.
        assertEquals(0xFF4A90D9, roundTrip(RaceAssignedPayload.CODEC, new RaceAssignedPayload("HUMANO", "Humano", "", 0x4A90D9)).color());
        // Seventy unlocked spells come back as the first 64. One equipped spell comes back in slot
        // 0, with slots 1 to 9 filled with empty strings for a list of 10.
        SpellDataSyncPayload back = roundTrip(SpellDataSyncPayload.CODEC,
                new SpellDataSyncPayload(0, Collections.nCopies(70, "fireball"), List.of("storm")));
        assertEquals(64, back.unlockedSpells().size());
        assertEquals(10, back.equippedSpells().size());
        assertEquals("storm", back.equippedSpells().get(0));
        assertEquals("", back.equippedSpells().get(9));
    }
}
