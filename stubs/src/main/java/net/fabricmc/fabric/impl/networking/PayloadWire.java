// Stand-in for Fabric's networking internals: the receivers of both sides, and the bytes between them.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.jspecify.annotations.Nullable;

public final class PayloadWire {
    private static final Map<Identifier, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new HashMap<>();
    private static final Map<Identifier, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();

    private PayloadWire() {
    }

    public static boolean registerServerReceiver(CustomPacketPayload.Type<?> type, ServerPlayNetworking.PlayPayloadHandler<?> handler) {
        requireRegistered(PayloadTypeRegistry.serverboundPlay(), type.id(), "serverbound");
        return SERVER_RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean registerClientReceiver(CustomPacketPayload.Type<?> type, ClientPlayNetworking.PlayPayloadHandler<?> handler) {
        requireRegistered(PayloadTypeRegistry.clientboundPlay(), type.id(), "clientbound");
        return CLIENT_RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // A modded client has the mod's client receivers; a vanilla one has none.
    public static boolean canSendToClient(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        // Fabric answers from the channels the client announced; here the answer comes from the
        // player's modded flag plus the client receivers registered in this JVM.
        return player.hasModdedClient() && CLIENT_RECEIVERS.containsKey(type.id());
    }

    public static boolean canSendToServer(CustomPacketPayload.Type<?> type) {
        // Fabric checks the channels the connected server announced; here any server receiver in
        // this JVM counts once a local player is present.
        return localServerPlayer() != null && SERVER_RECEIVERS.containsKey(type.id());
    }

    // Only the local client is simulated: what is sent to any other player is encoded, then dropped.
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = encode(PayloadTypeRegistry.clientboundPlay(), payload, "clientbound");
        try {
            if (!player.isLocalClient()) {
                return;
            }
            CustomPacketPayload received = decode(PayloadTypeRegistry.clientboundPlay(), buf);
            ClientPlayNetworking.PlayPayloadHandler<?> handler = received == null ? null : CLIENT_RECEIVERS.get(received.type().id());
            if (handler != null) {
                // The receiver runs at once on the sending thread, whereas Fabric hands a received
                // payload to the client thread later.
                receive(handler, received, new ClientPlayNetworking.Context(Minecraft.getInstance()));
            }
        } finally {
            buf.release();
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = localServerPlayer();
        if (player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        RegistryFriendlyByteBuf buf = encode(PayloadTypeRegistry.serverboundPlay(), payload, "serverbound");
        try {
            CustomPacketPayload received = decode(PayloadTypeRegistry.serverboundPlay(), buf);
            ServerPlayNetworking.PlayPayloadHandler<?> handler = received == null ? null : SERVER_RECEIVERS.get(received.type().id());
            if (handler != null) {
                // The server receiver also runs synchronously inside the send call, not on the
                // server thread after delivery.
                receive(handler, received, new ServerPlayNetworking.Context(player.getServer(), player));
            }
        } finally {
            buf.release();
        }
    }

    private static @Nullable ServerPlayer localServerPlayer() {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) {
            return null;
        }
        return server.getPlayerList().getPlayers().stream().filter(ServerPlayer::isLocalClient).findFirst().orElse(null);
    }

    private static void requireRegistered(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, Identifier id, String direction) {
        if (registry.get(id) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + id + "\" for " + direction + " play");
        }
    }

    // As the game's custom payload packet: the type id, then the payload's own bytes.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RegistryFriendlyByteBuf encode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry,
                                                  CustomPacketPayload payload, String direction) {
        Identifier id = payload.type().id();
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = registry.get(id);
        if (entry == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + direction + " play");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ByteBufCodecs.STRING_UTF8.encode(buf, id.toString());
        ((StreamCodec) entry.codec()).encode(buf, payload);
        return buf;
    }

    private static @Nullable CustomPacketPayload decode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, RegistryFriendlyByteBuf buf) {
        String id = "?";
        try {
            id = ByteBufCodecs.STRING_UTF8.decode(buf);
            CustomPacketPayload payload = registry.get(Identifier.parse(id)).codec().decode(buf);
            // Leftover bytes or a decode failure only log and drop the payload here; the game
            // instead fails the packet and disconnects.
            if (buf.isReadable()) {
                System.out.println("[net] payload " + id + " was larger than expected, found " + buf.readableBytes() + " bytes extra");
                return null;
            }
            return payload;
        } catch (RuntimeException e) {
            System.out.println("[net] could not decode payload " + id + ": " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(ServerPlayNetworking.PlayPayloadHandler<T> handler,
                                                                CustomPacketPayload payload, ServerPlayNetworking.Context context) {
        handler.receive((T) payload, context);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(ClientPlayNetworking.PlayPayloadHandler<T> handler,
                                                                CustomPacketPayload payload, ClientPlayNetworking.Context context) {
        handler.receive((T) payload, context);
    }
}
