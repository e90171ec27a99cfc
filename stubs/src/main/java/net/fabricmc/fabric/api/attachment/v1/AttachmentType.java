// Stand-in for Fabric API's AttachmentType: an id and, when persistent, the codec that saves it.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/**
 * Fabric API makes this an interface, with initializer and copy-on-death settings too.
 */
public final class AttachmentType<A> {
    private final Identifier identifier;
    private final @Nullable Codec<A> persistenceCodec;

    AttachmentType(Identifier identifier, @Nullable Codec<A> persistenceCodec) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
    }

    public Identifier identifier() {
        return identifier;
    }

    public @Nullable Codec<A> persistenceCodec() {
        return persistenceCodec;
    }

    public boolean isPersistent() {
        return persistenceCodec != null;
    }

    @Override
    public String toString() {
        return "AttachmentType[" + identifier + "]";
    }
}
