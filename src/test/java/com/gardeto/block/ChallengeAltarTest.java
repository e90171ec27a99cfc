/*
 * Drives the challenge altar through its screen: Ana opens it, reads the warning text and presses
 * Desafiar, which applies Bad Omen II. A second player, Bob, using the same altar gets the message
 * about being about to start the challenge.
 */
package com.gardeto.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;

import org.junit.jupiter.api.Test;

class ChallengeAltarTest extends GameTest {
    @Test
    void desafiarGivesBadOmenTwoNearTheAltar() {
        play("join Ana", "join Bob vanilla", "setblock 3 0 0 espiritual_magic:challenge_altar");
        String out = play("block 3 0 0", "useblock 3 0 0", "tick 1", "screen");
        assertTrue(out.contains("[block] espiritual_magic:challenge_altar"), out);
        assertTrue(out.contains("[screen] open ChallengeAltarScreen \"Desafio de los dioses\""), out);
        assertTrue(out.contains("Si aceptas, el altar marcara tu destino con Mal Presagio II."), out);
        assertTrue(out.contains("button \"Desafiar\" [330,223 142x24] active"), out);

        // The click at 400,230 lands inside the Desafiar button listed at 330,223 with size
        // 142x24. That button spans x 330 to 472 and y 223 to 247.
        out = play("click 400 230", "tick 2", "status");
        assertTrue(out.contains("[chat Ana] El desafio de los dioses ha comenzado."), out);
        assertTrue(out.contains("effects=[bad_omen x2 "), out);

        out = play("as Bob useblock 3 0 0", "tick 1");
        assertTrue(out.contains("[chat Bob] Estas por empezar el desafio de los dioses."), out);
    }
}
