package dev.stow.client.mixin;

import dev.stow.client.memory.AreaSelection;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extracts the area-selection outline at the start of the Hud's render-state
 * extraction, so it is queued on every rendered frame.
 */
@Mixin(Hud.class)
public abstract class MixinHud {
    /**
     * HEAD queues the outline before any of the Hud's own elements on the same frame, and it runs
     * even when the Hud draws nothing else.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void stow_areaOutline(GuiGraphicsExtractor graphics, DeltaTracker delta, CallbackInfo ci) {
        AreaSelection.extractOutline(graphics);
    }
}
