/*
 * Wraps a container screen with a factory for click events and sorts its slots into integer
 * scopes, so that slots sharing a scope can be handled as one group.
 */
package dev.stow.client.inventory;

import dev.stow.Stow;
import dev.stow.StowConfig;
import dev.stow.client.network.InteractionManager;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ContainerScreenHelper<T extends AbstractContainerScreen<?>> {
	public static final int INVALID_SCOPE = Integer.MIN_VALUE;
	private final T screen;
	private final ClickFactory factory;

	private ContainerScreenHelper(T screen, ClickFactory factory) {
		this.screen = screen;
		this.factory = factory;
	}

	public static <T extends AbstractContainerScreen<?>> ContainerScreenHelper<T> of(T screen, ClickFactory factory) {
		return new ContainerScreenHelper<>(screen, factory);
	}

	public InteractionManager.InteractionEvent createClickEvent(Slot slot, int button, ContainerInput actionType) {
		return factory.create(slot, button, actionType);
	}

	/**
	 * The screen type decides the layout: only the player's own inventory screen splits the hotbar
	 * from the main inventory.
	 */
	public int getScope(Slot slot, boolean duplicateReturningToPlayer) {
		return scope(slot, screen instanceof InventoryScreen, duplicateReturningToPlayer);
	}

	/**
	 * Classifies one slot into a scope. Slots that are missing, inactive, out of range or refuse placement
	 * return INVALID_SCOPE.
	 */
	public static int scope(Slot slot, boolean playerInventoryScreen, boolean duplicateReturningToPlayer) {
		if (slot == null || slot.container == null || !slot.isActive()
				|| slot.getContainerSlot() < 0
				|| slot.getContainerSlot() >= slot.container.getContainerSize()
				|| !slot.mayPlace(ItemStack.EMPTY)) {
			return INVALID_SCOPE;
		}
		if (slot.container instanceof Inventory) {
			int position = slot.getContainerSlot();
			// Only player inventory indices 0 to 35 get a scope.
			if (position >= 36) {
				return INVALID_SCOPE;
			}
			if (playerInventoryScreen) {
				// Here hotbar indices 0 to 8 give 0, other main indices give 1, and any other
				// container gives 3.
				return position < 9 ? 0 : 1;
			}
			// In other screens the player inventory gives 0. A hotbar slot gives -1 instead when
			// SOFT scoping is set and duplicateReturningToPlayer is true, so hotbar index 4 then
			// yields -1.
			return position < 9
					&& Stow.config.hotbarScoping == StowConfig.HotbarScoping.SOFT
					&& duplicateReturningToPlayer
					? -1
					: 0;
		}
		return playerInventoryScreen ? 3 : 1;
	}

	@FunctionalInterface
	public interface ClickFactory {
		InteractionManager.InteractionEvent create(Slot slot, int button, ContainerInput actionType);
	}
}
