/*
 * Snapshot of a player's race state sent from server to client: race identity, level and
 * experience, spiritual energy, color, ability unlock and active flags, the magic shield cooldown
 * and the divine element. With nineteen fields it is too large for the composite helpers, so the
 * codec is written by hand with StreamCodec.of as a pair of encode and decode lambdas. fromData
 * copies most fields from PlayerRaceData, but the experience progress and requirement are supplied
 * by the caller.
 */
package com.gardeto.network;

import com.gardeto.race.PlayerRaceData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RaceDataSyncPayload(
        String raceName,
        String displayName,
        int raceLevel,
        int raceXpProgress,
        int raceXpNeeded,
        int spiritualEnergy,
        int maxSpiritualEnergy,
        int color,
        boolean basicEnergySystem,
        boolean infiniteSpiritualEnergy,
        boolean basicEnergyProjection,
        boolean advancedEnergyProjection,
        boolean projectionActive,
        boolean spiritualAuraUnlocked,
        boolean spiritualAuraActive,
        boolean magicShieldUnlocked,
        boolean magicShieldActive,
        int magicShieldCooldownTicks,
        String divineElement
) implements CustomPacketPayload {
    public static final Type<RaceDataSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "race_data_sync"));

    /**
     * Encoder and decoder must list the fields in exactly the same order with the same codec;
     * decoding reads sequentially, so swapping two lines on one side shifts every later value, and
     * reading a VAR_INT where a BOOL was written misparses everything after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RaceDataSyncPayload> CODEC = StreamCodec.of(
            (buffer, payload) -> {
                ByteBufCodecs.STRING_UTF8.encode(buffer, payload.raceName());
                ByteBufCodecs.STRING_UTF8.encode(buffer, payload.displayName());
                // Level, experience and energy values are VarInts, which use fewer bytes for small
                // non-negative numbers; a negative int still encodes but takes five bytes.
                ByteBufCodecs.VAR_INT.encode(buffer, payload.raceLevel());
                ByteBufCodecs.VAR_INT.encode(buffer, payload.raceXpProgress());
                ByteBufCodecs.VAR_INT.encode(buffer, payload.raceXpNeeded());
                ByteBufCodecs.VAR_INT.encode(buffer, payload.spiritualEnergy());
                ByteBufCodecs.VAR_INT.encode(buffer, payload.maxSpiritualEnergy());
                ByteBufCodecs.RGB_COLOR.encode(buffer, payload.color());
                // Nine booleans follow, one per ability flag, in the record's declaration order;
                // the decoder reads nine BOOLs at the same position.
                ByteBufCodecs.BOOL.encode(buffer, payload.basicEnergySystem());
                ByteBufCodecs.BOOL.encode(buffer, payload.infiniteSpiritualEnergy());
                ByteBufCodecs.BOOL.encode(buffer, payload.basicEnergyProjection());
                ByteBufCodecs.BOOL.encode(buffer, payload.advancedEnergyProjection());
                ByteBufCodecs.BOOL.encode(buffer, payload.projectionActive());
                ByteBufCodecs.BOOL.encode(buffer, payload.spiritualAuraUnlocked());
                ByteBufCodecs.BOOL.encode(buffer, payload.spiritualAuraActive());
                ByteBufCodecs.BOOL.encode(buffer, payload.magicShieldUnlocked());
                ByteBufCodecs.BOOL.encode(buffer, payload.magicShieldActive());
                // The shield cooldown is a tick count sent as a VarInt, placed between the last
                // flag and the divine element in both directions.
                ByteBufCodecs.VAR_INT.encode(buffer, payload.magicShieldCooldownTicks());
                // The divine element comes last; an empty string here is how fromData encodes the
                // absence of an element.
                ByteBufCodecs.STRING_UTF8.encode(buffer, payload.divineElement());
            },
            buffer -> new RaceDataSyncPayload(
                    ByteBufCodecs.STRING_UTF8.decode(buffer),
                    ByteBufCodecs.STRING_UTF8.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.RGB_COLOR.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.STRING_UTF8.decode(buffer)
            )
    );

    /**
     * Experience progress and requirement are parameters rather than reads from data, so the
     * payload carries whatever values the caller computed.
     */
    public static RaceDataSyncPayload fromData(final PlayerRaceData data, final int raceXpProgress, final int raceXpNeeded) {
        // Race name and color both come from data.getRace(), while the display name comes from the
        // data itself; an absent divine element maps to an empty string.
        return new RaceDataSyncPayload(
                data.getRace().name(),
                data.getRaceDisplayName(),
                data.getRaceLevel(),
                raceXpProgress,
                raceXpNeeded,
                data.getSpiritualEnergy(),
                data.getMaxSpiritualEnergy(),
                data.getRace().getColor(),
                data.usesBasicEnergySystem(),
                data.hasInfiniteSpiritualEnergy(),
                data.hasBasicEnergyProjection(),
                data.hasAdvancedEnergyProjection(),
                data.isProjectionActive(),
                data.hasSpiritualAura(),
                data.isSpiritualAuraActive(),
                data.hasMagicShield(),
                data.isMagicShieldActive(),
                data.getMagicShieldCooldownTicks(),
                data.getDivineElement().map(Enum::name).orElse("")
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
