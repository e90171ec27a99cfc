// Stand-in for Minecraft's EntityRendererProvider: only its Context, which bakes model layers.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    class Context {
        /**
         * Bakes through Fabric's layer registry, not Minecraft's model set.
         */
        public ModelPart bakeLayer(ModelLayerLocation location) {
            return ModelLayerRegistry.createLayerDefinition(location).bakeRoot();
        }
    }
}
