/*
 * Injects at the head of the game's keyPress so AreaSelection.key sees each key action first. When
 * it returns true the callback is cancelled, and the game's own handling of that key never runs.
 */
package dev.stow.client.mixin;

import dev.stow.client.memory.AreaSelection;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every key action to the area selection first; the game skips the ones it takes.
 */
@Mixin(KeyboardHandler.class)
public abstract class MixinKeyboardHandler {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void stow_areaSelectionKey(int action, KeyEvent event, CallbackInfo ci) {
        if (AreaSelection.key(action, event)) {
            ci.cancel();
        }
    }
}
