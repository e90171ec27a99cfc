// Stand-in for Minecraft's DeltaTracker: the partial tick of a frame (frames come right after ticks here).
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
