// Stand-in for Minecraft's LookControl: turns the mob's head/body toward what it is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected Entity lookAt;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * The speed limits are ignored and the yaw snaps at once; the game turns the head gradually.
     */
    public void setLookAt(Entity target, float yMaxRotSpeed, float xMaxRotAngle) {
        this.lookAt = target;
    }

    public void tick() {
        if (lookAt == null) {
            return;
        }
        double dx = lookAt.getX() - mob.getX();
        double dz = lookAt.getZ() - mob.getZ();
        double dy = lookAt.getEyePosition().y - mob.getEyePosition().y;
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        float xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.setXRot(Math.max(-mob.getMaxHeadXRot(), Math.min(mob.getMaxHeadXRot(), xRot)));
        lookAt = null;
    }
}
