/*
 * Defines and registers the model layer for the basic projection: 32 animation frames for each
 * arm, all held in one mesh as separately named children. ProjectionBasicModelLayer reads these
 * children back by the same names after the layer is baked. register has to be called before
 * layers are baked.
 */
package com.gardeto.client;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

public final class ProjectionModelLayers {
    public static final int BASIC_PROJECTION_FRAMES = 32;
    public static final ModelLayerLocation BASIC_PROJECTION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("espiritual_magic", "spirit_projection"),
        "main"
    );

    private ProjectionModelLayers() {}

    public static void register() {
        ModelLayerRegistry.registerModelLayer(BASIC_PROJECTION, ProjectionModelLayers::createBasicProjectionLayer);
    }

    private static LayerDefinition createBasicProjectionLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Each frame uses its own 16-px-tall band of the texture. The +3 offset places the cube's
        // UVs inside that band, so frame 2 starts at v = 35.
        for (int frame = 0; frame < BASIC_PROJECTION_FRAMES; frame++) {
            int frameV = frame * 16;
            root.addOrReplaceChild(
                "right_arm2_" + frame,
                CubeListBuilder.create()
                    .texOffs(0, frameV + 3)
                    .addBox(-2.9F, 3.0F, -2.6F, 5.2F, 6.8F, 5.2F),
                PartPose.ZERO
            );
            root.addOrReplaceChild(
                "left_arm2_" + frame,
                CubeListBuilder.create()
                    .texOffs(0, frameV + 3)
                    .addBox(-2.3F, 3.0F, -2.6F, 5.2F, 6.8F, 5.2F),
                PartPose.ZERO
            );
        }

        // The texture is 16 wide and 512 tall, exactly 32 frames × 16 px.
        return LayerDefinition.create(mesh, 16, 512);
    }
}
