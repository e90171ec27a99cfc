/*
 * Elements a spell can belong to. Each has a display name, a divine display name and a hex color
 * int. Only PLANT and MOON have divine names that differ from their display names.
 */
package com.gardeto.spell;

public enum SpellElement {
    FIRE("Fuego", "Fuego", 0xFF6A1A),
    ICE("Hielo", "Hielo", 0x9EEBFF),
    WATER("Agua", "Agua", 0x4BA3FF),
    PLANT("Planta", "Naturaleza", 0xA7F06D),
    LIGHTNING("Rayo", "Rayo", 0xFFE45A),
    EARTH("Tierra", "Tierra", 0xB58A55),
    /**
     * AffinityManager refuses BLOOD as a chosen affinity, though several spells still use it as
     * their element.
     */
    BLOOD("Sangre", "Sangre", 0xB3132D),
    MOON("Lunar", "Luna", 0xD9E7FF);

    private final String displayName;
    private final String divineDisplayName;
    private final int color;

    SpellElement(String displayName, String divineDisplayName, int color) {
        this.displayName = displayName;
        this.divineDisplayName = divineDisplayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDivineDisplayName() {
        return divineDisplayName;
    }

    public int getColor() {
        return color;
    }
}
