// Stand-in for Minecraft's StreamDecoder: just what Espiritual Magic calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I input);
}
