/*
 * Declares one check for whether the implementer owns the current drag.
 */
package dev.stow.client.inventory;

public interface StowDragHandler {
	boolean stow$ownsDrag();
}
