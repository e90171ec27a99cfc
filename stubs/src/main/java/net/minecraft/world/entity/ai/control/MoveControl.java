// Stand-in for Minecraft's MoveControl: moves the mob a plain step toward the wanted position each tick it is asked to.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.hasWanted = true;
    }

    public boolean hasWanted() {
        return hasWanted;
    }

    public void tick() {
        if (!hasWanted) {
            return;
        }
        hasWanted = false;
        Vec3 to = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        double distance = to.length();
        if (distance < 1.0E-4D) {
            return;
        }
        double step = Math.min(distance, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 move = to.scale(step / distance);
        // Position is set directly, through blocks and without gravity; the game only sets speed
        // and lets movement physics move the mob.
        mob.setPos(mob.getX() + move.x, mob.getY() + move.y, mob.getZ() + move.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F);
    }
}
