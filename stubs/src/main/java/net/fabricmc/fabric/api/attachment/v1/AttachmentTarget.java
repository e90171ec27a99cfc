// Stand-in for Fabric API's AttachmentTarget: implemented by Entity, which keeps the values in a map.
package net.fabricmc.fabric.api.attachment.v1;

import org.jspecify.annotations.Nullable;

public interface AttachmentTarget {
    <A> @Nullable A getAttached(AttachmentType<A> type);

    <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value);

    <A> @Nullable A removeAttached(AttachmentType<A> type);
}
