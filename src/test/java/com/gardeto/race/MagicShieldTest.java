package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Drives the magic shield with key H. It checks the refusal below level 35 and the energy drain
 * while up. One 8-point hit is partly absorbed before the shield goes on cooldown, the cooldown
 * shows in chat and in the race menu, and a later hit lands in full.
 */
class MagicShieldTest extends RaceGameTest {
    @Test
    void keyHShieldDrainsAbsorbsOneHitThenCoolsDown() {
        joinAndChoose("Humano");
        String out = play("/espiritualmagic set_race_level 34", "key H", "tick 2");
        assertTrue(out.contains("[chat Ana] Necesitas nivel de raza 35 para invocar el escudo magico."), out);

        // Energy falls from 391 to 386 out of 392 over the 20 ticks between the two race reports.
        out = play("/espiritualmagic set_race_level 35", "key H", "tick 2", "/espiritualmagic race", "tick 20", "/espiritualmagic race");
        assertTrue(out.contains("[chat Ana] Escudo magico invocado."), out);
        assertTrue(out.contains("Energia: 391/392") && out.contains("Energia: 386/392"), out);

        // The regex keeps only the number after # on the player's line of the entity list, which
        // is Ana's entity id for the hurt command.
        String me = play("entities").replaceAll("(?s).*#(\\d+) player.*", "$1");
        // The shield turns an 8-point hit into 6 damage, leaving 14 of 20 health.
        out = play("hurt " + me + " 8");
        assertTrue(out.contains("[chat Ana] El escudo magico absorbio el impacto y entro en cooldown."), out);
        assertTrue(out.contains("[hurt] true #" + me + " player at (0.00, 0.00, 0.00) hp=14.0/20.0"), out);

        // Right after the hit the cooldown reads 20s, both in chat and in the race menu.
        out = play("tick 2", "key H", "tick 2", "key G", "tick", "screen", "esc");
        assertTrue(out.contains("[chat Ana] El escudo magico se esta recomponiendo: 20s."), out);
        assertTrue(out.contains("text \"Recomponiendose\"") && out.contains("text \"20s de cooldown\""), out);

        // Ten ticks later the shield is still recovering, so the next 8-point hit lands in full:
        // 14 minus 8 leaves 6.
        out = play("tick 10", "hurt " + me + " 8");
        assertTrue(out.contains("hp=6.0/20.0"), out);
    }
}
