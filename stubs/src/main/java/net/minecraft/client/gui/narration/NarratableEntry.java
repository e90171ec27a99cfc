// Stand-in for Minecraft's NarratableEntry: a marker (there is no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
