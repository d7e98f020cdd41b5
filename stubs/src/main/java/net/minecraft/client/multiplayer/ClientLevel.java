// Stand-in for Minecraft's ClientLevel: the client's world and its block prediction handler.
package net.minecraft.client.multiplayer;

import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final BlockStatePredictionHandler blockStatePredictionHandler = new BlockStatePredictionHandler();
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension); }
    private BlockStatePredictionHandler getBlockStatePredictionHandler() { return blockStatePredictionHandler; }
}
