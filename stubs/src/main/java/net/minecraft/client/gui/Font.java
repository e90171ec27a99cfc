// Stand-in for Minecraft's Font: a plain fixed-width font (6 px per character, 9 px lines).
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character is 6 px wide here, unlike Minecraft's per-glyph widths.
        return text.length() * CHAR_WIDTH;
    }
}
