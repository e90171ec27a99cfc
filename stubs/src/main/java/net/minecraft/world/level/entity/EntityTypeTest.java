// Stand-in for Minecraft's EntityTypeTest: just what Espiritual Magic calls (an EntityType picks its own entities).
package net.minecraft.world.level.entity;

/**
 * Lacks getBaseClass, unlike Minecraft's.
 */
public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
