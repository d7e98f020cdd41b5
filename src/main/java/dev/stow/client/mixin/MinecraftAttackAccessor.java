package dev.stow.client.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invokes Minecraft.continueAttack, the method that swings at the crosshair target.
 */
@Mixin(Minecraft.class)
public interface MinecraftAttackAccessor {
    /**
     * The boolean goes straight through as continueAttack's own attack argument.
     */
    @Invoker("continueAttack")
    void stow_continueAttack(boolean attack);
}
