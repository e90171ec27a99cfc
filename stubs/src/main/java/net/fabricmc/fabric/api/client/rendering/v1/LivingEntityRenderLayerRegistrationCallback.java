// Stand-in for Fabric's LivingEntityRenderLayerRegistrationCallback: lets mods add layers to living entity renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = EventFactory.createArrayBacked(
        LivingEntityRenderLayerRegistrationCallback.class,
        callbacks -> (entityType, renderer, helper, context) -> {
            for (LivingEntityRenderLayerRegistrationCallback callback : callbacks) {
                callback.registerLayers(entityType, renderer, helper, context);
            }
        });

    void registerLayers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer,
                        RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

    interface RegistrationHelper {
        <T extends EntityRenderState> void register(RenderLayer<T, ? extends EntityModel<T>> layer);
    }
}
