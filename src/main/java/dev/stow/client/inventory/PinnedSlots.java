/*
 * Checks a slot against the config's pinned positions, counting only slots backed by the player
 * Inventory.
 */
package dev.stow.client.inventory;

import dev.stow.Stow;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Player inventory positions pinned in the config, which Stow never takes items from. */
public final class PinnedSlots {
	private PinnedSlots() {}

	public static boolean isPinned(Slot slot) {
		// getContainerSlot is the position within the Inventory, not the menu's slot index, so one
		// pin holds in every screen that shows the inventory.
		return slot.container instanceof Inventory && Stow.config.pinnedSlots.contains(slot.getContainerSlot());
	}
}
