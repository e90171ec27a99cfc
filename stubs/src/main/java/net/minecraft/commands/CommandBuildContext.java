// Stand-in for Minecraft's CommandBuildContext: passed to command registration, nothing read from it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
