/*
 * Keeps client state for a single area claim request at a time and exchanges it with the server
 * over AreaClaimProtocol. start() checks the selection, records the target store, the dimension
 * and a fresh request id, sets a provisional running result, then sends the request. cancel()
 * sends a cancel flag for the same id. Server results are applied on the client thread only when
 * they match that id, store and dimension. Each accepted result updates StorageOwners and, once
 * the claim stops running, shows a notification. clear() drops all of this state and stops any
 * selection.
 */
package dev.stow.client.memory;

import dev.stow.client.ui.UiNotifications;
import dev.stow.companion.protocol.AreaClaimProtocol;
import dev.stow.companion.protocol.StorageOwnerProtocol;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

public final class AreaClaims {
    /**
     * Counter behind requestId, raised on each start so answers to older requests no longer match.
     */
    private static int next;
    private static ChestMemoryStore store;
    private static String dimension;
    private static AreaClaimProtocol.Result result;
    private static int requestId;

    public static void register() {
        AreaClaimProtocol.register();
        ClientPlayNetworking.registerGlobalReceiver(AreaClaimProtocol.Result.TYPE,
                (r, c) -> c.client().execute(() -> {
                    // Drops answers to an older request, answers that arrive after clear() has
                    // nulled the store, answers after the memory store has changed, and answers
                    // from another dimension.
                    if (r.id() != requestId || store == null || store != ChestMemory.currentStore()
                            || !r.dimension().equals(dimension)) {
                        return;
                    }
                    result = r;
                    // Ownership is recorded for every accepted result, including intermediate
                    // running updates.
                    StorageOwners.areaClaimed(store, r.dimension(), r.positions(), r.owner());
                    // Any status other than running, done or cancelled is a rejection.
                    if (r.status() != AreaClaimProtocol.RUNNING) {
                        UiNotifications.show(r.status() == AreaClaimProtocol.DONE ? "stow.area.done"
                                : r.status() == AreaClaimProtocol.CANCELLED ? "stow.area.cancelled"
                                        : "stow.area.rejected", r.claimed());
                    }
                }));
    }

    public static boolean available() {
        Minecraft mc = Minecraft.getInstance();
        // The server must be connected and must accept the request channel.
        return mc.getConnection() != null && ClientPlayNetworking.canSend(AreaClaimProtocol.Request.TYPE);
    }

    public static AreaClaimProtocol.Result result() {
        return result;
    }

    public static boolean running() {
        return result != null && result.status() == AreaClaimProtocol.RUNNING;
    }

    public static boolean validSelection(BlockPos a, BlockPos b) {
        LocalPlayer p = Minecraft.getInstance().player;
        // The volume cap is checked before the distance test.
        if (p == null || a == null || b == null || AreaClaimProtocol.volume(a, b) > AreaClaimProtocol.MAX_VOLUME) {
            return false;
        }
        // both corners must lie within 64 blocks of the player on every axis
        BlockPos center = p.blockPosition();
        for (BlockPos pos : List.of(a, b)) {
            // The long casts keep the subtraction from overflowing for coordinates near the int
            // limits.
            if (Math.abs((long) pos.getX() - center.getX()) > AreaClaimProtocol.MAX_DISTANCE
                    || Math.abs((long) pos.getY() - center.getY()) > AreaClaimProtocol.MAX_DISTANCE
                    || Math.abs((long) pos.getZ() - center.getZ()) > AreaClaimProtocol.MAX_DISTANCE) {
                return false;
            }
        }
        return true;
    }

    public static void start(ChestMemoryStore target, BlockPos a, BlockPos b) {
        Minecraft mc = Minecraft.getInstance();
        if (!available() || running() || mc.level == null || !validSelection(a, b)) {
            return;
        }
        store = target;
        // Stored as a string so the receiver can compare it with the dimension carried in each
        // result.
        dimension = mc.level.dimension().identifier().toString();
        requestId = ++next;
        // This RUNNING result makes running() true at once, blocking a second start before the
        // server answers. The int cast holds because the volume is capped.
        result = new AreaClaimProtocol.Result(requestId, dimension, AreaClaimProtocol.RUNNING, 0,
                (int) AreaClaimProtocol.volume(a, b), 0, 0, new StorageOwnerProtocol.Owner("", "", false), List.of());
        ClientPlayNetworking.send(new AreaClaimProtocol.Request(requestId, a, b, false));
    }

    public static void cancel() {
        if (running() && available()) {
            // Sends the current id with the cancel flag set and zero corners.
            ClientPlayNetworking.send(new AreaClaimProtocol.Request(requestId, BlockPos.ZERO, BlockPos.ZERO, true));
        }
    }

    /**
     * With store null, the receiver discards any later result, and with result null, running()
     * turns false.
     */
    public static void clear() {
        store = null;
        dimension = null;
        result = null;
        AreaSelection.stop(false);
    }
}
