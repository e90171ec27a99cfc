package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Drives the projection with key J. It checks the refusal below level 25, then the armor and
 * attack modifiers, the overlay layer and the energy drain once active. It also checks that
 * everything is removed when switched off, and the larger advanced modifiers a level-75 divine
 * carrier gets.
 */
class EnergyProjectionTest extends RaceGameTest {
    @Test
    void keyJTogglesProjectionWithModifiersDrainAndLayers() {
        joinAndChoose("Humano");
        // Level 24 is one short of the gate, so the key only brings the refusal message.
        String out = play("/espiritualmagic set_race_level 24", "key J", "tick 2");
        assertTrue(out.contains("[chat Ana] Necesitas nivel de raza 25 para activar la proyeccion de energia basica."), out);

        // The two race reports are 20 ticks apart. Energy falls from 321 to 316 out of 322 between
        // them.
        out = play("/espiritualmagic set_race_level 25", "key J", "tick 2", "status", "submits", "/espiritualmagic race", "tick 20", "/espiritualmagic race");
        assertTrue(out.contains("[chat Ana] Proyeccion de energia activada."), out);
        assertTrue(out.contains("armor=4.0 (espiritual_magic:basic_projection_armor +4.0)"), out);
        // Attack damage reads 3.0 because the +2.0 modifier sits on the base of 1.0 seen once it
        // is removed.
        assertTrue(out.contains("attack_damage=3.0 (espiritual_magic:basic_projection_attack +2.0)"), out);
        assertTrue(out.contains("entity_translucent_emissive(espiritual_magic:textures/entity/proyeccion_basica.png)"), out);
        assertTrue(out.contains("Energia: 321/322") && out.contains("Energia: 316/322"), out);

        // Toggling off removes both modifiers and every projection texture from the submitted
        // render layers.
        out = play("key J", "tick 2", "status", "submits");
        assertTrue(out.contains("[chat Ana] Proyeccion de energia desactivada."), out);
        assertTrue(out.contains("armor=0.0, attack_damage=1.0"), out);
        assertFalse(out.contains("proyeccion"), out);

        // A level-75 divine carrier gets the advanced projection instead: +24 armor, +12 attack
        // for 13.0, and an overlay submitted per body part such as the left arm.
        out = play("/espiritualmagic set_race portador_divino", "/espiritualmagic set_race_level 75", "key J", "tick 2", "status", "submits");
        assertTrue(out.contains("armor=24.0 (espiritual_magic:advanced_projection_armor +24.0)"), out);
        assertTrue(out.contains("attack_damage=13.0 (espiritual_magic:advanced_projection_attack +12.0)"), out);
        assertTrue(out.contains("part left_arm entity_translucent_emissive(espiritual_magic:textures/entity/proyeccion_avanzada_overlay.png)"), out);
    }
}
