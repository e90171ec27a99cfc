// Stand-in for Minecraft's SubmitNodeStorage: records every submit of a frame so the console can show it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submit> submits = new ArrayList<>();
    private String subject = "?";

    public record Submit(String subject, int order, String what, RenderType renderType, int lightCoords, int overlayCoords,
                         int tintedColor, int outlineColor) {
        @Override
        public String toString() {
            return String.format("%s order %d: %s %s light %d overlay %d tint %08x outline %08x",
                subject, order, what, renderType, lightCoords, overlayCoords, tintedColor, outlineColor);
        }
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<Submit> submits() {
        return submits;
    }

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return new Ordered(order);
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
                                ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        order(0).submitModel(model, state, poseStack, renderType, lightCoords, overlayCoords, tintedColor, sprite, outlineColor, crumblingOverlay);
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                                TextureAtlasSprite sprite, boolean sheeted, boolean hasFoil, int tintedColor,
                                ModelFeatureRenderer.CrumblingOverlay crumblingOverlay, int outlineColor) {
        order(0).submitModelPart(part, poseStack, renderType, lightCoords, overlayCoords, sprite, sheeted, hasFoil, tintedColor, crumblingOverlay, outlineColor);
    }

    private class Ordered implements OrderedSubmitNodeCollector {
        private final int order;

        Ordered(int order) {
            this.order = order;
        }

        @Override
        public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                    int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
                                    ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
            // Records only a description with render type, light, overlay, tint and outline; the
            // pose, state, sprite and crumbling overlay are dropped, whereas Minecraft keeps them
            // to draw later.
            submits.add(new Submit(subject, order, "model " + model.getClass().getSimpleName(), renderType, lightCoords,
                overlayCoords, tintedColor, outlineColor));
        }

        @Override
        public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                                    TextureAtlasSprite sprite, boolean sheeted, boolean hasFoil, int tintedColor,
                                    ModelFeatureRenderer.CrumblingOverlay crumblingOverlay, int outlineColor) {
            submits.add(new Submit(subject, order, "part " + part, renderType, lightCoords, overlayCoords, tintedColor, outlineColor));
        }
    }
}
