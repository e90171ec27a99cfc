// Stand-in for Minecraft's GuiEventListener: the mouse events a screen passes on.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * Mouse only; Minecraft's version also handles keys, typing and focus.
 */
public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    default boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
