// Stand-in for Minecraft's NBT Tag: just what Espiritual Magic calls.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
