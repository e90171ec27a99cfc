/*
 * Follows one pet from taming through following to element absorption. It checks the too-big
 * refusal, one apple used per tame, teleporting back when the owner is far away, and finding ore
 * under a stone roof. The absorbed element, read from chat, selects the expected potion effect and
 * colour layer.
 */
package com.gardeto.slime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SlimePetTest extends GameTest {
    /**
     * Maps each element name printed in chat to the effect the pet must carry and the hex colour
     * of its render layer.
     */
    private static final Map<String, String[]> EFFECT_AND_COLOUR = Map.of(
            "Fuego", new String[] {"fire_resistance", "ff5a18"}, "Hielo", new String[] {"resistance", "86d8ff"},
            "Agua", new String[] {"water_breathing", "40c8ff"}, "Planta", new String[] {"regeneration", "58c46a"},
            "Rayo", new String[] {"speed x2", "ffe65a"}, "Tierra", new String[] {"resistance x2", "8a6a3e"});

    private Entity entity(int id) {
        return game.server().overworld().getEntity(id);
    }

    @Test
    void tinySlimeIsTamedFollowsAndTakesAnOreElementInACave() {
        play("join Ana", "give espiritual_magic:manzana_caramelizada 3");
        int big = id(play("spawn slime 3 0 3 size 2"), "slime");
        assertTrue(play("use " + big).contains("Este slime es demasiado grande para domesticarlo."));
        int pet = id(play("spawn slime 2 0 0 size 1"), "slime");
        String out = play("use " + pet);
        assertTrue(out.contains("[chat Ana] Has domesticado un slime."), out);
        assertTrue(out.contains("[advancement Ana] espiritual_magic:first_slime_pet"), out);
        // Three apples, minus none for the refused big slime and one for the tame, leaves 2.
        assertEquals(2, game.server().getPlayerList().getPlayerByName("Ana").getItemInHand(InteractionHand.MAIN_HAND).getCount());

        play("tp 10 0 0", "tick 20");
        assertTrue(entity(pet).getX() > 4, "the pet follows its owner: " + entity(pet).position());
        // An offset of (15, 0, -15) is about 21.2 blocks away, past the 18 block limit, so the pet
        // is teleported next to Ana.
        Vec3 far = entity(pet).position().add(15, 0, -15);
        play("tp " + far.x + " 0 " + far.z, "tick 1");
        assertTrue(entity(pet).position().distanceTo(far) < 1.0, "past 18 blocks the pet is teleported back: " + entity(pet).position());
        // A 30 block move along one axis also triggers the teleport.
        far = far.add(30, 0, 0);
        play("tp " + far.x + " 0 " + far.z, "tick 1");
        assertTrue(entity(pet).position().distanceTo(far) < 1.0, "also from 30 blocks along one axis: " + entity(pet).position());

        int x = (int) Math.floor(far.x);
        int z = (int) Math.floor(far.z);
        // Stone 5 blocks overhead makes a cave, and iron ore 6 blocks to the side gives the pet
        // something to absorb.
        play("setblock " + x + " 5 " + z + " minecraft:stone", "setblock " + (x + 6) + " 0 " + z + " minecraft:iron_ore");
        out = play("tick 100");
        Matcher m = Pattern.compile("Tu slime absorbio el elemento (\\w+)\\.").matcher(out);
        assertTrue(m.find(), out);
        String[] expected = EFFECT_AND_COLOUR.get(m.group(1));
        // The pet's effects must start with the effect mapped to the element named in chat.
        assertTrue(entity(pet).describe().matches(".*effects=\\[" + expected[0] + " \\d+t.*"), entity(pet).describe());
        out = play("submits");
        // The render submit list must show the pet's emissive layer in the element's colour.
        assertTrue(out.contains("slime #" + pet + " order 2: model SlimeModel entity_translucent_emissive")
                && out.contains(expected[1]), "the element's colour layer is submitted:\n" + out);
    }
}
