/*
 * Opens the race menu for a human, an elf, a demon and a divine carrier. It checks the level, XP
 * and energy lines, the locked and active ability texts, and whether the spell catalog button is
 * usable with the right trade count.
 */
package com.gardeto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.race.RaceGameTest;

import org.junit.jupiter.api.Test;

class RaceMenuTest extends RaceGameTest {
    @Test
    void menuShowsRaceLevelXpEnergyAbilitiesAndCatalogOnlyForSpellRaces() {
        joinAndChoose("Humano");
        // Thirty XP at level 1 shows as 30 of 75. Scrolling down and printing the screen again
        // brings the lower part of the menu into the output.
        String out = play("xp 30", "tick", "key G", "tick", "screen", "scroll 320 180 -5", "screen");
        assertTrue(out.contains("[screen] open RaceMenuScreen \"Raza espiritual\""), out);
        assertTrue(out.contains("text \"Humano\"") && out.contains("Nivel de raza: 1") && out.contains("30 / 75 XP"), out);
        assertTrue(out.contains("Energia espiritual") && out.contains("200 / 200"), out);
        // Splitting with limit -1 keeps trailing empty parts, so the piece count minus one is
        // exactly how many times the phrase appears. A level-1 human has six locked abilities
        // across both printed screens.
        assertEquals(6, out.split("Habilidad bloqueada", -1).length - 1, out);
        // Humans get the catalog button but it is inactive, shown at 250,268 with size 140x18.
        assertTrue(out.contains("button \"Catalogo de hechizos\" [250,268 140x18] inactive"), out);
        assertTrue(out.contains("Sin catalogo para esta raza"), out);
        // The click at 320,304 closes the menu.
        out = play("click 320 304", "tick");
        assertTrue(out.contains("[screen] closed"), out);

        // A level-50 elf activates abilities with a click at 220,189 and key J, then reopens the
        // menu to see which ones are active and which still wait for a key.
        out = play("/espiritualmagic set_race elfo", "/espiritualmagic set_race_level 50", "tick", "click 220 189", "key J", "tick",
                "key G", "tick", "screen", "scroll 320 180 -5", "screen");
        assertTrue(out.contains("text \"Elfo de Fuego\"") && out.contains("Nivel de raza: 50") && out.contains("Infinita"), out);
        assertTrue(out.contains("Activa - presiona J para desactivar"), out);
        assertTrue(out.contains("Presiona K para activar") && out.contains("Presiona H para activar"), out);
        assertTrue(out.contains("button \"Catalogo de hechizos\" [250,268 140x18] active"), out);
        // Trades come one per five levels, so level 50 gives 10.
        assertTrue(out.contains("Canjes: 10 (1 cada 5 niveles)"), out);
    }

    @Test
    void demonicAndDivineRacesGetTheirOwnLabels() {
        joinAndChoose("Demonio");
        String out = play("/espiritualmagic set_race_level 75", "key G", "tick", "screen", "scroll 320 180 -5", "screen", "esc");
        assertTrue(out.contains("button \"Catalogo demoniaco\" [250,268 140x18] active"), out);
        // Demons use their own catalog label and trade line, and level 75 gives 75 / 5 = 15
        // demonic trades.
        assertTrue(out.contains("Canjes demoniacos: 15") && out.contains("Proyeccion espiritual avanzada"), out);

        out = play("/espiritualmagic set_race portador_divino", "key G", "tick", "screen");
        // A divine carrier shows divine energy at 1000 and its own projection name.
        assertTrue(out.contains("Energia divina") && out.contains("1000 / 1000") && out.contains("Proyeccion divina"), out);
        assertTrue(out.contains("text \"Portador de "), out);
    }
}
