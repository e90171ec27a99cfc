/*
 * Hooks the start of mob interaction so a slime can be tamed before vanilla interaction handling
 * runs.
 */
package com.gardeto.mixin;

import com.gardeto.slime.SlimePetManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobSlimeTameMixin {

    /**
     * Al interactuar con un slime, intenta domesticarlo y, si procede, sustituye el resultado de la interaccion.
     */
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void espiritualMagic$tameSlime(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // The mixin targets Mob, so every mob passes through here, but only slimes are handled. A
        // result from tryTame is set on the cancellable callback and ends the method with it. An
        // empty result lets vanilla logic continue.
        if ((Object) this instanceof Slime slime) {
            SlimePetManager.tryTame(slime, player, hand).ifPresent(cir::setReturnValue);
        }
    }
}
