/*
 * Exercises spell effects in a running game through the wheel. The first test fills slots 0 to 3
 * at level 50 and checks, in order: a fireball stopped by stone, a clean hit, thorns, a summon
 * that cannot hurt its owner, and an earth wall that lets fireballs through and later reverts. The
 * second test checks that summons pick an enemy slime as their target.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SpellEffectsTest extends SpellGameTest {
    @Test
    void projectileHitsThornsReflectSummonsSpareTheirOwnerAndWallBlocksAreRestored() {
        start("Espinas", "hechicero_salvaje", 50);
        openCatalog();
        play(tile(1), tile(3), "scroll 300 170 -1", "click 320 210", "scroll 300 170 -2", "click 220 210", "tick 2", "esc");
        openLoadout();
        play(slot(0), tile(0), slot(1), tile(1), slot(2), tile(2), slot(3), tile(3), "tick 2", "esc");
        int me = id(play("entities"), "player");
        int target = id(play("spawn slime 0 0 6 size 4"), "slime");
        int attacker = id(play("spawn slime 3 0 0 size 4"), "slime");

        // The stone is placed before the cast and removed right after it, so only this cast meets
        // the wall and the slime keeps full health.
        String out = play("setblock 0 1 3 minecraft:stone") + cast(0, 40) + play("entities", "setblock 0 1 3 minecraft:air");
        assertTrue(out.contains("#" + target + " slime at (0.00, 0.00, 6.00) hp=16.0/16.0"), "a wall stops the fireball: " + out);
        out = cast(0, 40) + play("entities");
        assertTrue(out.contains("#" + target + " slime at (0.00, 0.00, 6.00) fire="), out);
        assertTrue(out.contains("hp=11.0/16.0"), out);

        // A hurt of 2 while thorns are up takes the player from 20 to 18, and takes the attacking
        // slime from 16 to 14, the same 2.
        out = cast(2, 35) + play("hurt " + me + " 2 by " + attacker, "entities");
        assertTrue(out.contains("[sound] block.roots.place") && out.contains("hp=18.0/20.0"), out);
        assertTrue(out.contains("#" + attacker + " slime at (3.00, 0.00, 0.00) hp=14.0/16.0"), out);

        cast(1, 45);
        int stray = id(play("entities"), "stray");
        // The stray's hurt reports false and the player's health stays at 18, so the summon does
        // not damage its owner.
        out = play("hurt " + me + " 3 by " + stray);
        assertTrue(out.contains("[hurt] false #" + me + " player") && out.contains("hp=18.0/20.0"), out);

        out = cast(3, 35) + play("block 0 1 2", "block 2 3 2");
        assertTrue(out.contains("[block] minecraft:dirt\n> block 2 3 2\n[block] minecraft:dirt"), out);
        int behindWall = id(play("spawn slime 0 0 6 size 4"), "slime");
        out = cast(0, 40) + play("entities");
        assertTrue(out.contains("#" + behindWall + " slime at (0.00, 0.00, 6.00) fire=") && out.contains("hp=11.0/16.0"), "a fireball passes the earth wall: " + out);
        // 165 ticks after the wall spell, both checked blocks are back to air.
        out = play("tick 165", "block 0 1 2", "block 2 3 2");
        assertTrue(!out.contains("dirt") && out.contains("[block] minecraft:air"), out);
    }

    @Test
    void summonsTargetNeitherThemselvesNorOtherSummonsButAnEnemyInRange() {
        start("Invierno", "hechicero_salvaje", 50);
        openCatalog();
        play(tile(3), "tick 2", "esc");
        openLoadout();
        play(slot(0), tile(0), "tick 2", "esc");
        cast(0, 200);
        List<String> strays = play("entities").lines().filter(line -> line.contains(" stray at ")).toList();
        assertTrue(strays.size() == 2 && strays.stream().allMatch(line -> line.contains("hp=20.0/20.0 goals=")), strays.toString());

        int slime = id(play("spawn slime 4 0 4 size 4"), "slime");
        strays = play("tick 40", "entities").lines().filter(line -> line.contains(" stray at ")).toList();
        assertTrue(strays.size() == 2 && strays.stream().allMatch(line -> line.contains("target=#" + slime + " ")), strays.toString());
    }
}
