/*
 * Sets up the mod's custom play packets: every payload type is bound to its codec for its
 * direction, and each client-to-server type gets a server handler. Six types are registered as
 * clientbound and ten as serverbound, and each of the ten serverbound types has one receiver. Each
 * receiver only queues a game-logic call through context.server().execute, which runs it on the
 * server thread, passing context.player() as the acting player. register() has to run before any
 * of these packets is sent or received, since an unregistered type has no codec to encode or
 * decode it.
 */
package com.gardeto.network;

import com.gardeto.block.ModBlocks;
import com.gardeto.race.RaceAssigner;
import com.gardeto.race.RaceProgression;
import com.gardeto.spell.AffinityManager;
import com.gardeto.spell.SpellManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Holds only static setup code; the private constructor prevents instances.
 */
public final class ModPayloads {
    private ModPayloads() {
    }

    public static void register() {
        // Clientbound registration lets the server encode these types for sending and the client
        // decode them on arrival.
        PayloadTypeRegistry.clientboundPlay().register(RaceAssignedPayload.TYPE, RaceAssignedPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RaceChoicePromptPayload.TYPE, RaceChoicePromptPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RaceDataSyncPayload.TYPE, RaceDataSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SpellDataSyncPayload.TYPE, SpellDataSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(AffinityDataSyncPayload.TYPE, AffinityDataSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChallengeAltarPromptPayload.TYPE, ChallengeAltarPromptPayload.CODEC);

        // Serverbound registration gives each type the codec the server uses to decode incoming
        // packets, which the receivers below then consume.
        PayloadTypeRegistry.serverboundPlay().register(ToggleProjectionPayload.TYPE, ToggleProjectionPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleMagicShieldPayload.TYPE, ToggleMagicShieldPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleSpiritualAuraPayload.TYPE, ToggleSpiritualAuraPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(UnlockSpellPayload.TYPE, UnlockSpellPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(EquipSpellPayload.TYPE, EquipSpellPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CastSpellPayload.TYPE, CastSpellPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(BeginCastPayload.TYPE, BeginCastPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectAffinityPayload.TYPE, SelectAffinityPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ChooseRacePayload.TYPE, ChooseRacePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ChallengeAltarResponsePayload.TYPE, ChallengeAltarResponsePayload.CODEC);

        // Every handler wraps its call in context.server().execute, handing the work to the
        // server's task queue; the payload and the player are captured by the lambda for that
        // later run.
        ServerPlayNetworking.registerGlobalReceiver(
                ToggleProjectionPayload.TYPE,
                (payload, context) -> context.server().execute(() -> RaceProgression.toggleProjection(context.player()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                ToggleMagicShieldPayload.TYPE,
                (payload, context) -> context.server().execute(() -> RaceProgression.toggleMagicShield(context.player()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                ToggleSpiritualAuraPayload.TYPE,
                (payload, context) -> context.server().execute(() -> RaceProgression.toggleSpiritualAura(context.player()))
        );
        // The client-supplied spell id goes to SpellManager.unlock as is, with no check in this
        // layer.
        ServerPlayNetworking.registerGlobalReceiver(
                UnlockSpellPayload.TYPE,
                (payload, context) -> context.server().execute(() -> SpellManager.unlock(context.player(), payload.spellId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                EquipSpellPayload.TYPE,
                (payload, context) -> context.server().execute(() -> SpellManager.equip(context.player(), payload.slot(), payload.spellId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                CastSpellPayload.TYPE,
                (payload, context) -> context.server().execute(() -> SpellManager.cast(context.player(), payload.slot()))
        );
        // BeginCast and Cast carry the same slot field but are separate messages, routed to
        // SpellManager.beginCast and SpellManager.cast respectively.
        ServerPlayNetworking.registerGlobalReceiver(
                BeginCastPayload.TYPE,
                (payload, context) -> context.server().execute(() -> SpellManager.beginCast(context.player(), payload.slot()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                SelectAffinityPayload.TYPE,
                (payload, context) -> context.server().execute(() -> AffinityManager.select(context.player(), payload.elementName()))
        );
        ServerPlayNetworking.registerGlobalReceiver(
                ChooseRacePayload.TYPE,
                (payload, context) -> context.server().execute(() -> RaceAssigner.assignChosenRace(context.player(), payload.raceName()))
        );
        // The altar response holds no data, so the only input to beginDivineChallenge is the
        // player who sent it.
        ServerPlayNetworking.registerGlobalReceiver(
                ChallengeAltarResponsePayload.TYPE,
                (payload, context) -> context.server().execute(() -> ModBlocks.beginDivineChallenge(context.player()))
        );
    }
}
