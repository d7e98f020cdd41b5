/*
 * Injects at the head of three mouse handlers (button presses, scrolling and player turning) and
 * cancels each event that AreaSelection reports as taken. The three are independent, so a true
 * answer stops only that one event.
 */
package dev.stow.client.mixin;

import dev.stow.client.memory.AreaSelection;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands mouse buttons, vertical scroll and view turns to the area selection first; the game
 * skips the ones it takes.
 */
@Mixin(MouseHandler.class)
public abstract class MixinMouseHandler {
    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void stow_areaSelectionButton(int button, int action, CallbackInfo ci) {
        if (AreaSelection.mouse(action, button)) {
            ci.cancel();
        }
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void stow_areaSelectionScroll(double horizontal, double vertical, CallbackInfo ci) {
        // Only the vertical amount is passed on, so horizontal scrolling never reaches the
        // selection.
        if (AreaSelection.scroll(vertical)) {
            ci.cancel();
        }
    }

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void stow_areaSelectionTurn(double dx, double dy, CallbackInfo ci) {
        // A cancelled turn leaves the view where it was for that mouse movement.
        if (AreaSelection.turn(dx, dy)) {
            ci.cancel();
        }
    }
}
