// Stand-in for Fabric API's ClientPlayNetworking: payloads to and from the connected server, through the registered codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public interface Context {
        Minecraft client();
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.serverChannels().contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        if (!canSend(payload.type())) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to this server");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        PayloadTypeRegistry.serverboundPlay().codec(payload.type().id()).encode(buffer, payload);
        Minecraft.getInstance().getConnection().send(payload.type().id(), buffer.unwrap());
    }

    /** Decodes a payload the server sent and hands it to its receiver, as the network thread does. */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier channel, ByteBuf bytes) {
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().codec(channel)
                .decode(new RegistryFriendlyByteBuf(bytes));
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(channel);
        if (handler != null) {
            // The handler runs at once on the calling thread, whereas Fabric API runs play payload
            // handlers on the client thread.
            handler.receive(payload, Minecraft::getInstance);
        }
    }

    private ClientPlayNetworking() {}
}
