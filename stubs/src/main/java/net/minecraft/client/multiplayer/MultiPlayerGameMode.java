// Stand-in for Minecraft's MultiPlayerGameMode: container clicks, applied to the player's open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        if (player.containerMenu.containerId == containerId) {
            // The click is only applied locally, and nothing reaches the server.
            player.containerMenu.clicked(slot, button, input, player);
        }
    }
}
