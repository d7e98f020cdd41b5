package dev.stow.client.mixin;

import dev.stow.client.inventory.StowDragHandler;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Mouse Tweaks yield a drag that a Stow screen already owns, so the two
 * mods never act on the same drag. @Pseudo keeps the mixin inert when Mouse
 * Tweaks is not installed; remap = false because the target is not a Minecraft
 * class, and require = 0 keeps a missing target method from failing the game.
 */
@Pseudo
@Mixin(targets = "yalter.mousetweaks.Main", remap = false)
public abstract class MixinMouseTweaks {
    /**
     * Static to match the target method. The parameter list must still match Mouse Tweaks' method,
     * and with require = 0 a mismatch just leaves the injection unapplied.
     */
    @Inject(method = "onMouseDrag", at = @At("HEAD"), cancellable = true, require = 0)
    private static void stow_yieldDrag(Screen screen, double x, double y,
            @Coerce Object button, CallbackInfoReturnable<Boolean> cir) {
        // @Coerce leaves the button parameter's exact type to Mouse Tweaks
        if (screen instanceof StowDragHandler drag && drag.stow$ownsDrag()) {
            // Returning false at HEAD skips all of Mouse Tweaks' drag handling for this event.
            cir.setReturnValue(false);
        }
    }
}
