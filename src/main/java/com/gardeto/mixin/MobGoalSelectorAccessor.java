/*
 * Exposes Mob's goalSelector field so other mixins can add AI goals to a mob.
 */
package com.gardeto.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobGoalSelectorAccessor {

    @Accessor("goalSelector")
    GoalSelector espiritualMagic$getGoalSelector();
}
