/*
 * Lists the seven races a player can have, each with a Spanish display name, a 24-bit RGB color,
 * and a Spanish description.
 */
package com.gardeto.race;

/**
 * RaceAssigner matches incoming choice strings against these constant names, so renaming a
 * constant changes which strings are accepted.
 */
public enum RaceType {
    HUMANO("Humano", 0x4A90D9),
    HECHICERO("Hechicero", 0x9B59B6),
    HECHICERO_SALVAJE("Hechicero Salvaje", 0xFF6B9D),
    DEMONIO("Demonio", 0xC0392B),
    ELFO("Elfo", 0xA7F06D),
    DIOS("Dios", 0xF1C40F),
    PORTADOR_DIVINO("Portador Divino", 0xE67E22);

    private final String displayName;
    private final int color;

    RaceType(String displayName, int color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getColor() {
        return color;
    }

    /**
     * The switch expression has no default, so adding a constant without a case here fails to
     * compile.
     */
    public String getDescription() {
        return switch (this) {
            case HUMANO -> "Potencial latente universal. Con entrenamiento, puedes despertar tu energía espiritual.";
            case HECHICERO -> "Energía espiritual alta. Dominas uno o varios tipos de magia con gran poder.";
            case HECHICERO_SALVAJE -> "Destreza en todos los tipos de magia. Sin limitaciones de afinidad.";
            case DEMONIO -> "Magia demoníaca pura. Tu poder viene del linaje, no del entrenamiento.";
            case ELFO -> "Energía espiritual infinita. Nunca te agotas, aunque tus hechizos son más sutiles.";
            case DIOS -> "Energía divina pura. Base energética enorme y hechizos de escala superior.";
            case PORTADOR_DIVINO -> "Conexión directa con un dios. Canalizas energía divina en hechizos comunes.";
        };
    }
}
