/*
 * Gives Ana each mod item through the console and checks its translated name and stack size. For
 * the two altars it also checks that the item places the registered block and that both blocks can
 * be set in the world and found by id.
 */
package com.gardeto.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;
import com.gardeto.block.ModBlocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemsAndBlocksTest extends GameTest {
    /**
     * Requires the console to confirm a single item given. It then reads Ana's main hand, which
     * assumes the item lands there in a fresh inventory.
     */
    private ItemStack give(String item) {
        assertTrue(play("give espiritual_magic:" + item).contains("[give] espiritual_magic:" + item + " x1"));
        return game.server().getPlayerList().getPlayerByName("Ana").getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * The name is resolved through the translation key, so these checks use the mod's language
     * data rather than the registry id.
     */
    private static String name(ItemStack stack) {
        return Component.translatable(stack.getItem().getDescriptionId()).getString();
    }

    @Test
    void sugarAppleAndBothAltarsExistWithTheirNames() {
        play("join Ana");
        ItemStack sugar = give("azucar_derretido");
        assertEquals("Azucar derretido", name(sugar));
        // Melted sugar stacks to 64 and the caramel apple to 16.
        assertEquals(64, sugar.getMaxStackSize());
        ItemStack apple = give("manzana_caramelizada");
        assertEquals("Manzana caramelizada", name(apple));
        assertEquals(16, apple.getMaxStackSize());

        ItemStack challenge = give("challenge_altar");
        assertEquals("Altar del desafio", name(challenge));
        // Each altar item is a BlockItem whose block is the very instance held in ModBlocks.
        assertSame(ModBlocks.CHALLENGE_ALTAR, ((BlockItem) challenge.getItem()).getBlock());
        ItemStack link = give("link_altar");
        assertEquals("Altar del vinculo", name(link));
        assertSame(ModBlocks.LINK_ALTAR, ((BlockItem) link.getItem()).getBlock());

        String out = play("setblock 1 0 0 espiritual_magic:challenge_altar", "setblock 2 0 0 espiritual_magic:link_altar",
                "block 1 0 0", "block 2 0 0");
        assertTrue(out.contains("[block] espiritual_magic:challenge_altar") && out.contains("[block] espiritual_magic:link_altar"), out);
        // Looking the link altar up by id in the block registry gives the same translated name as
        // its item.
        assertEquals("Altar del vinculo", Component.translatable(
                BuiltInRegistries.BLOCK.getValue(Identifier.parse("espiritual_magic:link_altar")).getDescriptionId()).getString());
    }
}
