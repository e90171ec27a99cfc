/*
 * Render layer that draws a glowing, pulsing overlay on the local player's arms while the synced
 * race data reports an active advanced energy projection. Each frame it derives an alpha that
 * oscillates with the entity's age and a darkened version of the synced color. It then submits
 * both arm parts with one translucent emissive render type and that tint.
 */
package com.gardeto.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gardeto.network.RaceDataSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class AdvancedProjectionLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("espiritual_magic", "textures/entity/proyeccion_avanzada_overlay.png");

    public AdvancedProjectionLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            AvatarRenderState state,
            float yRot,
            float xRot
    ) {
        Minecraft client = Minecraft.getInstance();
        RaceDataSyncPayload data = ClientRaceState.get();
        // Draws only for the client's own player, because other avatars are skipped by comparing
        // entity ids. Nothing is drawn before race data has synced, or while either the projection
        // flag or the advanced flag is off.
        if (client.player == null || data == null || client.player.getId() != state.id
                || !data.projectionActive() || !data.advancedEnergyProjection()) {
            return;
        }

        PlayerModel model = getParentModel();
        // Alpha oscillates between 158 and 214: sin spans -1 to 1, times 28 rounds to -28 to 28,
        // and that is added to 186. For example, sin = 0.5 gives 186 + 14 = 200.
        int alpha = 186 + Math.round((float) Math.sin(state.ageInTicks * 0.22F) * 28.0F);
        // Alpha in the top byte plus the darkened RGB in the low 24 bits gives an ARGB tint.
        // darken masks each channel to 8 bits and scales it down, so its result never reaches the
        // alpha byte.
        int tint = alpha << 24 | darken(data.color());
        RenderType renderType = RenderTypes.entityTranslucentEmissive(TEXTURE);

        submitNodeCollector.submitModelPart(
                model.rightArm,
                poseStack,
                renderType,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                null,
                false,
                false,
                tint,
                null,
                0
        );

        submitNodeCollector.submitModelPart(
                model.leftArm,
                poseStack,
                renderType,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                null,
                false,
                false,
                tint,
                null,
                0
        );
    }

    /**
     * Scales red and green to 35% and blue to 45%, with floors of 10, 4 and 18, so even black
     * yields a faint bluish glow. Any alpha bits in the input are dropped by the masks. Example:
     * 0xFF8040 gives r 89, g 44, b 28, which is 0x592C1C.
     */
    private int darken(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        r = Math.max(10, (int) (r * 0.35F));
        g = Math.max(4, (int) (g * 0.35F));
        b = Math.max(18, (int) (b * 0.45F));
        return r << 16 | g << 8 | b;
    }
}
