// Stand-in for Minecraft's PathNavigation: no path finding, a straight line fed to the MoveControl each tick until close.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    protected final Mob mob;
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private boolean moving;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always true here, while Minecraft's moveTo returns false when no path to the spot can be
     * found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speed;
        this.moving = true;
        return true;
    }

    public boolean moveTo(Entity target, double speed) {
        moveTo(target.getX(), target.getY(), target.getZ(), speed);
        this.targetEntity = target;
        return true;
    }

    public boolean isDone() {
        return !moving;
    }

    public void stop() {
        moving = false;
        targetEntity = null;
    }

    public void tick() {
        if (!moving) {
            return;
        }
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                stop();
                return;
            }
            targetX = targetEntity.getX();
            targetY = targetEntity.getY();
            targetZ = targetEntity.getZ();
        }
        if (mob.distanceToSqr(targetX, targetY, targetZ) <= 1.0D) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
    }
}
