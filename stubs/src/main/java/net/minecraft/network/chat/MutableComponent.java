// Stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import org.jspecify.annotations.Nullable;

public class MutableComponent implements Component {
    private final @Nullable String text;
    private final @Nullable String key;
    private final Object[] args;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        return text != null ? text : Language.getInstance().format(key, args);
    }

    /**
     * Plain text here; Minecraft's toString gives a debug form of contents and style.
     */
    @Override
    public String toString() {
        return getString();
    }
}
