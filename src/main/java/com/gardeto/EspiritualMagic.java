/*
 * Mod entry point. On initialization it first creates the persistent player race attachment, then
 * calls each subsystem's register method and logs startup.
 */
package com.gardeto;

import com.mojang.serialization.Codec;
import com.gardeto.block.ModBlocks;
import com.gardeto.command.ModCommands;
import com.gardeto.item.ModItems;
import com.gardeto.network.ModPayloads;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceAssigner;
import com.gardeto.race.RaceProgression;
import com.gardeto.slime.SlimePetManager;
import com.gardeto.spell.SpellProjectileManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EspiritualMagic implements ModInitializer {

    public static final String MOD_ID = "espiritual_magic";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);


    /**
     * This field is assigned only inside onInitialize, so it stays null until the loader runs the
     * initializer. Any code that reads or writes player race data must run after that.
     */
    public static AttachmentType<PlayerRaceData> PLAYER_RACE;

    /**
     * The codec converts race data to and from a CompoundTag so the attachment can be saved.
     * PlayerRaceData.fromNbt and toNbt must round-trip each other, or data will change across
     * saves.
     */
    private static final Codec<PlayerRaceData> PLAYER_RACE_CODEC =
            CompoundTag.CODEC.xmap(PlayerRaceData::fromNbt, PlayerRaceData::toNbt);

    @Override
    public void onInitialize() {
        PLAYER_RACE = AttachmentRegistry.createPersistent(
                Identifier.fromNamespaceAndPath(MOD_ID, "player_race"),
                PLAYER_RACE_CODEC
        );

        ModPayloads.register();
        ModBlocks.register();
        ModItems.register();
        ModCommands.register();
        RaceAssigner.register();
        RaceProgression.register();
        SlimePetManager.register();
        SpellProjectileManager.register();

        LOGGER.info("Espiritual Magic iniciado!");
    }
}
