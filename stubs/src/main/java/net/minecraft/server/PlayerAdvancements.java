// Stand-in for Minecraft's PlayerAdvancements: the criteria a player earned, saved in <world>/advancements/<uuid>.json.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path playerSavePath;
    private final Map<Identifier, Set<String>> progress = new LinkedHashMap<>();
    private final Set<Identifier> done = new LinkedHashSet<>();
    private ServerPlayer player;

    public PlayerAdvancements(Path playerSavePath, ServerPlayer player) {
        this.playerSavePath = playerSavePath;
        this.player = player;
        load();
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public boolean award(AdvancementHolder advancement, String criterionKey) {
        if (!advancement.criteria().contains(criterionKey) || done.contains(advancement.id())) {
            return false;
        }
        Set<String> granted = progress.computeIfAbsent(advancement.id(), id -> new LinkedHashSet<>());
        if (!granted.add(criterionKey)) {
            return false;
        }
        // Requires every criterion here; Minecraft checks the advancement's requirements, which
        // can accept any one criterion of a group.
        if (granted.containsAll(advancement.criteria())) {
            done.add(advancement.id());
            // Only prints to standard output; Minecraft also grants the advancement's rewards and
            // may announce it in chat.
            System.out.println("[advancement " + player.getGameProfile().name() + "] " + advancement.id());
        }
        return true;
    }

    // Stand-in hook for the console's `status`: the ids of the completed advancements.
    public Collection<Identifier> getDoneAdvancements() {
        return List.copyOf(done);
    }

    public void save() {
        JsonObject json = new JsonObject();
        progress.forEach((id, criteria) -> {
            JsonObject entry = new JsonObject();
            // Criteria are saved as a plain name list; Minecraft's file maps each criterion to the
            // date it was obtained and adds a DataVersion.
            JsonArray names = new JsonArray();
            criteria.forEach(names::add);
            entry.add("criteria", names);
            entry.addProperty("done", done.contains(id));
            json.add(id.toString(), entry);
        });
        try {
            Files.createDirectories(playerSavePath.getParent());
            Files.writeString(playerSavePath, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + playerSavePath, e);
        }
    }

    private void load() {
        if (!Files.isRegularFile(playerSavePath)) {
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(Files.readString(playerSavePath)).getAsJsonObject();
            json.entrySet().forEach(entry -> {
                Identifier id = Identifier.parse(entry.getKey());
                JsonObject value = entry.getValue().getAsJsonObject();
                List<String> criteria = new ArrayList<>();
                value.getAsJsonArray("criteria").forEach(name -> criteria.add(name.getAsString()));
                progress.put(id, new LinkedHashSet<>(criteria));
                if (value.get("done").getAsBoolean()) {
                    done.add(id);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + playerSavePath, e);
        }
    }
}
