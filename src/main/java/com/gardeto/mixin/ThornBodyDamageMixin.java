/*
 * After a hit on a living entity completes, passes the victim and the attacker to the thorn body
 * handler.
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
public class ThornBodyDamageMixin {

	@Inject(method = "hurtServer", at = @At("TAIL"))
	private void espiritualMagic$reflectThornBodyDamage(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		// Returns early when hurtServer reported false, so hits that dealt no damage cause no
		// reflection. The attacker can be null for damage without a source entity and is passed on
		// as is.
		if (!cir.getReturnValue()) {
			return;
		}

		LivingEntity self = (LivingEntity) (Object) this;
		Entity attacker = source.getEntity();
		SpellProjectileManager.applyThornBody(level, self, attacker);
	}
}
