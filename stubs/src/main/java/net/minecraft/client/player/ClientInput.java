// Stand-in for Minecraft's ClientInput: the player's movement input.
package net.minecraft.client.player;

public class ClientInput {
}
