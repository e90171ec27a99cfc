// Stand-in for Minecraft's SlimeModel: a cube with eyes and a mouth.
// Typed on SlimeRenderState (not EntityRenderState) so Fabric's RegistrationHelper accepts the mod's slime layer.
package net.minecraft.client.model.monster.slime;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;

/**
 * Only the inner body layer exists; Minecraft's SlimeModel also builds the larger outer body
 * layer.
 */
public class SlimeModel extends EntityModel<SlimeRenderState> {
    public SlimeModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createInnerBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("cube", CubeListBuilder.create().texOffs(0, 16).addBox(-3, 17, -3, 6, 6, 6), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("right_eye", CubeListBuilder.create().texOffs(32, 0).addBox(-3.25F, 18, -3.5F, 2, 2, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("left_eye", CubeListBuilder.create().texOffs(32, 4).addBox(1.25F, 18, -3.5F, 2, 2, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("mouth", CubeListBuilder.create().texOffs(32, 8).addBox(0, 21, -3.5F, 1, 1, 1), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }
}
