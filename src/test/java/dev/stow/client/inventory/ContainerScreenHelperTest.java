/*
 * Checks how ContainerScreenHelper ties a screen to a click factory and how scope classes a slot.
 * The first test uses a live client for real screens. The second builds containers directly and
 * walks each branch of scope under both hotbar-scoping settings, including the slots it rejects.
 */
package dev.stow.client.inventory;

import static dev.stow.client.inventory.ContainerScreenHelper.INVALID_SCOPE;
import static org.junit.jupiter.api.Assertions.*;

import dev.stow.Stow;
import dev.stow.StowConfig.HotbarScoping;
import dev.stow.client.network.InteractionManager;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class ContainerScreenHelperTest {
	static int scope(Container c, int position, boolean inventoryScreen, boolean dup) {
		return ContainerScreenHelper.scope(new Slot(c, position, 0, 0), inventoryScreen, dup);
	}

	@Test
	void helperUsesScreenAndFactory() {
		Host.join(false);
		var player = Minecraft.getInstance().player;
		var inv = player.getInventory();
		var event = new InteractionManager.InteractionEvent() {};
		var hotbar = player.inventoryMenu.getSlot(36);
		var helper = ContainerScreenHelper.of(new InventoryScreen(player),
				(s, b, i) -> s == hotbar && b == 1 && i == ContainerInput.SWAP ? event : null);
		assertSame(event, helper.createClickEvent(hotbar, 1, ContainerInput.SWAP));
		// In the inventory screen the hotbar slot gets scope 0; a merchant screen gives -1.
		assertEquals(0, helper.getScope(hotbar, true));
		var merchant = new MerchantScreen(new MerchantMenu(1, inv, List.of()), inv, Component.empty());
		assertEquals(-1, ContainerScreenHelper.of(merchant, null).getScope(hotbar, true));
	}

	@Test
	void scopeBranches() {
		var inv = new Inventory(null);
		Stow.config.hotbarScoping = HotbarScoping.OFF;
		// With scoping off, a hotbar slot outside the inventory screen gets 0 even when a
		// duplicate exists.
		assertEquals(0, scope(inv, 0, false, true));
		Stow.config.hotbarScoping = HotbarScoping.SOFT;
		// position; scope in the inventory screen, elsewhere with/without a duplicate
		for (int[] e : new int[][] {{8, 0, -1, 0}, {9, 1, 0, 0}, {35, 1, 0, 0}}) {
			int p = e[0];
			assertArrayEquals(e, new int[] {p, scope(inv, p, true, true), scope(inv, p, false, true), scope(inv, p, false, false)});
		}
		var box = new SimpleContainer(3);
		// A plain container slot reads 1 outside the inventory screen and 3 inside it.
		assertEquals(List.of(1, 3), List.of(scope(box, 2, false, false), scope(box, 0, true, false)));
		// A null slot, an inactive slot, a slot that accepts nothing, positions -1 and 3 in a
		// three-slot box, and Inventory position 36 all read INVALID_SCOPE.
		for (Slot s : new Slot[] {null, new Slot(box, 0, 0, 0) { public boolean isActive() { return false; } },
				new Slot(box, 0, 0, 0) { public boolean mayPlace(ItemStack s) { return false; } },
				new Slot(box, -1, 0, 0), new Slot(box, 3, 0, 0), new Slot(inv, 36, 0, 0)}) {
			assertEquals(INVALID_SCOPE, ContainerScreenHelper.scope(s, true, false));
		}
	}
}
