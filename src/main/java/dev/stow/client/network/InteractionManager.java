/*
 * Declares InteractionEvent, the marker type for a queued container interaction; the class itself
 * holds nothing.
 */
package dev.stow.client.network;

/** Queues Stow's container interactions. */
public final class InteractionManager {
	/** One queued container interaction, as made by a ContainerScreenHelper's click factory. */
	public interface InteractionEvent {
	}

	private InteractionManager() {}
}
