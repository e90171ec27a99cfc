// Stand-in for Minecraft's CompoundTag: just what Espiritual Magic calls; its CODEC writes Gson JSON.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public class CompoundTag implements Tag {
    /**
     * Encodes to Gson JSON, not to NBT through NbtOps as Minecraft's codec does, so a byte is
     * written as a JSON boolean and every JSON number is read back through getAsInt: a ByteTag of
     * 5 returns as 1.
     */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public JsonElement encodeStart(CompoundTag value) {
            return toJson(value);
        }

        @Override
        public CompoundTag parse(JsonElement json) {
            if (fromJson(json) instanceof CompoundTag tag) {
                return tag;
            }
            throw new IllegalArgumentException("Not a compound tag: " + json);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public @Nullable Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public String getStringOr(String key, String defaultValue) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : defaultValue;
    }

    public int getIntOr(String key, int defaultValue) {
        Tag tag = tags.get(key);
        if (tag instanceof IntTag intTag) {
            return intTag.value();
        }
        return tag instanceof ByteTag byteTag ? byteTag.value() : defaultValue;
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        Tag tag = tags.get(key);
        if (tag instanceof ByteTag byteTag) {
            return byteTag.value() != 0;
        }
        return tag instanceof IntTag intTag ? intTag.value() != 0 : defaultValue;
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        // Prints JSON, where Minecraft prints SNBT.
        return toJson(this).toString();
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            JsonObject object = new JsonObject();
            compound.tags.forEach((key, value) -> object.add(key, toJson(value)));
            return object;
        }
        if (tag instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(toJson(value)));
            return array;
        }
        if (tag instanceof StringTag string) {
            return new JsonPrimitive(string.value());
        }
        if (tag instanceof ByteTag bool) {
            return new JsonPrimitive(bool.value() != 0);
        }
        return new JsonPrimitive(((IntTag) tag).value());
    }

    private static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag compound = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(entry -> compound.put(entry.getKey(), fromJson(entry.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(value -> list.add(fromJson(value)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return ByteTag.valueOf(primitive.getAsBoolean());
        }
        return primitive.isNumber() ? IntTag.valueOf(primitive.getAsInt()) : StringTag.valueOf(primitive.getAsString());
    }
}
