// Stand-in for the server side of Stow's companion: decodes what the client sends, works on the stand-in world and answers on later ticks.
package standin;

import dev.stow.companion.protocol.AreaClaimProtocol;
import dev.stow.companion.protocol.MerchantPayments;
import dev.stow.companion.protocol.MerchantTradeProtocol;
import dev.stow.companion.protocol.StorageOwnerProtocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class CompanionServer {
    /** Blocks an area scan looks at in one tick. */
    private static final int SCAN_PER_TICK = 4096;
    private final Minecraft minecraft;
    private final Set<Identifier> channels = new HashSet<>();
    private final Queue<CustomPacketPayload> inbox = new ArrayDeque<>();
    /** Owners of storage blocks that someone other than the player claimed before. */
    public final Map<BlockPos, StorageOwnerProtocol.Owner> owners = new HashMap<>();
    private AreaScan scan;

    CompanionServer(Minecraft minecraft, boolean companion) {
        this.minecraft = minecraft;
        if (companion) {
            channels.add(AreaClaimProtocol.Request.TYPE.id());
            channels.add(MerchantTradeProtocol.Request.TYPE.id());
        }
    }

    Set<Identifier> channels() { return channels; }

    void receive(Identifier channel, ByteBuf bytes) {
        inbox.add(PayloadTypeRegistry.serverboundPlay().codec(channel).decode(new RegistryFriendlyByteBuf(bytes)));
    }

    void tick() {
        for (CustomPacketPayload payload; (payload = inbox.poll()) != null; ) {
            if (payload instanceof AreaClaimProtocol.Request request) {
                areaClaim(request);
            } else if (payload instanceof MerchantTradeProtocol.Request request) { trade(request); }
        }
        if (scan != null) {
            scan.step();
        }
    }

    private void send(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        PayloadTypeRegistry.clientboundPlay().codec(payload.type().id()).encode(buffer, payload);
        // Replies go straight to the client's networking in the same process, where a real server
        // sends them over the connection.
        ClientPlayNetworking.receive(payload.type().id(), buffer.unwrap());
    }

    public static StorageOwnerProtocol.Owner ownerOf(Player player) {
        String name = player.getPlainTextName();
        return new StorageOwnerProtocol.Owner(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString(), name, false);
    }

    private void areaClaim(AreaClaimProtocol.Request request) {
        if (request.cancel()) {
            if (scan != null && scan.id == request.id()) {
                scan.finish(AreaClaimProtocol.CANCELLED);
            }
            return;
        }
        BlockPos center = minecraft.player.blockPosition();
        boolean far = false;
        for (BlockPos corner : List.of(request.first(), request.second())) {
            far |= Math.abs(corner.getX() - center.getX()) > AreaClaimProtocol.MAX_DISTANCE
                    || Math.abs(corner.getY() - center.getY()) > AreaClaimProtocol.MAX_DISTANCE
                    || Math.abs(corner.getZ() - center.getZ()) > AreaClaimProtocol.MAX_DISTANCE;
        }
        long volume = AreaClaimProtocol.volume(request.first(), request.second());
        scan = new AreaScan(request, volume > AreaClaimProtocol.MAX_VOLUME ? 0 : (int) volume);
        if (far || volume > AreaClaimProtocol.MAX_VOLUME) {
            scan.finish(AreaClaimProtocol.REJECTED);
        }
    }

    /** Quick-moves the offer's result, refilling the payment between batches, up to MAX_BATCHES. */
    private void trade(MerchantTradeProtocol.Request request) {
        Player player = minecraft.player;
        int batches = 0;
        if (player.containerMenu instanceof MerchantMenu menu && menu.containerId == request.menuId()
                && menu.getStateId() == request.stateId() && request.offer() >= 0 && request.offer() < menu.getOffers().size()) {
            menu.setSelectionHint(request.offer());
            while (batches < MerchantTradeProtocol.MAX_BATCHES && menu.getSlot(2).hasItem()) {
                menu.clicked(2, 0, ContainerInput.QUICK_MOVE, player);
                batches++;
                if (!MerchantPayments.refill(menu, request.offer(), player,
                        slot -> menu.clicked(slot, 0, ContainerInput.PICKUP, player))) {
                    break;
                }
            }
        }
        send(new MerchantTradeProtocol.Result(request.id(), batches));
    }

    /** One area claim in progress: x fastest, then z, then y. */
    private final class AreaScan {
        final int id;
        final String dimension = minecraft.level.dimension().identifier().toString();
        final BlockPos min;
        final BlockPos max;
        final int total;
        final StorageOwnerProtocol.Owner owner = ownerOf(minecraft.player);
        int scanned;
        int claimed;
        int skipped;
        List<BlockPos> batch = new ArrayList<>();

        AreaScan(AreaClaimProtocol.Request request, int total) {
            this.id = request.id();
            this.total = total;
            BlockPos a = request.first();
            BlockPos b = request.second();
            min = new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
            max = new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
        }

        /** Scans until a batch is full or the tick's share is used, then reports. */
        void step() {
            int sx = max.getX() - min.getX() + 1;
            int sz = max.getZ() - min.getZ() + 1;
            for (int n = 0; n < SCAN_PER_TICK && scanned < total && batch.size() < AreaClaimProtocol.MAX_BATCH; n++, scanned++) {
                BlockPos pos = new BlockPos(min.getX() + scanned % sx, min.getY() + scanned / (sx * sz), min.getZ() + scanned / sx % sz);
                var block = minecraft.level.getBlockState(pos).getBlock();
                if (!(block instanceof ChestBlock || block instanceof ShulkerBoxBlock)) {
                    continue;
                }
                StorageOwnerProtocol.Owner current = owners.get(pos);
                if (current != null && !current.id().equals(owner.id())) {
                    skipped++;
                } else {
                    owners.put(pos, owner);
                    batch.add(pos);
                    claimed++;
                }
            }
            if (scanned >= total) {
                finish(AreaClaimProtocol.DONE);
            } else {
                report(AreaClaimProtocol.RUNNING);
            }
        }

        void finish(int status) {
            report(status);
            scan = null;
        }

        void report(int status) {
            send(new AreaClaimProtocol.Result(id, dimension, status, scanned, total, claimed, skipped, owner, batch));
            batch = new ArrayList<>();
        }
    }
}
