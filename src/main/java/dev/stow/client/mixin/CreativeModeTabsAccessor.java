package dev.stow.client.mixin;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the setter for the creative menu's cached display parameters.
 */
@Mixin(CreativeModeTabs.class)
public interface CreativeModeTabsAccessor {
    /**
     * The empty static body never runs; Mixin replaces it with a write to the static
     * CACHED_PARAMETERS field.
     */
    @Accessor
    static void setCACHED_PARAMETERS(CreativeModeTab.ItemDisplayParameters params) {}
}
