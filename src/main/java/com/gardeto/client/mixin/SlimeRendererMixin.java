/*
 * Copies a slime's affinity color, when one exists, into its render state after the vanilla
 * renderer has filled that state, so the color can be used while drawing.
 */
package com.gardeto.client.mixin;

import com.gardeto.client.SlimeAffinityRenderData;

import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.world.entity.monster.Slime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SlimeRenderer.class)
public abstract class SlimeRendererMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void espiritualMagic$extractAffinityColor(Slime slime, SlimeRenderState state, float partialTicks, CallbackInfo ci) {
        // An empty result writes nothing, so the COLOR entry is left untouched for this slime.
        SlimeAffinityRenderData.getColor(slime).ifPresent(color -> state.setData(SlimeAffinityRenderData.COLOR, color));
    }
}
