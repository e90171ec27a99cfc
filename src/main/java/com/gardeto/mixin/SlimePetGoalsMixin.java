/*
 * Adds a follow-owner goal to every slime when its goals are registered.
 */
package com.gardeto.mixin;

import com.gardeto.slime.SlimePetFollowOwnerGoal;

import net.minecraft.world.entity.monster.Slime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Slime.class)
public abstract class SlimePetGoalsMixin {

    /**
     * Runs at the end of registerGoals, so the vanilla goals already exist. At priority 2 it
     * competes with them, and the goal selector prefers lower numbers.
     */
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void espiritualMagic$addPetFollowGoal(CallbackInfo ci) {
        ((MobGoalSelectorAccessor) this).espiritualMagic$getGoalSelector()
                .addGoal(2, new SlimePetFollowOwnerGoal((Slime) (Object) this));
    }
}
