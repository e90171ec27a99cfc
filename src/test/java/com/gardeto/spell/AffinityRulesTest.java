/*
 * Sends SelectAffinityPayload straight from the client, bypassing the screen, and reads the
 * server-side result. Choice is refused for humans, demons and sorcerers below level 15. Moon-type
 * and misspelled element names are rejected, and a second choice after one succeeds is refused. A
 * race change to elfo lets a new one be made.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.EspiritualMagic;
import com.gardeto.GameTest;
import com.gardeto.network.SelectAffinityPayload;

import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

/** AffinityManager through the client's SelectAffinityPayload: who may choose, and only once. */
class AffinityRulesTest extends GameTest {
    /**
     * The shared refusal line for a player who may not choose.
     */
    private static final String REFUSED = "No puedes elegir afinidad elemental ahora.";

    private String select(String element) {
        // One tick lets the server handle the payload and answer before the output is read.
        ClientPlayNetworking.send(new SelectAffinityPayload(element));
        return play("tick 1");
    }

    private Optional<SpellElement> affinity() {
        // Reads the data attached to Ana's server player, not the client copy.
        return game.server().getPlayerList().getPlayerByName("Ana").getAttached(EspiritualMagic.PLAYER_RACE).getElementalAffinity();
    }

    @Test
    void onlyHechiceroOrElfoFromLevel15ChoosesOnce() {
        play("join Ana", "/espiritualmagic set_race humano", "/espiritualmagic set_race_level 20");
        assertTrue(select("FIRE").contains(REFUSED));
        play("/espiritualmagic set_race demonio", "/espiritualmagic set_race_level 20");
        assertTrue(select("FIRE").contains(REFUSED));
        play("/espiritualmagic set_race hechicero", "/espiritualmagic set_race_level 14");
        assertTrue(select("FIRE").contains(REFUSED));
        assertEquals(Optional.empty(), affinity());

        play("/espiritualmagic set_race_level 15");
        // BLOOD gets its own message, separate from invalid names.
        assertTrue(select("BLOOD").contains("La sangre no es una afinidad elemental comun."));
        // Names must be the English enum constants, so FUEGO is rejected as invalid.
        assertTrue(select("FUEGO").contains("Afinidad elemental invalida."));
        String out = select("WATER");
        assertTrue(out.contains("Afinidad elemental elegida: Agua.") && out.contains("first_affinity"), out);
        // After WATER is taken, FIRE is refused as a second choice and WATER stays.
        assertTrue(select("FIRE").contains(REFUSED));
        assertEquals(Optional.of(SpellElement.WATER), affinity());

        // Switching to elfo clears the affinity, so ICE can be chosen again at level 15.
        play("/espiritualmagic set_race elfo", "/espiritualmagic set_race_level 15");
        assertTrue(select("ICE").contains("Afinidad elemental elegida: Hielo."));
        assertEquals(Optional.of(SpellElement.ICE), affinity());
    }
}
