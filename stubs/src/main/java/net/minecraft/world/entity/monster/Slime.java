// Stand-in for Minecraft's Slime: a size that sets health, damage and box; touching a player hurts unless tiny.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        setSize(1, true);
    }

    /** Mixin target (TAIL); called from Mob's constructor. */
    @Override
    protected void registerGoals() {
    }

    /**
     * Minecraft's setSize also sets the experience reward to the size, which this stub leaves
     * unchanged.
     */
    public void setSize(int size, boolean resetHealth) {
        this.size = Math.max(1, Math.min(127, size));
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(this.size * this.size);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.2F + 0.1F * this.size);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(this.size);
        if (resetHealth) {
            setHealth(getMaxHealth());
        }
    }

    public int getSize() {
        return size;
    }

    public boolean isTiny() {
        return size <= 1;
    }

    @Override
    protected float getDimensionScale() {
        return size;
    }

    @Override
    public int getMaxHeadXRot() {
        return 0;
    }

    /** Mixin target (HEAD, cancellable). */
    @Override
    public void playerTouch(Player player) {
        if (!isTiny()) {
            dealDamage(player);
        }
    }

    /**
     * Minecraft also requires the player to be in melee range and in line of sight, and varies the
     * sound pitch; this stub does neither.
     */
    protected void dealDamage(Player player) {
        if (isAlive() && level() instanceof ServerLevel level
                && player.hurtServer(level, level.damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.SLIME_ATTACK, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    @Override
    public String describe() {
        return super.describe() + " size=" + size;
    }
}
