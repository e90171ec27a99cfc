/*
 * Draws animated, tinted projection sleeves over the local player's arms while the synced race
 * data marks a basic (non-advanced) projection as active. The constructor fetches 32 pre-built arm
 * frames per side from the baked BASIC_PROJECTION root. Each submit picks one frame from the
 * entity's age and draws it on both arms, following the arm poses.
 */
package com.gardeto.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gardeto.network.RaceDataSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

public class ProjectionBasicModelLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    /**
     * A frame lasts two ticks, so the 32-frame cycle repeats every 64 ticks.
     */
    private static final float FRAME_TICKS = 2.0F;
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
        "espiritual_magic",
        "textures/entity/proyeccion_basica.png"
    );

    /**
     * These are indexed by frame number and filled by the constructor with parts whose names must
     * match those built in ProjectionModelLayers.
     */
    private final ModelPart[] rightArmFrames = new ModelPart[ProjectionModelLayers.BASIC_PROJECTION_FRAMES];
    private final ModelPart[] leftArmFrames = new ModelPart[ProjectionModelLayers.BASIC_PROJECTION_FRAMES];

    public ProjectionBasicModelLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer, ModelPart root) {
        super(renderer);
        for (int frame = 0; frame < ProjectionModelLayers.BASIC_PROJECTION_FRAMES; frame++) {
            rightArmFrames[frame] = root.getChild("right_arm2_" + frame);
            leftArmFrames[frame] = root.getChild("left_arm2_" + frame);
        }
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
        // The layer draws only for the render state whose id equals the local player's. Other
        // players never get the sleeves, even if they project.
        if (client.player == null
            || data == null
            || client.player.getId() != state.id
            || !data.projectionActive()
            || data.advancedEnergyProjection()) {
            return;
        }

        PlayerModel model = getParentModel();
        // For example, ageInTicks 70 gives 70 / 2 = 35, and 35 % 32 = 3, so frame 3 is used.
        int frame = (int) (state.ageInTicks / FRAME_TICKS) % ProjectionModelLayers.BASIC_PROJECTION_FRAMES;
        renderProjectionArm(poseStack, submitNodeCollector, model.rightArm, rightArmFrames[frame], data.color(), lightCoords, state.ageInTicks);
        renderProjectionArm(poseStack, submitNodeCollector, model.leftArm, leftArmFrames[frame], data.color(), lightCoords, state.ageInTicks);
    }

    private void renderProjectionArm(
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector,
        ModelPart playerArm,
        ModelPart projectionArm,
        int color,
        int lightCoords,
        float ageInTicks
    ) {
        // Pushing first keeps the arm transform and scale from leaking into later layers.
        poseStack.pushPose();
        playerArm.translateAndRotate(poseStack);
        // The 4 % upscale puts the sleeve just outside the player's arm rather than overlapping
        // it.
        poseStack.scale(1.04F, 1.04F, 1.04F);
        // A sine pulse of ±0.018 with a period of about 35 ticks (2π / 0.18).
        float pulse = (float) Math.sin(ageInTicks * 0.18F) * 0.018F;
        // The frame parts are shared between draws, so the pose is reset first to stop the scale
        // offset from adding up across calls.
        projectionArm.resetPose();
        projectionArm.offsetScale(new Vector3f(pulse, pulse, pulse));
        submitNodeCollector.submitModelPart(
            projectionArm,
            poseStack,
            RenderTypes.entityTranslucentEmissive(TEXTURE),
            lightCoords,
            OverlayTexture.NO_OVERLAY,
            null,
            false,
            false,
            0xF0000000 | (color & 0x00FFFFFF),
            null,
            0
        );
        poseStack.popPose();
    }
}
