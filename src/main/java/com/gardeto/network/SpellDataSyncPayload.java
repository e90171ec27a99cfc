/*
 * Carries a player's spell state across the network under the espiritual_magic:spell_data_sync
 * type: the number of available unlocks, the unlocked spell ids and the equipped spell ids.
 * fromData takes a snapshot of these from PlayerRaceData. CODEC writes them as a VarInt followed
 * by two length-prefixed UTF-8 string lists, and decode reads them back in the same order. Both
 * lists are capped when written and when read: 64 unlocked ids and
 * PlayerRaceData.MAX_EQUIPPED_SPELLS equipped ids.
 */
package com.gardeto.network;

import com.gardeto.race.PlayerRaceData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SpellDataSyncPayload(
        int availableUnlocks,
        List<String> unlockedSpells,
        List<String> equippedSpells
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SpellDataSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "spell_data_sync"));

    /**
     * The buffer carries no field tags, so encode and decode must keep the same order of fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SpellDataSyncPayload> CODEC =
            StreamCodec.of(
                    (output, payload) -> encode(output, payload),
                    input -> decode(input)
            );

    /**
     * The unlock count is taken only for the school that getAccessibleSpellSchool returns.
     */
    public static SpellDataSyncPayload fromData(PlayerRaceData data) {
        return new SpellDataSyncPayload(
                data.getAvailableSpellUnlocks(data.getAccessibleSpellSchool()),
                data.getUnlockedSpells(),
                data.getEquippedSpells()
        );
    }

    private static SpellDataSyncPayload decode(RegistryFriendlyByteBuf input) {
        int availableUnlocks = ByteBufCodecs.VAR_INT.decode(input);
        List<String> unlocked = readStringList(input, 64);
        List<String> equipped = readStringList(input, PlayerRaceData.MAX_EQUIPPED_SPELLS);
        // Pads the equipped list with empty strings up to MAX_EQUIPPED_SPELLS, so the receiver
        // always gets a fixed number of slots. For example, two equipped ids arrive as those two
        // strings followed by empty entries.
        while (equipped.size() < PlayerRaceData.MAX_EQUIPPED_SPELLS) {
            equipped.add("");
        }
        return new SpellDataSyncPayload(availableUnlocks, unlocked, equipped);
    }

    private static void encode(RegistryFriendlyByteBuf output, SpellDataSyncPayload payload) {
        ByteBufCodecs.VAR_INT.encode(output, payload.availableUnlocks());
        writeStringList(output, payload.unlockedSpells(), 64);
        writeStringList(output, payload.equippedSpells(), PlayerRaceData.MAX_EQUIPPED_SPELLS);
    }

    private static List<String> readStringList(RegistryFriendlyByteBuf input, int maxSize) {
        // The count is clamped to maxSize, so a large length prefix cannot size the list past the
        // cap.
        int size = Math.min(ByteBufCodecs.VAR_INT.decode(input), maxSize);
        List<String> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(ByteBufCodecs.STRING_UTF8.decode(input));
        }
        return values;
    }

    private static void writeStringList(RegistryFriendlyByteBuf output, List<String> values, int maxSize) {
        // Only the first maxSize values are written, and the written count matches them. For
        // example, 70 unlocked ids send a count of 64 and the first 64 strings.
        int size = Math.min(values.size(), maxSize);
        ByteBufCodecs.VAR_INT.encode(output, size);
        for (int i = 0; i < size; i++) {
            ByteBufCodecs.STRING_UTF8.encode(output, values.get(i));
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
