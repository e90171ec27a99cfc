/*
 * AI goal that moves a pet slime back to its owner once it strays more than 4 blocks and keeps it
 * following until it is within 2.5. canUse looks up and caches the owner through SlimePetManager;
 * canContinueToUse and tick reuse that owner, and stop clears it.
 */
package com.gardeto.slime;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Slime;

public class SlimePetFollowOwnerGoal extends Goal {
    private final Slime slime;
    private ServerPlayer owner;

    public SlimePetFollowOwnerGoal(Slime slime) {
        this.slime = slime;
        // Claiming MOVE, LOOK and JUMP keeps other goals that use those controls from running at
        // the same time as this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (!(slime.level() instanceof ServerLevel level) || !SlimePetManager.isPet(slime)) {
            return false;
        }

        this.owner = SlimePetManager.getOwner(level, slime).orElse(null);
        // 16 is 4 squared. Starting above 4 blocks but stopping only inside 2.5 (6.25 squared)
        // leaves a gap, so the goal doesn't flicker on and off at a single distance.
        return owner != null && owner.isAlive() && slime.distanceToSqr(owner) > 16.0D;
    }

    @Override
    public boolean canContinueToUse() {
        // Ownership is checked again on each check, so if the slime stops being owned by the
        // cached player the goal ends.
        return owner != null
                && owner.isAlive()
                && SlimePetManager.isOwnedBy(slime, owner)
                && slime.distanceToSqr(owner) > 6.25D;
    }

    @Override
    public void stop() {
        this.owner = null;
        slime.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) {
            return;
        }

        // Clears any attack target on every tick while following, so the slime isn't pulled away
        // from the owner.
        slime.setTarget(null);
        slime.getLookControl().setLookAt(owner, 10.0F, slime.getMaxHeadXRot());
        double distanceSq = slime.distanceToSqr(owner);
        // Beyond 12 blocks (144 is 12 squared) only a straight-line move target at speed 1.25 is
        // set, with no pathfinding. Closer in, it paths at 1.05 and also sets the move target.
        if (distanceSq > 144.0D) {
            slime.getMoveControl().setWantedPosition(owner.getX(), owner.getY(), owner.getZ(), 1.25D);
            return;
        }

        slime.getNavigation().moveTo(owner, 1.05D);
        slime.getMoveControl().setWantedPosition(owner.getX(), owner.getY(), owner.getZ(), 1.05D);
    }
}
