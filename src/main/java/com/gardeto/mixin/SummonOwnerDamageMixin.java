/*
 * Makes a living entity ignore damage from summons it owns, checked before any vanilla damage
 * handling.
 */
package com.gardeto.mixin;

import com.gardeto.spell.SpellProjectileManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class SummonOwnerDamageMixin {

	@Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
	private void espiritualMagic$cancelSummonOwnerDamage(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		LivingEntity self = (LivingEntity) (Object) this;
		Entity attacker = source.getEntity();
		Entity direct = source.getDirectEntity();
		// Both the credited attacker and the direct entity are checked, so the hit is blocked if
		// either is an owned summon. Returning false reports that no damage was taken.
		if (SpellProjectileManager.isOwnedSummonAttack(attacker, self) || SpellProjectileManager.isOwnedSummonAttack(direct, self)) {
			cir.setReturnValue(false);
		}
	}
}
