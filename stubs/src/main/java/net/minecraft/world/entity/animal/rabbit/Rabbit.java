// Stand-in for Minecraft's Rabbit: a small animal the mod summons.
package net.minecraft.world.entity.animal.rabbit;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Rabbit registers its own goals, such as panicking and raiding carrots, but this stub
 * adds none.
 */
public class Rabbit extends PathfinderMob {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(3.0D);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3D);
        setHealth(getMaxHealth());
    }
}
