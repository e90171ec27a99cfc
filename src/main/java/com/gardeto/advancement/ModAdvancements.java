/*
 * Holds the path names of the mod's advancements and awards one to a server player by looking it
 * up under the espiritual_magic namespace.
 */
package com.gardeto.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancements {

    public static final String FIRST_RACE_LEVEL = "first_race_level";
    public static final String FIRST_SPELL = "first_spell";
    public static final String FIRST_AFFINITY = "first_affinity";
    public static final String BASIC_PROJECTION = "basic_projection";
    public static final String FIRST_SLIME_PET = "first_slime_pet";
    public static final String DIVINE_LINK = "divine_link";

    private ModAdvancements() {
    }

    /**
     * Looks the advancement up by path on the player's server and does nothing if no advancement
     * with that id is loaded. It awards only the criterion named "done".
     */
    public static void grant(ServerPlayer player, String path) {
        AdvancementHolder advancement = player.level().getServer()
                .getAdvancements()
                .get(Identifier.fromNamespaceAndPath("espiritual_magic", path));
        if (advancement != null) {
            player.getAdvancements().award(advancement, "done");
        }
    }
}
