// Stand-in for Minecraft's StreamEncoder: just what Espiritual Magic calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O output, T value);
}
