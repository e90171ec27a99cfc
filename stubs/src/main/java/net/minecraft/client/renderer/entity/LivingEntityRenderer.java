// Stand-in for Minecraft's LivingEntityRenderer: fills a render state, then submits the model and its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    /**
     * The shadow radius is ignored; Minecraft's renderer keeps it for the entity's shadow.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract S createRenderState();

    public abstract Identifier getTextureLocation(S state);

    // The common part of each renderer's extractRenderState (kept out of the generic signature so the
    // concrete extractRenderState methods have no bridge twins for mixins to trip on).
    protected void extractLivingState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInvisible = entity.isInvisible();
        state.hasRedOverlay = entity.hurtTime > 0 || entity.isDeadOrDying();
    }

    /**
     * Submits with no scale, rotation or model animation; Minecraft sets up the pose and runs the
     * model's setupAnim first.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords) {
        poseStack.pushPose();
        if (!state.isInvisible) {
            collector.submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(getTextureLocation(state)),
                lightCoords, getOverlayCoords(state, 0.0F), -1, null, 0, null);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }

    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
    }
}
