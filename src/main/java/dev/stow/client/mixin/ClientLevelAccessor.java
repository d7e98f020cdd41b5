/*
 * Mixin invoker interface that lets client code reach ClientLevel's block-state prediction
 * handler.
 */
package dev.stow.client.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes ClientLevel's block-state prediction handler.
 */
@Mixin(ClientLevel.class)
public interface ClientLevelAccessor {
    /**
     * Mixin supplies the body, forwarding to the named getter.
     */
    @Invoker("getBlockStatePredictionHandler")
    BlockStatePredictionHandler stow_predictionHandler();
}
