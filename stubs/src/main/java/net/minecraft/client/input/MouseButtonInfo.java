// Stand-in for Minecraft's MouseButtonInfo: which button, which modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
