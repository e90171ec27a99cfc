// Stand-in for Minecraft's SlimeRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Slime;

public class SlimeRenderer extends MobRenderer<Slime, SlimeRenderState, SlimeModel> {
    public static final Identifier SLIME_LOCATION = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/slime/slime.png");

    /**
     * Adds no outer layer and never scales by size, unlike Minecraft's slime renderer.
     */
    public SlimeRenderer(EntityRendererProvider.Context context) {
        super(context, new SlimeModel(SlimeModel.createInnerBodyLayer().bakeRoot()), 0.25F);
    }

    @Override
    public SlimeRenderState createRenderState() {
        return new SlimeRenderState();
    }

    @Override
    public Identifier getTextureLocation(SlimeRenderState state) {
        return SLIME_LOCATION;
    }

    public void extractRenderState(Slime slime, SlimeRenderState state, float partialTick) {
        extractLivingState(slime, state, partialTick);
        state.size = slime.getSize();
    }
}
