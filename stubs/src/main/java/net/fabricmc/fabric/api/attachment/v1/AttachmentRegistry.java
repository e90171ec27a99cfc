// Stand-in for Fabric API's AttachmentRegistry: keeps the persistent types so player data can be saved.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> PERSISTENT = new LinkedHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
        if (PERSISTENT.containsKey(id)) {
            throw new IllegalArgumentException("Attachment type " + id + " is already registered");
        }
        AttachmentType<A> type = new AttachmentType<>(id, codec);
        PERSISTENT.put(id, type);
        return type;
    }

    // Stand-in hook: the persistent types, read and written with the player data.
    public static Collection<AttachmentType<?>> persistentTypes() {
        return Collections.unmodifiableCollection(PERSISTENT.values());
    }
}
