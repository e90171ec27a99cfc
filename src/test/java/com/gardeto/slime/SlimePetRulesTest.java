/*
 * Checks slime taming: only a size 1 slime can be tamed, and only with the mod's caramelized
 * apple. A refused apple stays in the hand. A grown pet does not damage its owner but does damage
 * others. A pet gains no element under open sky, or in a cave without ore. Pets are found again by
 * entity id in the overworld after each scripted step.
 */
package com.gardeto.slime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Slime;

import org.junit.jupiter.api.Test;

class SlimePetRulesTest extends GameTest {
    /**
     * Casts without a check, so an id that is not a slime fails with ClassCastException.
     */
    private Slime slime(int id) {
        return (Slime) game.server().overworld().getEntity(id);
    }

    @Test
    void onlyATinySlimeAndOnlyWithTheApple() {
        play("join Ana");
        int tiny = id(play("spawn slime 2 0 0 size 1"), "slime");
        // A plain vanilla apple does nothing, even on a size 1 slime.
        String out = play("give minecraft:apple", "use " + tiny);
        assertFalse(out.contains("domesticado") || SlimePetManager.isPet(slime(tiny)), out);

        int big = id(play("spawn slime 2 0 2 size 2"), "slime");
        // A size 2 slime refuses the caramelized apple.
        out = play("give espiritual_magic:manzana_caramelizada 2", "use " + big);
        assertTrue(out.contains("Este slime es demasiado grande para domesticarlo."), out);
        assertFalse(out.contains("first_slime_pet") || SlimePetManager.isPet(slime(big)), out);
        // Both apples are still in hand, so a refusal does not consume one.
        assertEquals(2, player("Ana").getItemInHand(InteractionHand.MAIN_HAND).getCount(), "a refused apple is kept");
    }

    @Test
    void aPetSparesItsOwnerButNotOthers() {
        play("join Ana", "join Bob vanilla", "tick 1");
        int pet = id(play("spawn slime 0 0 0 size 1"), "slime");
        play("give espiritual_magic:manzana_caramelizada", "use " + pet);
        assertTrue(SlimePetManager.isOwnedBy(slime(pet), player("Ana")));
        assertFalse(SlimePetManager.isOwnedBy(slime(pet), player("Bob")));

        // The size and tick count let contact damage apply. Ana's health staying at 20 shows the
        // owner is spared, while Bob loses health.
        slime(pet).setSize(3, true); // a grown pet: tiny slimes never hurt, so only a big one shows the mixin
        play("tick 5");
        assertEquals(20.0F, player("Ana").getHealth(), "SlimePetDamageMixin: the pet does not hurt its owner");
        assertTrue(player("Bob").getHealth() < 20.0F, "another player touching it is hurt");
    }

    @Test
    void noElementOutsideACaveOrWithoutOre() {
        play("join Ana", "give espiritual_magic:manzana_caramelizada");
        int pet = id(play("spawn slime 2 0 0 size 1"), "slime");
        play("use " + pet, "setblock 8 0 0 minecraft:iron_ore");
        String out = play("tick 100");
        // With the ore under open sky, the pet gains no element tag. Element tags are those
        // starting with em_, other than the owner and pet tags.
        assertFalse(out.contains("absorbio") || slime(pet).entityTags().stream().anyMatch(t -> t.startsWith("em_")
                && !t.startsWith("em_owner_") && !t.equals("em_slime_pet")), "open sky: no seeking\n" + out);

        // A stone roof makes a cave but there is no ore, so no element is absorbed.
        play("setblock 8 0 0 minecraft:air", "setblock 0 5 0 minecraft:stone");
        out = play("tick 100");
        assertFalse(out.contains("absorbio"), "a cave without ore gives no element\n" + out);
        // The tick output must still mention enchant.
        assertTrue(out.contains("enchant"), out);
    }
}
