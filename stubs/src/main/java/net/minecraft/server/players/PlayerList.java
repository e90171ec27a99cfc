// Stand-in for Minecraft's PlayerList: joins, leaves and respawns; saves player data in <world>/playerdata/<uuid>.json.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.jspecify.annotations.Nullable;

public class PlayerList {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final MinecraftServer server;
    private final Path playerDataDir;
    private final Path advancementsDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.playerDataDir = worldDir.resolve("playerdata");
        this.advancementsDir = worldDir.resolve("advancements");
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void op(GameProfile profile) {
        // Kept in memory only; Minecraft persists operators in ops.json.
        ops.add(profile.id());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.id());
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        UUID uuid = player.getUUID();
        PlayerAdvancements result = advancements.computeIfAbsent(uuid,
                id -> new PlayerAdvancements(advancementsDir.resolve(id + ".json"), player));
        result.setPlayer(player);
        return result;
    }

    // Stand-in for the login sequence: profile, saved data, world, local client, then Fabric's JOIN.
    public ServerPlayer placeNewPlayer(String name, boolean moddedClient) {
        // Refuses a duplicate name; Minecraft instead disconnects the session already online with
        // that profile and lets the new one in.
        if (getPlayerByName(name) != null) {
            throw new IllegalStateException(name + " is already connected");
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        Minecraft minecraft = Minecraft.getInstance();
        boolean local = moddedClient && minecraft.player == null && players.stream().noneMatch(ServerPlayer::isLocalClient);
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, profile, moddedClient, local);
        load(player);
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(player);
        level.addFreshEntity(player);
        players.add(player);
        if (local) {
            LocalPlayer localPlayer = new LocalPlayer(level, profile);
            localPlayer.setId(player.getId());
            minecraft.player = localPlayer;
        }
        PacketSender sender = payload -> ServerPlayNetworking.send(handler.getPlayer(), payload);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, sender, server);
        return player;
    }

    /**
     * No Fabric DISCONNECT event fires here, while the game fires one when a player's connection
     * closes.
     */
    public void remove(ServerPlayer player) {
        save(player);
        player.getAdvancements().save();
        player.discard();
        players.remove(player);
        advancements.remove(player.getUUID());
        if (player.isLocalClient()) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.player = null;
            if (minecraft.screen != null) {
                minecraft.setScreen(null);
            }
        }
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            remove(player);
        }
    }

    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile(), player.hasModdedClient(), player.isLocalClient());
        fresh.setId(player.getId());
        if (player.connection != null) {
            fresh.connection = player.connection;
            fresh.connection.player = fresh;
        }
        // When false (a death), nothing is carried over here; in Minecraft the keepInventory rule
        // still keeps experience and Fabric still copies attachments set to copy on death.
        if (keepAllPlayerData) {
            fresh.experienceLevel = player.experienceLevel;
            fresh.totalExperience = player.totalExperience;
            fresh.experienceProgress = player.experienceProgress;
            AttachmentRegistry.persistentTypes().forEach(type -> copyAttachment(type, player, fresh));
        }
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(player, fresh, keepAllPlayerData);
        player.discard();
        // Keeps the player's place in the list; Minecraft removes the old player and appends the
        // new one at the end.
        players.set(players.indexOf(player), fresh);
        level.addFreshEntity(fresh);
        if (fresh.isLocalClient() && Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.setId(fresh.getId());
        }
        return fresh;
    }

    private static <A> void copyAttachment(AttachmentType<A> type, AttachmentTarget from, AttachmentTarget to) {
        to.setAttached(type, from.getAttached(type));
    }

    private Path dataFile(ServerPlayer player) {
        return playerDataDir.resolve(player.getUUID() + ".json");
    }

    /**
     * Writes JSON; Minecraft stores player data as compressed NBT in playerdata/<uuid>.dat.
     */
    private void save(ServerPlayer player) {
        JsonObject json = new JsonObject();
        json.addProperty("name", player.getGameProfile().name());
        JsonArray pos = new JsonArray();
        pos.add(player.getX());
        pos.add(player.getY());
        pos.add(player.getZ());
        json.add("Pos", pos);
        json.addProperty("XpLevel", player.experienceLevel);
        json.addProperty("XpTotal", player.totalExperience);
        json.addProperty("XpP", player.experienceProgress);
        JsonObject attachments = new JsonObject();
        AttachmentRegistry.persistentTypes().forEach(type -> saveAttachment(type, player, attachments));
        json.add("fabric:attachments", attachments);
        try {
            Files.createDirectories(playerDataDir);
            Files.writeString(dataFile(player), GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + dataFile(player), e);
        }
    }

    private static <A> void saveAttachment(AttachmentType<A> type, AttachmentTarget target, JsonObject out) {
        A value = target.getAttached(type);
        if (value != null) {
            out.add(type.identifier().toString(), type.persistenceCodec().encodeStart(value));
        }
    }

    private void load(ServerPlayer player) {
        Path file = dataFile(player);
        if (!Files.isRegularFile(file)) {
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
        if (json.has("Pos")) {
            JsonArray pos = json.getAsJsonArray("Pos");
            player.setPos(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
        }
        player.experienceLevel = json.has("XpLevel") ? json.get("XpLevel").getAsInt() : 0;
        player.totalExperience = json.has("XpTotal") ? json.get("XpTotal").getAsInt() : 0;
        player.experienceProgress = json.has("XpP") ? json.get("XpP").getAsFloat() : 0.0F;
        JsonObject attachments = json.has("fabric:attachments") ? json.getAsJsonObject("fabric:attachments") : new JsonObject();
        for (AttachmentType<?> type : AttachmentRegistry.persistentTypes()) {
            JsonElement value = attachments.get(type.identifier().toString());
            if (value != null) {
                loadAttachment(type, player, value);
            }
        }
    }

    private static <A> void loadAttachment(AttachmentType<A> type, AttachmentTarget target, JsonElement json) {
        target.setAttached(type, type.persistenceCodec().parse(json));
    }
}
