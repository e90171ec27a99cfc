/*
 * Lets callers build a platform button from a plain string label, which is turned into a literal
 * text component, with the default narration attached.
 */
package com.gardeto.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ModButton extends Button {
    protected ModButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public static ModButton create(int x, int y, int width, int height, String label, Button.OnPress onPress) {
        return new ModButton(x, y, width, height, Component.literal(label), onPress);
    }
}
