// Stand-in for Minecraft's Camera: known once a frame has placed it.
package net.minecraft.client;

public class Camera {
    private boolean initialized;
    public void initialized(boolean initialized) { this.initialized = initialized; }
    public boolean isInitialized() { return initialized; }
}
