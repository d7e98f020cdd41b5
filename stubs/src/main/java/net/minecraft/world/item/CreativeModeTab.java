// Stand-in for Minecraft's CreativeModeTab: holds the parameters a creative tab is built with.
package net.minecraft.world.item;

public class CreativeModeTab {
    public record ItemDisplayParameters(boolean hasPermissions) {}
}
