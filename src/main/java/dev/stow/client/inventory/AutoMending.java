/*
 * Keeps its state in static fields. toggle enables the feature for the current player, and tick
 * drives the rotation on each call. While a loan is out, tick uses intact to confirm that the
 * borrowed tool is still in the offhand and the old offhand item is still in the lent slot.
 * restore swaps them back once the tool is undamaged or the feature is off, and the next item is
 * lent. clear forgets the loan without swapping.
 */
package dev.stow.client.inventory;

import dev.stow.client.ui.UiNotifications;

import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Rotates damaged Mending items from the main inventory into the offhand and swaps the original offhand item back
 * once the borrowed one is repaired or the rotation is stopped.
 */
public final class AutoMending {
	private static boolean enabled;
	private static LocalPlayer owner;
	/**
	 * Set between a lend swap and its restore; tick keeps running while it is set even if enabled
	 * is false, so the item still goes back.
	 */
	private static Loan loan;

	private AutoMending() {}

	public static boolean active() {
		return enabled;
	}

	public static boolean repairable(ItemStack item) {
		return item.isDamaged()
				&& item.getEnchantments()
						.keySet()
						.stream()
						.anyMatch(entry -> entry.is(Enchantments.MENDING));
	}

	/**
	 * Returns false only when enabling is refused because ready fails; turning the feature off
	 * always succeeds.
	 */
	public static boolean toggle(Minecraft minecraft) {
		if (enabled) {
			stop(minecraft);
			UiNotifications.show("stow.mending.off");
			return true;
		}
		if (!ready(minecraft)) {
			return false;
		}
		enabled = true;
		owner = minecraft.player;
		UiNotifications.show("stow.mending.on");
		return true;
	}

	/**
	 * When not ready, the loan is kept and a later tick returns it.
	 */
	public static void stop(Minecraft minecraft) {
		enabled = false;
		if (ready(minecraft)) {
			restore(minecraft);
		}
	}

	public static void clear() {
		enabled = false;
		owner = null;
		loan = null;
	}

	private static boolean ready(Minecraft minecraft) {
		return minecraft.player != null && minecraft.level != null && minecraft.gameMode != null
				&& minecraft.player.isAlive() && !minecraft.player.isSpectator() && minecraft.gui.screen() == null
				&& minecraft.gui.overlay() == null && minecraft.isWindowActive() && !minecraft.isPaused()
				&& minecraft.player.containerMenu == minecraft.player.inventoryMenu
				&& minecraft.player.inventoryMenu.getCarried().isEmpty() && !InventorySorting.busy(minecraft.player.inventoryMenu)
				&& !SmartDeposit.busy(minecraft.player.inventoryMenu);
	}

	/**
	 * Damage is zeroed on copies so repair progress still counts as the same tool; stack counts
	 * must match exactly.
	 */
	private static boolean sameTool(ItemStack expected, ItemStack current) {
		if (expected.isEmpty() || current.isEmpty() || expected.getCount() != current.getCount()) {
			return false;
		}
		ItemStack a = expected.copy();
		ItemStack b = current.copy();
		a.setDamageValue(0);
		b.setDamageValue(0);
		return ItemStack.isSameItemSameComponents(a, b);
	}

	private static Slot source(Minecraft minecraft, int position) {
		var inventory = minecraft.player.getInventory();
		return minecraft.player.inventoryMenu.slots.stream()
				.filter(candidate ->
						candidate.container == inventory && candidate.getContainerSlot() == position)
				.findFirst()
				.orElse(null);
	}

	/**
	 * A loan is intact only when the lent slot holds an exact match of the old offhand item, the
	 * offhand holds the borrowed tool up to damage, and the lent index is not the selected hotbar
	 * slot.
	 */
	private static boolean intact(Minecraft minecraft) {
		Slot source = source(minecraft, loan.position);
		return source != null
				&& loan.position != minecraft.player.getInventory().getSelectedSlot()
				&& ItemStack.matches(source.getItem(), loan.originalOffhand)
				&& sameTool(loan.borrowed, minecraft.player.getOffhandItem());
	}

	private static void swap(Minecraft minecraft, Slot source) {
		HandRefill.cancel();
		// SWAP with the offhand slot number as button exchanges the clicked slot with the offhand,
		// so the same call both lends and returns.
		minecraft.gameMode.handleContainerInput(
				minecraft.player.inventoryMenu.containerId,
				source.index,
				Inventory.SLOT_OFFHAND,
				ContainerInput.SWAP,
				minecraft.player);
	}

	private static void restore(Minecraft minecraft) {
		if (loan == null) {
			return;
		}
		// The loan is dropped even when no swap back is possible.
		if (owner == minecraft.player && intact(minecraft)) {
			swap(minecraft, source(minecraft, loan.position));
		}
		loan = null;
	}

	public static void tick(Minecraft minecraft) {
		if (!enabled && loan == null) {
			return;
		}
		if (minecraft.player == null || minecraft.level == null || minecraft.player != owner) {
			clear();
			return;
		}
		if (!ready(minecraft)) {
			// Only these conditions switch the feature off; others, such as a carried item or a
			// running sort, just wait for a later tick.
			if (minecraft.gui.screen() != null
					|| !minecraft.isWindowActive()
					|| !minecraft.player.isAlive()
					|| minecraft.player.isSpectator()
					|| minecraft.isPaused()) {
				enabled = false;
			}
			return;
		}
		if (loan != null) {
			if (!intact(minecraft)) {
				clear();
				UiNotifications.show("stow.mending.changed");
				return;
			}
			// A disabled feature or a fully repaired tool returns the loan and, if still enabled,
			// falls through to lend the next item; a still damaged tool keeps waiting.
			if (!enabled || !minecraft.player.getOffhandItem().isDamaged()) {
				restore(minecraft);
			} else {
				return;
			}
		}
		if (!enabled) {
			return;
		}
		// A damaged Mending item already in the offhand is repaired in place.
		if (repairable(minecraft.player.getOffhandItem())) {
			return;
		}
		var inventory = minecraft.player.getInventory();
		ItemStack offhand = minecraft.player.getOffhandItem();
		// Picks the most damaged eligible item in indices 0 to 35, skipping the selected and
		// pinned slots; with damage 120 against 40, the 120 one is lent.
		Slot candidate = minecraft.player.inventoryMenu.slots.stream()
				.filter(slot -> slot.container == inventory
						&& slot.getContainerSlot() >= 0
						&& slot.getContainerSlot() < 36
						&& slot.getContainerSlot() != inventory.getSelectedSlot()
						&& slot.isActive()
						&& !PinnedSlots.isPinned(slot)
						&& slot.mayPickup(minecraft.player)
						&& slot.mayPlace(offhand)
						&& repairable(slot.getItem()))
				.max(Comparator.comparingInt(slot -> slot.getItem().getDamageValue()))
				.orElse(null);
		if (candidate == null) {
			enabled = false;
			UiNotifications.show("stow.mending.done");
			return;
		}
		loan = new Loan(
				candidate.getContainerSlot(),
				offhand.copy(),
				candidate.getItem().copy());
		swap(minecraft, candidate);
		// The swap is checked at once, and if the expected items are not in place the loan is
		// dropped without a swap back.
		if (!intact(minecraft)) {
			clear();
			UiNotifications.show("stow.mending.changed");
		}
	}

	private record Loan(int position, ItemStack originalOffhand, ItemStack borrowed) {}
}
