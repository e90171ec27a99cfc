/*
 * Render layer for slimes that submits the slime model a second time, tinted with an affinity
 * color carried on the render state. When the state has no color, or the slime is invisible,
 * nothing extra is submitted. Otherwise the parent model goes out again with a translucent
 * emissive render type over the normal slime texture.
 */
package com.gardeto.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class SlimeAffinityLayer extends RenderLayer<SlimeRenderState, SlimeModel> {

    public SlimeAffinityLayer(RenderLayerParent<SlimeRenderState, SlimeModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                       SlimeRenderState state, float yRot, float xRot) {
        // Null unless something stored a color for this slime under SlimeAffinityRenderData.COLOR.
        Integer color = state.getData(SlimeAffinityRenderData.COLOR);
        if (color == null || state.isInvisible) return;

        // Overlay uses the living-entity rule with a zero white-flash factor, so the tinted copy
        // carries the hurt overlay like the base model.
        int overlayCoords = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
        // The color is passed as the model tint, so it multiplies the slime texture instead of
        // replacing it.
        submitNodeCollector.order(2).submitModel(
                getParentModel(),
                state,
                poseStack,
                RenderTypes.entityTranslucentEmissive(SlimeRenderer.SLIME_LOCATION),
                lightCoords,
                overlayCoords,
                color,
                null
        );
    }
}
