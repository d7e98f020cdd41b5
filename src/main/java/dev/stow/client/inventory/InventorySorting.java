/*
 * Answers whether a sort owns a menu; busy is false for every menu, so no caller ever waits on a
 * sort.
 */
package dev.stow.client.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Inventory sorting. A sort owns its menu while it runs; this build starts none, so no menu is
 * busy.
 */
public final class InventorySorting {
	private InventorySorting() {}

	public static boolean busy(AbstractContainerMenu menu) {
		return false;
	}
}
