// Stand-in for Minecraft's CustomPacketPayload: a mod payload and its channel type.
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();
    record Type<T extends CustomPacketPayload>(Identifier id) {}

    /**
     * Takes a plain BiConsumer and Function in this stub, where Minecraft's takes its own encoder
     * and decoder interfaces in the same argument order.
     */
    static <B extends FriendlyByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(
            BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return new StreamCodec<>() {
            @Override
            public T decode(B buffer) { return decoder.apply(buffer); }

            @Override
            public void encode(B buffer, T value) { encoder.accept(value, buffer); }
        };
    }
}
