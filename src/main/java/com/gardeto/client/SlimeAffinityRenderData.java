/*
 * Holds the render-state key under which a slime's affinity tint reaches the renderer, and maps a
 * slime's entity tags to that tint.
 */
package com.gardeto.client;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.world.entity.monster.Slime;

public final class SlimeAffinityRenderData {

    public static final RenderStateDataKey<Integer> COLOR =
            RenderStateDataKey.create(() -> "espiritual_magic:slime_affinity_color");

    private static final String AFFINITY_PREFIX = "em_affinity_";

    private SlimeAffinityRenderData() {
    }

    /**
     * Only the first tag with the prefix is examined. Its remainder picks the color, so
     * "em_affinity_ICE" gives the ICE color, and an unknown remainder returns empty at once
     * without checking later tags. Matching is case-sensitive, and a slime with no prefixed tag
     * also gets empty.
     */
    public static OptionalInt getColor(Slime slime) {
        for (String tag : slime.entityTags()) {
            if (tag.startsWith(AFFINITY_PREFIX)) {
                return switch (tag.substring(AFFINITY_PREFIX.length())) {
                    case "FIRE" -> OptionalInt.of(0xFFFF5A18);
                    case "ICE" -> OptionalInt.of(0xFF86D8FF);
                    case "WATER" -> OptionalInt.of(0xFF40C8FF);
                    case "PLANT" -> OptionalInt.of(0xFF58C46A);
                    case "LIGHTNING" -> OptionalInt.of(0xFFFFE65A);
                    case "EARTH" -> OptionalInt.of(0xFF8A6A3E);
                    default -> OptionalInt.empty();
                };
            }
        }
        return OptionalInt.empty();
    }
}
