/*
 * Mixin invoker interface giving outside code direct calls to GameRenderer's hurt-shake and
 * view-bob transforms, applied with a caller's camera state and pose stack.
 */
package dev.stow.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invokes GameRenderer's view-bob matrix operations (bobHurt and bobView).
 */
@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    /**
     * Each invoked method transforms the given PoseStack in place.
     */
    @Invoker("bobHurt")
    void stow$bobHurt(CameraRenderState cam, PoseStack matrixStack);

    @Invoker("bobView")
    void stow$bobView(CameraRenderState cam, PoseStack matrixStack);
}
