// Stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

/**
 * Minecraft defines more reasons.
 */
public enum EntitySpawnReason {
    NATURAL,
    COMMAND,
    SPAWN_ITEM_USE,
    TRIGGERED,
    MOB_SUMMONED,
    EVENT
}
