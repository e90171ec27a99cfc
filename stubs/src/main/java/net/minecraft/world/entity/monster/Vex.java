// Stand-in for Minecraft's Vex: a summoned flyer with a bound origin and a limited life.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's Vex, this stub has no flying move control or charge goal and keeps Monster's
 * walking melee goal.
 */
public class Vex extends Monster {
    private BlockPos boundOrigin;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(14.0D);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4.0D);
        setHealth(getMaxHealth());
    }

    public BlockPos getBoundOrigin() {
        return boundOrigin;
    }

    public void setBoundOrigin(BlockPos boundOrigin) {
        this.boundOrigin = boundOrigin;
    }

    public void setLimitedLife(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }

    @Override
    public void tick() {
        super.tick();
        if (hasLimitedLife && --limitedLifeTicks <= 0 && level() instanceof ServerLevel level) {
            limitedLifeTicks = 20;
            hurtServer(level, level.damageSources().starve(), 1.0F);
        }
    }
}
