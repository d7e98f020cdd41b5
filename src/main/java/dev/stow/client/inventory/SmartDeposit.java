/*
 * Answers whether a deposit owns a menu; busy is false for every menu, so no caller ever waits on
 * a deposit.
 */
package dev.stow.client.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Smart deposit into containers. A deposit owns its menu while it runs; this build starts none,
 * so no menu is busy.
 */
public final class SmartDeposit {
	private SmartDeposit() {}

	public static boolean busy(AbstractContainerMenu menu) {
		return false;
	}
}
