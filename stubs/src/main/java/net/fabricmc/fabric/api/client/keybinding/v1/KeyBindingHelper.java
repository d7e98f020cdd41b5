// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key mapping to the game's.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    /** Every KeyMapping joins the game's list when it is made, so this only hands it back. */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) { return mapping; }
    private KeyBindingHelper() {}
}
