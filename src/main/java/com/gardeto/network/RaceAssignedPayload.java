/*
 * Server-to-client announcement of a player's race, carrying the race's enum name, display name,
 * description and color. The codec writes three UTF-8 strings and then the color, and decodes in
 * the same order. Two factories build it: one purely from a RaceType, the other from a player's
 * stored race data.
 */
package com.gardeto.network;

import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceType;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RaceAssignedPayload(String raceName, String displayName, String description, int color) implements CustomPacketPayload {
    public static final Type<RaceAssignedPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("espiritual_magic", "race_assigned"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RaceAssignedPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            RaceAssignedPayload::raceName,
            ByteBufCodecs.STRING_UTF8,
            RaceAssignedPayload::displayName,
            ByteBufCodecs.STRING_UTF8,
            RaceAssignedPayload::description,
            ByteBufCodecs.RGB_COLOR,
            RaceAssignedPayload::color,
            RaceAssignedPayload::new
    );

    /**
     * Takes every field from the race itself, including the race's own display name.
     */
    public static RaceAssignedPayload fromRace(final RaceType race) {
        return new RaceAssignedPayload(
                race.name(),
                race.getDisplayName(),
                race.getDescription(),
                race.getColor()
        );
    }

    /**
     * Differs from fromRace only in the display name, which comes from the player's data instead
     * of the race; description and color still come from the race.
     */
    public static RaceAssignedPayload fromData(final PlayerRaceData data) {
        final RaceType race = data.getRace();
        return new RaceAssignedPayload(
                race.name(),
                data.getRaceDisplayName(),
                race.getDescription(),
                race.getColor()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
