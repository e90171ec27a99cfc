// Stand-in for Minecraft's Player: a game profile, items in hand, experience, and touching entities each tick.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends Avatar {
    private final GameProfile gameProfile;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0D);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1D);
    }

    @Override
    public float getEyeHeight() {
        // Fixed in this stub, while Minecraft's eye height follows the pose and is 1.62 only when
        // standing.
        return 1.62F;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public void tick() {
        super.tick();
        // Minecraft skips this touch pass for a spectator player, which this stub does not check.
        if (isAlive()) {
            AABB reach = getBoundingBox().inflate(1.0D, 0.5D, 1.0D);
            for (Entity entity : level().getEntities(this, reach)) {
                if (!entity.isRemoved()) {
                    entity.playerTouch(this);
                }
            }
        }
    }

    /**
     * Minecraft also adds the amount to the player's score here, which this stub does not.
     */
    public void giveExperiencePoints(int amount) {
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0.0F) {
            float points = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                experienceLevel--;
                experienceProgress = 1.0F + points / getXpNeededForNextLevel();
            } else {
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    @Override
    public String describe() {
        return super.describe() + " player=" + gameProfile.name() + " xp=" + totalExperience + " attributes=" + getAttributes();
    }
}
