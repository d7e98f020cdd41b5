/*
 * Keeps one store per connection: currentStore returns null while not connected and builds the
 * store on first use, and reset drops it on disconnect.
 */
package dev.stow.client.memory;

import net.minecraft.client.Minecraft;

/** The store of the connected world; a new connection starts a new one. */
public final class ChestMemory {
    private static ChestMemoryStore current;

    private ChestMemory() {
    }

    public static ChestMemoryStore currentStore() {
        if (Minecraft.getInstance().getConnection() == null) {
            return null;
        }
        if (current == null) {
            current = new ChestMemoryStore();
        }
        return current;
    }

    public static void reset() {
        current = null;
    }
}
