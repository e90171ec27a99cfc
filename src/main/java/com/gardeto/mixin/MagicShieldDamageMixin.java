/*
 * Rewrites the incoming damage amount at the very start of LivingEntity.hurtServer, so a server
 * player's magic shield can lower it before any later damage logic sees the value.
 */
package com.gardeto.mixin;

import com.gardeto.race.RaceProgression;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LivingEntity.class)
public class MagicShieldDamageMixin {

	@ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
	private float espiritualMagic$absorbWithMagicShield(float amount) {
		// Every living entity other than a server player keeps the original amount unchanged.
		if ((Object) this instanceof ServerPlayer player) {
			return RaceProgression.absorbWithMagicShield(player, amount);
		}
		return amount;
	}
}
