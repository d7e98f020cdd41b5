/*
 * Repeats the offer selected on a merchant screen by one of two paths. With a plain MerchantMenu
 * and a server that accepts the request packet, start sends one request with a fresh id. tick then
 * only ages that request until a matching result, a screen change or 100 ticks clears it.
 * Otherwise a Session quick-moves the result slot every fourth tick, refilling payment first,
 * until something differs or 128 batches are done. cancel resets both paths.
 */
package dev.stow.client.inventory;

import dev.stow.client.mixin.MerchantScreenAccessor;
import dev.stow.companion.protocol.MerchantPayments;
import dev.stow.companion.protocol.MerchantTradeProtocol;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Repeats the selected merchant trade, either through the companion request packet when the server accepts it
 * or by quick-moving the result slot from the client.
 */
public final class MerchantTrading {
	private static final int MAX_BATCHES = 128;
	private static Session active;
	private static int nextRequest;
	/**
	 * -1 means no request is waiting; ids count up from 1.
	 */
	private static int pendingId = -1;
	private static int pendingAge;
	private static MerchantScreen pendingScreen;

	private MerchantTrading() {}

	public static void register() {
		MerchantTradeProtocol.register();
		ClientPlayNetworking.registerGlobalReceiver(
				MerchantTradeProtocol.Result.TYPE,
				(payload, context) -> context.client().execute(() -> {
					// Results for an older or cancelled id are ignored.
					if (payload.id() == pendingId) {
						pendingId = -1;
						pendingScreen = null;
					}
				}));
	}

	public static void cancel() {
		active = null;
		pendingId = -1;
		pendingScreen = null;
	}

	public static boolean start(MerchantScreen screen) {
		Minecraft minecraft = Minecraft.getInstance();
		var menu = screen.getMenu();
		int selected = ((MerchantScreenAccessor) screen).stow_selectedOffer();
		if (minecraft.player == null || minecraft.gameMode == null
				|| minecraft.player.containerMenu != menu || !menu.getCarried().isEmpty()
				|| selected < 0 || selected >= menu.getOffers().size()
				|| !menu.getSlot(2).hasItem()) {
			return false;
		}
		if (menu.getClass() != MerchantMenu.class
				|| !ClientPlayNetworking.canSend(MerchantTradeProtocol.Request.TYPE)) {
			// The first trade runs at once; if it fails the session is dropped, but true is still
			// returned.
			active = new Session(screen, selected);
			if (!active.trade(minecraft)) {
				cancel();
			}
			return true;
		}
		pendingId = ++nextRequest;
		pendingAge = 0;
		pendingScreen = screen;
		ClientPlayNetworking.send(new MerchantTradeProtocol.Request(
				pendingId,
				menu.containerId,
				menu.getStateId(),
				selected));
		return true;
	}

	public static void tick(Minecraft minecraft) {
		if (pendingId >= 0) {
			// A request with no result after 100 ticks is abandoned.
			if (minecraft.player == null || minecraft.gui.screen() != pendingScreen || ++pendingAge >= 100) {
				cancel();
			}
			return;
		}
		Session session = active;
		if (session == null) {
			return;
		}
		var menu = session.menu;
		if (minecraft.player == null || minecraft.gameMode == null || minecraft.getConnection() == null
				|| minecraft.player.containerMenu != menu || minecraft.gui.screen() != session.screen
				|| !menu.getCarried().isEmpty()
				|| ((MerchantScreenAccessor) session.screen).stow_selectedOffer() != session.selected
				|| session.selected >= menu.getOffers().size()
				|| menu.getOffers().get(session.selected).isOutOfStock()
				|| session.batches >= MAX_BATCHES || InventorySorting.busy(menu) || SmartDeposit.busy(menu)) {
			cancel();
			return;
		}
		// Counts 0, 1 and 2 return, and the fourth call proceeds and resets, so one batch runs
		// every four ticks.
		if (session.waitTicks++ < 3) {
			return;
		}
		session.waitTicks = 0;
		// The session ends if the offer or any slot differs from the state recorded after the last
		// trade, which catches changes made elsewhere.
		if (!session.matches()) {
			cancel();
			return;
		}
		// MerchantPayments puts the payment back through PICKUP clicks; if that fails, the session
		// ends.
		if (!MerchantPayments.refill(menu, session.selected, minecraft.player,
				slot -> minecraft.gameMode.handleContainerInput(
						menu.containerId, slot, 0, ContainerInput.PICKUP, minecraft.player))) {
			cancel();
			return;
		}
		if (!session.trade(minecraft)) {
			cancel();
		}
	}

	private static final class Session {
		final MerchantScreen screen;
		final MerchantMenu menu;
		final int selected;
		final ItemStack costA;
		final ItemStack costB;
		final ItemStack result;
		List<ItemStack> expected;
		int batches;
		int waitTicks;

		/**
		 * Copies of the offer's costs and result let matches notice if the offer at this index
		 * changes.
		 */
		Session(MerchantScreen screen, int selected) {
			this.screen = screen;
			this.menu = screen.getMenu();
			this.selected = selected;
			var offer = menu.getOffers().get(selected);
			costA = offer.getCostA().copy();
			costB = offer.getCostB().copy();
			result = offer.getResult().copy();
		}

		boolean matches() {
			var current = menu.getOffers().get(selected);
			if (!ItemStack.matches(costA, current.getCostA()) || !ItemStack.matches(costB, current.getCostB())
					|| !ItemStack.matches(result, current.getResult())) {
				return false;
			}
			for (int index = 0; index < expected.size(); index++) {
				if (!ItemStack.matches(expected.get(index), menu.getSlot(index).getItem())) {
					return false;
				}
			}
			return true;
		}

		boolean trade(Minecraft minecraft) {
			var current = menu.getOffers().get(selected);
			if (current.isOutOfStock() || !ItemStack.matches(menu.getSlot(2).getItem(), result)
					|| !menu.getSlot(2).mayPickup(minecraft.player)) {
				return false;
			}
			// Slot snapshots around the quick-move: a trade counts only if some slot changed, and
			// the after snapshot becomes expected for the next matches check.
			var before = menu.slots.stream().map(slot -> slot.getItem().copy()).toList();
			minecraft.gameMode.handleContainerInput(
					menu.containerId, 2, 0, ContainerInput.QUICK_MOVE, minecraft.player);
			batches++;
			expected = menu.slots.stream().map(slot -> slot.getItem().copy()).toList();
			boolean changed = false;
			for (int index = 0; index < before.size(); index++) {
				if (!ItemStack.matches(before.get(index), expected.get(index))) {
					changed = true;
					break;
				}
			}
			// The same offer object is checked again, so a trade that used up the stock ends the
			// session.
			return changed && menu.getCarried().isEmpty() && !current.isOutOfStock();
		}
	}
}
