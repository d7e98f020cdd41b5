/*
 * Holds a no-op cancel, so callers can cancel a refill before other inventory moves while nothing
 * is pending.
 */
package dev.stow.client.inventory;

/**
 * Refilling the hand from the inventory. Other inventory moves cancel a pending refill first;
 * this build schedules none, so there is nothing to cancel.
 */
public final class HandRefill {
	private HandRefill() {}

	public static void cancel() {}
}
