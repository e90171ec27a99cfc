/*
 * Stops a slime's contact damage to the player who owns it by cancelling playerTouch at its start.
 */
package com.gardeto.mixin;

import com.gardeto.slime.SlimePetManager;

import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Slime.class)
public abstract class SlimePetDamageMixin {

    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void espiritualMagic$skipOwnerDamage(Player player, CallbackInfo ci) {
        // For any player other than the owner, the vanilla touch logic runs unchanged.
        if (SlimePetManager.isOwnedBy((Slime) (Object) this, player)) {
            ci.cancel();
        }
    }
}
