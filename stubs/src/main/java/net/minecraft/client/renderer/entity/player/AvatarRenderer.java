// Stand-in for Minecraft's AvatarRenderer: renders players.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer<A extends Avatar> extends LivingEntityRenderer<A, AvatarRenderState, PlayerModel> {
    private static final Identifier SKIN = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");

    /**
     * slimSkin is ignored: every avatar gets the wide model and one fixed skin, unlike Minecraft,
     * which honours slim arms and each player's own skin.
     */
    public AvatarRenderer(EntityRendererProvider.Context context, boolean slimSkin) {
        super(context, new PlayerModel(LayerDefinition.create(HumanoidModel.createMesh(), 64, 64).bakeRoot()), 0.5F);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        return SKIN;
    }

    public void extractRenderState(A avatar, AvatarRenderState state, float partialTick) {
        extractLivingState(avatar, state, partialTick);
        state.id = avatar.getId();
    }
}
