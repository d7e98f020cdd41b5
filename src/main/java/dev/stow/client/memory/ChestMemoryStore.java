/*
 * Maps a dimension name to a storage position and then to its owner. owner returns null for an
 * unknown dimension or position. setOwner is package-only and reached through StorageOwners, and a
 * later owner replaces an earlier one.
 */
package dev.stow.client.memory;

import dev.stow.companion.protocol.StorageOwnerProtocol;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** What Stow remembers of one world: the owner of each storage block, per dimension. */
public final class ChestMemoryStore {
    private final Map<String, Map<BlockPos, StorageOwnerProtocol.Owner>> owners = new HashMap<>();

    public StorageOwnerProtocol.Owner owner(String dimension, BlockPos pos) {
        return owners.getOrDefault(dimension, Map.of()).get(pos);
    }

    void setOwner(String dimension, BlockPos pos, StorageOwnerProtocol.Owner owner) {
        owners.computeIfAbsent(dimension, key -> new HashMap<>()).put(pos, owner);
    }
}
