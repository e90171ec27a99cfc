// Stand-in for Minecraft's KeyMapping: a named key that counts its presses until consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int keyCode;
    private final Category category;
    private int clickCount;

    /**
     * type is ignored here, unlike Minecraft, which tells keyboard keys from mouse buttons by it;
     * only the key code is matched.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    // Stand-in hook (Fabric's KeyMappingHelper puts mod mappings into the options like this).
    public static void register(KeyMapping mapping) {
        for (KeyMapping other : ALL) {
            if (other.name.equals(mapping.name)) throw new IllegalStateException("Duplicate key mapping " + mapping.name);
        }
        ALL.add(mapping);
    }

    // Stand-in hook: the key was pressed once; returns false when nothing is bound to it.
    public static boolean click(int keyCode) {
        boolean bound = false;
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) {
                mapping.clickCount++;
                bound = true;
            }
        }
        return bound;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new HashSet<>();

        public static Category register(Identifier id) {
            if (!REGISTERED.add(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            return new Category(id);
        }
    }
}
