/*
 * Defines the wire format for claiming storage inside a box spanned by two corner positions. The
 * client sends a Request, which can carry a cancel flag instead of starting work. The server
 * answers with Result payloads that carry progress counts, the owner and up to MAX_BATCH claimed
 * positions each, tagged with one of the status constants. volume gives the inclusive block count
 * of a box, and register must run before either payload is sent or received.
 */
package dev.stow.companion.protocol;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Payloads for claiming storage in a selected area and reporting results in batches. */
public final class AreaClaimProtocol {
  /**
   * Read and set only inside the synchronized register, so a second call returns without
   * registering again.
   */
  private static boolean registered;

  public record Request(int id, BlockPos first, BlockPos second, boolean cancel)
      implements CustomPacketPayload {
    public static final Type<Request> TYPE =
        new Type<>(Identifier.parse("stow:area_claim_v1"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
        CustomPacketPayload.codec(
            (request, buffer) -> {
              buffer.writeVarInt(request.id);
              buffer.writeBlockPos(request.first);
              buffer.writeBlockPos(request.second);
              buffer.writeBoolean(request.cancel);
            },
            buffer ->
                new Request(
                    buffer.readVarInt(), buffer.readBlockPos(), buffer.readBlockPos(),
                    buffer.readBoolean()));

    @Override
    public Type<Request> type() {
      return TYPE;
    }
  }

  public record Result(
      int id, String dimension, int status, int scanned, int total, int claimed, int skipped,
      StorageOwnerProtocol.Owner owner, List<BlockPos> positions)
      implements CustomPacketPayload {
    public static final Type<Result> TYPE =
        new Type<>(Identifier.parse("stow:area_claim_result_v1"));
    public Result {
      // The immutable copy means later changes to the caller's list do not alter the payload, and
      // a null element makes List.copyOf throw.
      positions = List.copyOf(positions);
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
        CustomPacketPayload.codec(
            (result, buffer) -> {
              // The decoder enforces the same 32-entry cap, so an oversized batch fails here on
              // the sender instead of being rejected by the reader.
              if (result.positions.size() > MAX_BATCH) {
                throw new IllegalArgumentException("Area batch too large");
              }
              buffer.writeVarInt(result.id);
              buffer.writeUtf(result.dimension, 128);
              buffer.writeVarInt(result.status);
              buffer.writeVarInt(result.scanned);
              buffer.writeVarInt(result.total);
              buffer.writeVarInt(result.claimed);
              buffer.writeVarInt(result.skipped);
              // Owner strings use the same 40 and 48 character limits as the reader, and writeUtf
              // throws on longer values.
              buffer.writeUtf(result.owner.id(), 40);
              buffer.writeUtf(result.owner.name(), 48);
              buffer.writeBoolean(result.owner.shared());
              buffer.writeVarInt(result.positions.size());
              for (BlockPos position : result.positions) buffer.writeBlockPos(position);
            },
            buffer -> {
              int id = buffer.readVarInt();
              String dimension = buffer.readUtf(128);
              int status = buffer.readVarInt();
              int scanned = buffer.readVarInt();
              int total = buffer.readVarInt();
              int claimed = buffer.readVarInt();
              int skipped = buffer.readVarInt();
              StorageOwnerProtocol.Owner owner =
                  new StorageOwnerProtocol.Owner(
                      buffer.readUtf(40), buffer.readUtf(48), buffer.readBoolean());
              int size = buffer.readVarInt();
              // These checks run after the fixed fields and before the list is allocated, so an
              // oversized count cannot size the list. scanned must lie in 0..total, and total must
              // lie in 0..MAX_VOLUME.
              if (size < 0 || size > MAX_BATCH || total < 0 || total > MAX_VOLUME
                  || scanned < 0 || scanned > total) {
                throw new DecoderException("Invalid area result");
              }
              List<BlockPos> positions = new ArrayList<>(size);
              // Positions are read in the same order the encoder wrote them, after the count.
              for (int i = 0; i < size; i++) positions.add(buffer.readBlockPos());
              return new Result(
                  id, dimension, status, scanned, total, claimed, skipped, owner, positions);
            });

    @Override
    public Type<Result> type() {
      return TYPE;
    }
  }

  public static final int RUNNING = 0;
  public static final int DONE = 1;
  public static final int CANCELLED = 2;
  public static final int REJECTED = 3;
  public static final int MAX_VOLUME = 262_144;
  public static final int MAX_DISTANCE = 64;
  public static final int MAX_BATCH = 32;

  public static long volume(BlockPos from, BlockPos to) {
    // Each extent is inclusive and computed in long, so the difference of extreme coordinates
    // cannot overflow. Corners (0,0,0) and (63,63,63) give 64 per axis and 262144 blocks, exactly
    // MAX_VOLUME.
    long x = Math.abs((long) from.getX() - to.getX()) + 1L;
    long y = Math.abs((long) from.getY() - to.getY()) + 1L;
    long z = Math.abs((long) from.getZ() - to.getZ()) + 1L;
    // Any axis longer than 129 returns Long.MAX_VALUE. With every axis at most 129, the product is
    // at most 2,146,689, so it cannot overflow.
    if (x > 129L || y > 129L || z > 129L) {
      return Long.MAX_VALUE;
    }
    return x * y * z;
  }

  public static synchronized void register() {
    if (registered) return;
    // Request travels client to server and Result travels server to client, both in the play
    // phase.
    PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
    PayloadTypeRegistry.clientboundPlay().register(Result.TYPE, Result.CODEC);
    registered = true;
  }
}
