/*
 * Defines the request and reply for reading or changing who owns a storage block. The client sends
 * a block position with one of the action constants. The server answers with the dimension, the
 * position, the owner, whether the caller may edit it, and one of the status constants. Owner is
 * also embedded in area claim results, which use the same string limits.
 */
package dev.stow.companion.protocol;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Payloads for querying and changing the owner of a storage block. */
public final class StorageOwnerProtocol {
  /**
   * Holds an owner id, a display name and a shared flag; both codecs limit id to 40 characters and
   * name to 48.
   */
  public record Owner(String id, String name, boolean shared) {}

  public record Request(BlockPos pos, int action) implements CustomPacketPayload {
    public static final Type<Request> TYPE =
        new Type<>(Identifier.parse("stow:storage_owner_v1"));

    public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
        CustomPacketPayload.codec(
            (request, buffer) -> {
              buffer.writeBlockPos(request.pos);
              buffer.writeVarInt(request.action);
            },
            buffer -> new Request(buffer.readBlockPos(), buffer.readVarInt()));

    @Override
    public Type<Request> type() {
      return TYPE;
    }
  }

  public record Result(
      String dimension, BlockPos pos, Owner owner, boolean editable, int status)
      implements CustomPacketPayload {
    public static final Type<Result> TYPE =
        new Type<>(Identifier.parse("stow:storage_owner_result_v1"));

    public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
        CustomPacketPayload.codec(
            (result, buffer) -> {
              buffer.writeUtf(result.dimension, 128);
              buffer.writeBlockPos(result.pos);
              // Owner fields are written as id, name, shared, followed by editable and status.
              buffer.writeUtf(result.owner.id, 40);
              buffer.writeUtf(result.owner.name, 48);
              buffer.writeBoolean(result.owner.shared);
              buffer.writeBoolean(result.editable);
              buffer.writeVarInt(result.status);
            },
            buffer ->
                new Result(
                    buffer.readUtf(128), buffer.readBlockPos(),
                    new Owner(buffer.readUtf(40), buffer.readUtf(48), buffer.readBoolean()),
                    buffer.readBoolean(), buffer.readVarInt()));

    @Override
    public Type<Result> type() {
      return TYPE;
    }
  }

  /**
   * Action codes for Request; they reuse the values of the status codes below but travel in a
   * different field.
   */
  public static final int QUERY = 0;
  public static final int CLAIM = 1;
  public static final int SHARE = 2;
  public static final int PRIVATE = 3;

  public static final int OK = 0;
  public static final int UNAVAILABLE = 1;
  public static final int DENIED = 2;

  /**
   * Read and set only inside the synchronized register, which makes a second call do nothing.
   */
  private static boolean registered;

  public static synchronized void register() {
    if (registered) return;
    PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
    PayloadTypeRegistry.clientboundPlay().register(Result.TYPE, Result.CODEC);
    registered = true;
  }

  private StorageOwnerProtocol() {}
}
