// Stand-in for Fabric's VanillaHudElements: the ids of vanilla HUD elements (none are drawn here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    /**
     * Only the hotbar id exists here, while Fabric's class has one id for each vanilla HUD
     * element.
     */
    public static final Identifier HOTBAR = Identifier.fromNamespaceAndPath("minecraft", "hotbar");

    private VanillaHudElements() {
    }
}
