/*
 * Runs the /espiritualmagic subcommands through the scripted game and checks their chat, command
 * and error output. It covers a player without operator rights, race and level changes, projection
 * drain, tab suggestions, and the rule that a god subrace is held by one player at a time. Divine
 * elements are reserved in a static set of RaceAssigner that outlives a single test, so the first
 * test clears it first and each test frees what it took before it ends.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RaceCommandsTest extends RaceGameTest {
    private static final String NO_RACE = "Todavia no tienes raza espiritual asignada.";

    @Test
    void commandsChangeAndShowTheRace() {
        // Clears god reservations left by earlier tests in the same JVM, so that diosa_luna is
        // free for Ana.
        freeGodElements();
        play("join Ana", "join Bob", "tick 2");
        String out = play("as Bob /espiritualmagic set_race dios", "as Bob /espiritualmagic fill_energy",
                "as Bob /espiritualmagic race", "as Bob suggest /espiritualmagic s", "op Bob");
        // Bob is not an operator, so the two admin subcommands fail as bad arguments. The info
        // command still answers, and the suggestion list for him is empty.
        assertEquals(2, out.split("\\[cmd-error Bob] Incorrect argument for command", -1).length - 1, out);
        assertTrue(out.contains("[cmd Bob] " + NO_RACE) && out.contains("[suggest] \n"), out);
        // set_race resets the level to 1, then add_race_level 4 gives 5 and set_race_level gives
        // 25. The cap at level 25 is 500 × 1.02^24 ≈ 804.
        out = play("/espiritualmagic set_race hechicero", "/espiritualmagic add_race_level 4",
                "/espiritualmagic set_race_level 25", "/espiritualmagic race", "/espiritualmagic toggle_projection",
                "tick 8", "/espiritualmagic race", "/espiritualmagic fill_energy", "/espiritualmagic race");
        assertTrue(out.contains("[cmd Ana] Raza espiritual cambiada a Hechicero. Nivel reiniciado a 1. Energia: 500/500"), out);
        assertTrue(out.contains("[cmd Ana] Nivel de raza actualizado a 5"), out);
        assertTrue(out.contains("[cmd Ana] Nivel de raza establecido en 25"), out);
        assertTrue(out.contains("[chat Ana] Proyeccion de energia activada."), out);
        // Eight ticks of active projection took 2 energy (804 to 802) before fill_energy restores
        // it.
        assertTrue(out.contains("Raza: Hechicero | Nivel: 25 | Energia: 802/804"), out);
        assertTrue(out.contains("[cmd Ana] Energia espiritual rellenada."), out);
        // The count of 2 is for the race line after fill_energy and the one before it in the same
        // script step.
        assertEquals(2, out.split("Raza: Hechicero \\| Nivel: 25 \\| Energia: 804/804", -1).length - 1, out);

        out = play("suggest /espiritualmagic set_race d", "suggest /espiritualmagic s");
        assertTrue(out.contains("[suggest] demonio, dios, diosa_luna, portador_divino"), out);
        assertTrue(out.contains("[suggest] set_race, set_race_level"), out);

        // Ana takes the moon goddess first, so Bob's identical request is refused as already
        // taken.
        out = play("/espiritualmagic set_race diosa_luna", "as Bob /espiritualmagic set_race diosa_luna");
        assertTrue(out.contains("[cmd Ana] Raza espiritual cambiada a Diosa de la Luna. Nivel reiniciado a 1. Energia: 1000/1000"), out);
        assertTrue(out.contains("[cmd-error Bob] La subraza Diosa de la Luna ya esta tomada en este servidor."), out);
        // reset_race releases the subrace at once, so Bob's retry in the same script succeeds.
        out = play("/espiritualmagic reset_race", "/espiritualmagic race", "as Bob /espiritualmagic set_race diosa_luna");
        assertTrue(out.contains("[cmd Ana] Raza espiritual reiniciada. Reconecta para recibir una nueva."), out);
        assertTrue(out.contains("[cmd Ana] " + NO_RACE), out);
        assertTrue(out.contains("[cmd Bob] Raza espiritual cambiada a Diosa de la Luna."), out);
        // After a reset, Ana gets the choice screen again on her next join. Bob resets at the end
        // so the element is not left reserved for later tests.
        out = play("leave Ana", "join Ana", "tick 2", "as Bob /espiritualmagic reset_race");
        assertTrue(out.contains("[screen] open RaceChoiceScreen"), out);
    }

    @Test
    void commandErrors() {
        play("join Ana", "tick 2");
        String out = play("/espiritualmagic race", "/espiritualmagic fill_energy", "/espiritualmagic add_race_level 2",
                "/espiritualmagic set_race_level 3", "/espiritualmagic toggle_projection", "/espiritualmagic set_race enano",
                "/espiritualmagic set_race portador", "/espiritualmagic reset_race");
        assertTrue(out.contains("[cmd Ana] " + NO_RACE), out);
        // fill_energy, add_race_level and set_race_level fail as errors, while toggle_projection
        // answers in chat.
        assertEquals(3, out.split("\\[cmd-error Ana] " + NO_RACE, -1).length - 1, out);
        assertTrue(out.contains("[chat Ana] " + NO_RACE), out);
        // Both enano and portador are rejected. Only the full token portador_divino names that
        // race.
        assertEquals(2, out.split("\\[cmd-error Ana] Raza invalida\\. Usa: humano, hechicero, hechicero_salvaje, "
                + "demonio, elfo, dios, diosa_luna o portador_divino\\.", -1).length - 1, out);
        // reset_race succeeds even when no race is assigned.
        assertTrue(out.contains("[cmd Ana] Raza espiritual reiniciada."), out);

        out = play("/espiritualmagic set_race humano", "/espiritualmagic add_race_level 0",
                "/espiritualmagic set_race_level -3", "/espiritualmagic toggle_projection", "/espiritualmagic race");
        // The level arguments have a floor of 1, which is enforced by the integer argument type.
        assertTrue(out.contains("[cmd-error Ana] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[cmd-error Ana] Integer must not be less than 1, found -3"), out);
        assertTrue(out.contains("[chat Ana] Necesitas nivel de raza 25 para activar la proyeccion de energia basica."), out);
        assertTrue(out.contains("[cmd Ana] Raza: Humano | Nivel: 1 | Energia: 200/200"), out);
    }
}
