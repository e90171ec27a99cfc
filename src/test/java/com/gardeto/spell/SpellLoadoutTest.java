/*
 * Checks the loadout flow: two spells are unlocked at level 10, slots are opened with + and filled
 * from the equip screen, one slot is emptied again, and the wheel shows one filled slot and one
 * empty slot.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpellLoadoutTest extends SpellGameTest {
    @Test
    void equipButtonOpensLoadoutWhereSlotsAreEquippedOrEmptiedAndTheWheelShowsThem() {
        start("Lola", "hechicero", 10);
        openCatalog();
        play(tile(0), tile(1), "tick 2", "esc");
        String out = openLoadout() + play("screen");
        assertTrue(out.contains("[screen] open SpellLoadoutScreen \"Hechizos equipados\""), out);
        // slot(0) clicks 223,154, which is inside this 36x26 button at 205,141; slot(1) clicks
        // 269,154, which lands in the next button at 251,141.
        assertTrue(out.contains("button \"+\" [205,141 36x26] active") && out.contains("Pulsa + para equipar."), out);

        out = play(slot(0), "tick", "screen");
        assertTrue(out.contains("[screen] open SpellEquipScreen \"Elegir hechizo\"") && out.contains("text \"Ranura 1\""), out);
        out = play(tile(1), "tick 2", slot(1), "tick", tile(0), "tick 2", "esc") + openLoadout() + play("screen");
        assertTrue(out.contains("button \"\" [205,141 36x26]") && out.contains("button \"\" [251,141 36x26]"), out);
        out = play(slot(1), "tick", "click 250 228", "tick 2");
        assertTrue(out.contains("open SpellLoadoutScreen"), out);

        out = play("esc", "tick", "key R", "tick", "click 320 58", "screen");
        assertTrue(out.contains("text \"Fireball\"") && out.contains("text \"Click para castear\""), out);
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of "+" texts on the wheel.
        assertEquals(9, out.split("text \"\\+\"", -1).length - 1, out);
        out = play("click 392 81", "screen");
        assertTrue(out.contains("text \"Ranura vacia\""), out);
    }
}
