// Stand-in for Fabric's HudElementRegistry: an ordered list of HUD elements, drawn each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private record Entry(Identifier id, HudElement element) {
    }

    private static final List<Entry> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier afterThis, Identifier id, HudElement element) {
        for (Entry entry : ELEMENTS) {
            if (entry.id().equals(id)) throw new IllegalArgumentException("Duplicate HUD element " + id);
        }
        int index = ELEMENTS.size();
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).id().equals(afterThis)) index = i + 1;
        }
        ELEMENTS.add(index, new Entry(id, element));
    }

    // Stand-in hook: draws every registered element, in order (vanilla elements are not drawn here).
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Entry entry : List.copyOf(ELEMENTS)) {
            entry.element().extractRenderState(graphics, deltaTracker);
        }
    }
}
