/*
 * Three spell shapes with Spanish display labels. SpellManager sends AREA spells to area spawning.
 */
package com.gardeto.spell;

public enum SpellArchetype {
    UTILITY("Utilidad"),
    AREA("En area"),
    PROJECTILE("Proyectil");

    private final String displayName;

    SpellArchetype(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
