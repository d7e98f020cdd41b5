package dev.stow.client.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a key mapping's bound InputConstants.Key and reads or writes its click count.
 */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    @Accessor("key")
    InputConstants.Key stow_key();

    /**
     * This getter and the setter below bind the same clickCount field by name, so a write changes
     * what the getter reads next.
     */
    @Accessor("clickCount")
    int stow_clicks();

    @Accessor("clickCount")
    void stow_setClicks(int count);
}
