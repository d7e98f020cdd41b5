/*
 * Defines the request and reply for repeating a trade in the open merchant menu. The client sends
 * its request id, the menu id, the menu's state id and the offer index, and the server replies
 * with the same id and a batch count. Both codecs write and read plain varints in the same field
 * order, and register must run before either payload is used.
 */
package dev.stow.companion.protocol;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Payloads for repeating a trade in the open merchant menu. */
public final class MerchantTradeProtocol {
  /**
   * Read and set only inside the synchronized register, so repeated calls leave the registrations
   * as they are.
   */
  private static boolean registered;

  public record Request(int id, int menuId, int stateId, int offer)
      implements CustomPacketPayload {
    public static final Type<Request> TYPE =
        new Type<>(Identifier.parse("stow:merchant_trade_v1"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
        CustomPacketPayload.codec(
            (request, buffer) -> {
              buffer.writeVarInt(request.id);
              buffer.writeVarInt(request.menuId);
              buffer.writeVarInt(request.stateId);
              buffer.writeVarInt(request.offer);
            },
            buffer ->
                new Request(
                    buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
                    buffer.readVarInt()));

    @Override
    public Type<Request> type() {
      return TYPE;
    }
  }

  public record Result(int id, int batches) implements CustomPacketPayload {
    public static final Type<Result> TYPE =
        new Type<>(Identifier.parse("stow:merchant_trade_result_v1"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
        CustomPacketPayload.codec(
            (result, buffer) -> {
              buffer.writeVarInt(result.id);
              buffer.writeVarInt(result.batches);
            },
            buffer -> new Result(buffer.readVarInt(), buffer.readVarInt()));

    @Override
    public Type<Result> type() {
      return TYPE;
    }
  }

  public static final int MAX_BATCHES = 128;

  public static synchronized void register() {
    if (registered) return;
    // Request travels client to server and Result travels server to client, both in the play
    // phase.
    PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
    PayloadTypeRegistry.clientboundPlay().register(Result.TYPE, Result.CODEC);
    registered = true;
  }

  private MerchantTradeProtocol() {}
}
