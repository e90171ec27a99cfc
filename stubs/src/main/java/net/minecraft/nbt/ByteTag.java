// Stand-in for Minecraft's ByteTag: what CompoundTag.putBoolean stores.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public ByteTag copy() {
        return this;
    }
}
