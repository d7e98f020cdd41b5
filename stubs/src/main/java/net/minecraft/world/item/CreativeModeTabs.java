// Stand-in for Minecraft's CreativeModeTabs: rebuilds the creative tabs when their parameters change.
package net.minecraft.world.item;

public final class CreativeModeTabs {
    private static CreativeModeTab.ItemDisplayParameters CACHED_PARAMETERS;

    /** True when the parameters differ from the cached ones, which they then replace. */
    public static boolean tryRebuildTabContents(CreativeModeTab.ItemDisplayParameters parameters) {
        // Builds no tab contents; only the cache changes.
        if (parameters.equals(CACHED_PARAMETERS)) {
            return false;
        }
        CACHED_PARAMETERS = parameters;
        return true;
    }

    private CreativeModeTabs() {}
}
