// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and sending payloads to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadWire;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                 PlayPayloadHandler<T> handler) {
        return PayloadWire.registerClientReceiver(type, handler);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return PayloadWire.canSendToServer(type);
    }

    public static void send(CustomPacketPayload payload) {
        PayloadWire.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client here; Fabric's Context interface also gives the player and a response
     * sender.
     */
    public record Context(Minecraft client) {
    }
}
