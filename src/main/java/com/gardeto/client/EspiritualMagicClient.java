/*
 * Client entry point that wires the mod's client side together. It registers five key mappings,
 * the energy HUD, the projection model layer, and the extra render layers for players and slimes.
 * It also registers network receivers that open screens or update the client-side race, spell and
 * affinity state. Each receiver hands its work to the client thread through execute. An
 * end-of-tick handler advances or clears the casting state, opens the affinity screen while a
 * choice is pending, and turns queued key presses into screens or toggle packets.
 */
package com.gardeto.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.gardeto.network.AffinityDataSyncPayload;
import com.gardeto.network.ChallengeAltarPromptPayload;
import com.gardeto.network.RaceAssignedPayload;
import com.gardeto.network.RaceChoicePromptPayload;
import com.gardeto.network.RaceDataSyncPayload;
import com.gardeto.network.SpellDataSyncPayload;
import com.gardeto.network.ToggleMagicShieldPayload;
import com.gardeto.network.ToggleProjectionPayload;
import com.gardeto.network.ToggleSpiritualAuraPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public class EspiritualMagicClient implements ClientModInitializer {
    /**
     * All five key mappings below are grouped under this one controls category in the settings
     * screen.
     */
    private static final KeyMapping.Category CONTROLS_CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath("espiritual_magic", "controls")
    );

    /**
     * These fields are assigned in onInitializeClient and read by the tick handler, so the handler
     * relies on that registration having run first.
     */
    private static KeyMapping openRaceMenuKey;
    private static KeyMapping toggleProjectionKey;
    private static KeyMapping toggleSpiritualAuraKey;
    private static KeyMapping toggleMagicShieldKey;
    private static KeyMapping openSpellWheelKey;

    @Override
    public void onInitializeClient() {
        openRaceMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.espiritual_magic.open_race_menu",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            CONTROLS_CATEGORY
        ));
        toggleProjectionKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.espiritual_magic.toggle_projection",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_J,
            CONTROLS_CATEGORY
        ));
        toggleMagicShieldKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.espiritual_magic.toggle_magic_shield",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            CONTROLS_CATEGORY
        ));
        toggleSpiritualAuraKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.espiritual_magic.toggle_spiritual_aura",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_K,
            CONTROLS_CATEGORY
        ));
        openSpellWheelKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.espiritual_magic.open_spell_wheel",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            CONTROLS_CATEGORY
        ));

        SpiritualEnergyHud.register();

        ProjectionModelLayers.register();

        // Players get both projection layers. ProjectionBasicModelLayer bakes BASIC_PROJECTION, so
        // ProjectionModelLayers.register must have run before this.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            if (entityType == EntityType.PLAYER && renderer instanceof AvatarRenderer<?> avatarRenderer) {
                RenderLayerParent<AvatarRenderState, PlayerModel> parent = avatarRenderer;
                helper.register(new ProjectionBasicModelLayer(parent, context.bakeLayer(ProjectionModelLayers.BASIC_PROJECTION)));
                helper.register(new AdvancedProjectionLayer(parent));
            } else if (entityType == EntityType.SLIME && renderer instanceof SlimeRenderer slimeRenderer) {
                helper.register(new SlimeAffinityLayer(slimeRenderer));
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(RaceAssignedPayload.TYPE, (payload, context) -> {
            // Packet handlers do not run on the render thread, so each screen change and state
            // write is queued onto the client thread.
            context.client().execute(() -> context.client().setScreen(new DestinyInterventionScreen(payload)));
        });

        ClientPlayNetworking.registerGlobalReceiver(RaceChoicePromptPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> context.client().setScreen(new RaceChoiceScreen()));
        });

        ClientPlayNetworking.registerGlobalReceiver(ChallengeAltarPromptPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> context.client().setScreen(new ChallengeAltarScreen()));
        });

        ClientPlayNetworking.registerGlobalReceiver(RaceDataSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> ClientRaceState.set(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(SpellDataSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> ClientSpellState.set(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(AffinityDataSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> ClientAffinityState.set(payload));
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Without a player (for example after leaving a world), the casting state is cleared
            // rather than ticked.
            if (client.player == null) {
                ClientCastingState.clear();
            } else {
                ClientCastingState.tick();
            }

            // This check runs every tick. While the affinity state reports a choice as available
            // and no screen is open, the affinity screen opens again, including right after a tile
            // click closes it.
            if (client.player != null
                && client.screen == null
                && ClientAffinityState.get().choiceAvailable()) {
                client.setScreen(new ElementalAffinityScreen());
            }

            // Each while loop drains every click queued since the last tick. The race menu opens
            // even with no player, and it replaces any open screen.
            while (openRaceMenuKey.consumeClick()) {
                client.setScreen(new RaceMenuScreen());
            }

            while (toggleProjectionKey.consumeClick()) {
                // Toggle packets are sent only when a player exists and the server has the
                // matching channel registered. Otherwise the press is consumed and dropped.
                if (client.player != null && ClientPlayNetworking.canSend(ToggleProjectionPayload.TYPE)) {
                    ClientPlayNetworking.send(ToggleProjectionPayload.INSTANCE);
                }
            }

            while (toggleMagicShieldKey.consumeClick()) {
                if (client.player != null && ClientPlayNetworking.canSend(ToggleMagicShieldPayload.TYPE)) {
                    ClientPlayNetworking.send(ToggleMagicShieldPayload.INSTANCE);
                }
            }

            while (toggleSpiritualAuraKey.consumeClick()) {
                if (client.player != null && ClientPlayNetworking.canSend(ToggleSpiritualAuraPayload.TYPE)) {
                    ClientPlayNetworking.send(ToggleSpiritualAuraPayload.INSTANCE);
                }
            }

            while (openSpellWheelKey.consumeClick()) {
                // Unlike the race menu, the spell wheel never replaces an open screen.
                if (client.player != null && client.screen == null) {
                    client.setScreen(new SpellWheelScreen());
                }
            }
        });
    }
}
