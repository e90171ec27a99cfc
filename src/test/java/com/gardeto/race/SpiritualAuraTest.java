/*
 * Tests the K-key spiritual aura, which needs race level 50. Weaker mobs within range get slowness
 * and weakness and take damage, while energy drains. The aura ends on its own after about ten
 * seconds, and the test pins both sides of that end tick.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpiritualAuraTest extends RaceGameTest {
    @Test
    void keyKAuraPressesWeakerEntitiesNearbyForTenSeconds() {
        joinAndChoose("Humano");
        String out = play("/espiritualmagic set_race_level 49", "key K", "tick 2");
        assertTrue(out.contains("[chat Ana] Necesitas nivel de raza 50 para activar el aura espiritual."), out);

        // One slime is placed 3 blocks away, inside the aura, and one 30 blocks away, outside it.
        // The level 60 cap is 200 × 1.02^59 ≈ 643.
        play("/espiritualmagic set_race_level 60", "spawn slime 3 0 0 size 4", "spawn slime 30 0 0 size 4");
        out = play("key K", "tick 2", "/espiritualmagic race", "tick 20", "/espiritualmagic race", "entities");
        assertTrue(out.contains("[chat Ana] Aura espiritual liberada."), out);
        // Energy is still full two ticks after K, and is 10 lower twenty ticks later.
        assertTrue(out.contains("Energia: 643/643") && out.contains("Energia: 633/643"), out);
        assertTrue(out.contains("slime at (3.00, 0.00, 0.00) hp=13.8/16.0 effects=[slowness x3 41t, weakness x2 41t]"), out);
        assertTrue(out.contains("slime at (30.00, 0.00, 0.00) hp=16.0/16.0 goals"), out);

        // 2 + 20 + 170 = 192 ticks is still within the aura. Ten more ticks pass 200, and by then
        // the near slime is gone.
        out = play("tick 170");
        assertFalse(out.contains("se apago"), out);
        out = play("tick 10", "entities");
        assertTrue(out.contains("[chat Ana] Tu aura espiritual se apago."), out);
        assertFalse(out.contains("slime at (3.00"), out);
    }
}
