/*
 * Defines the wire format for asking the server to apply a sort to an open container menu. A
 * Request names the menu and its state id, and lists changes per slot, each with the stack
 * expected before and the stack wanted after. A Result returns the request id with one of the
 * status constants. register adds both payload types once and must run before they are used.
 */
package dev.stow.companion.protocol;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Payloads for sorting an open container menu through a list of slot changes. */
public final class ChestSortProtocol {
  /**
   * Read and set only inside the synchronized register, which makes repeated calls do nothing.
   */
  private static boolean registered;

  /**
   * Both stacks are copied on construction, so mutating the menu's stacks afterwards leaves the
   * recorded change untouched.
   */
  public record Change(int slot, ItemStack before, ItemStack after) {
    public Change {
      before = before.copy();
      after = after.copy();
    }
  }

  public record Request(int id, int menuId, int stateId, List<Change> changes)
      implements CustomPacketPayload {
    public static final Type<Request> TYPE =
        new Type<>(Identifier.parse("stow:chest_sort_v1"));
    public Request {
      // Stores an immutable copy, so changes to the caller's list after construction do not reach
      // the payload.
      changes = List.copyOf(changes);
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
        CustomPacketPayload.codec(
            (request, buffer) -> {
              // Matches the decoder's 1 to MAX_SLOTS range, so an empty or oversized request fails
              // on the sender.
              if (request.changes.isEmpty() || request.changes.size() > MAX_SLOTS) {
                throw new IllegalArgumentException("Invalid sort size");
              }
              buffer.writeVarInt(request.id);
              buffer.writeVarInt(request.menuId);
              buffer.writeVarInt(request.stateId);
              buffer.writeVarInt(request.changes.size());
              for (Change change : request.changes) {
                buffer.writeVarInt(change.slot);
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, change.before);
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, change.after);
              }
            },
            buffer -> {
              // The whole remaining buffer is measured before any field is read, which bounds how
              // much item data one request can make the reader decode.
              if (buffer.readableBytes() > MAX_BYTES) {
                throw new DecoderException("Sort request too large");
              }
              int id = buffer.readVarInt();
              int menu = buffer.readVarInt();
              int state = buffer.readVarInt();
              int size = buffer.readVarInt();
              // A count below 1 or above MAX_SLOTS is rejected before the list is sized from it.
              if (size < 1 || size > MAX_SLOTS) {
                throw new DecoderException("Invalid sort size");
              }
              List<Change> changes = new ArrayList<>(size);
              for (int i = 0; i < size; i++) {
                // Constructor arguments are evaluated left to right, so slot, before and after are
                // read in the order the encoder wrote them. The optional stack codec allows either
                // stack to be empty.
                changes.add(
                    new Change(
                        buffer.readVarInt(),
                        ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer),
                        ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer)));
              }
              return new Request(id, menu, state, changes);
            });

    @Override
    public Type<Request> type() {
      return TYPE;
    }
  }

  public record Result(int id, int status) implements CustomPacketPayload {
    public static final Type<Result> TYPE =
        new Type<>(Identifier.parse("stow:chest_sort_result_v1"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
        CustomPacketPayload.codec(
            (result, buffer) -> {
              buffer.writeVarInt(result.id);
              buffer.writeVarInt(result.status);
            },
            buffer -> new Result(buffer.readVarInt(), buffer.readVarInt()));

    @Override
    public Type<Result> type() {
      return TYPE;
    }
  }

  public static final int MAX_SLOTS = 54;
  public static final int MAX_BYTES = 24576;
  public static final int DONE = 0;
  public static final int FALLBACK = 1;
  public static final int CHANGED = 2;
  public static final int BUSY = 3;

  /**
   * Request travels client to server and Result travels back, both in the play phase.
   */
  public static synchronized void register() {
    if (registered) return;
    PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
    PayloadTypeRegistry.clientboundPlay().register(Result.TYPE, Result.CODEC);
    registered = true;
  }

  private ChestSortProtocol() {}
}
