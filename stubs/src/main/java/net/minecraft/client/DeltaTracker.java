// Stand-in for Minecraft's DeltaTracker: frame timing, fixed here at whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
