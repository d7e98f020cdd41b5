/*
 * Bundles an open container screen with the list of slots that a sort should work on.
 */
package dev.stow.client.inventory.sort;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

public record SortContext(AbstractContainerScreen<?> screen, List<Slot> relevantSlots) {
}
