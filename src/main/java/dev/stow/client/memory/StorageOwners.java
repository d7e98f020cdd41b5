/*
 * Records owners reported by the companion into a world's store. areaClaimed gives every listed
 * position the same owner and replaces any earlier one; an empty list changes nothing.
 */
package dev.stow.client.memory;

import dev.stow.companion.protocol.StorageOwnerProtocol;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Storage owners as the companion reports them, recorded in a world's store. */
public final class StorageOwners {
    private StorageOwners() {
    }

    public static void areaClaimed(ChestMemoryStore store, String dimension, List<BlockPos> positions,
            StorageOwnerProtocol.Owner owner) {
        for (BlockPos pos : positions) {
            store.setOwner(dimension, pos, owner);
        }
    }
}
