package dev.stow.client.mixin;

import dev.stow.client.ui.ShulkerPreview;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shulker-box previews. The contents are attached through vanilla's own
 * getTooltipImage() hook, and vanilla's plain contents lines are skipped whenever
 * the preview is attached, so the two never double up.
 */
@Mixin(ItemStack.class)
public abstract class MixinItemStack {
    /**
     * The full descriptor pins the addToTooltip overload that takes a component type. Cancelling
     * at HEAD drops only that one component's lines, not the rest of the tooltip.
     */
    @Inject(method = "addToTooltip(Lnet/minecraft/core/component/DataComponentType;Lnet/minecraft/world/item/Item$TooltipContext;"
            + "Lnet/minecraft/world/item/component/TooltipDisplay;Ljava/util/function/Consumer;"
            + "Lnet/minecraft/world/item/TooltipFlag;)V", at = @At("HEAD"), cancellable = true)
    private void stow_skipDuplicateContents(DataComponentType<?> component, Item.TooltipContext ctx,
            TooltipDisplay display, Consumer<Component> out, TooltipFlag flag, CallbackInfo ci) {
        // vanilla's textual contents lines are suppressed only while the grid
        // preview is actually attached, so disabling the preview brings them back
        if (component == DataComponents.CONTAINER
                && ((ItemStack) (Object) this).getTooltipImage().orElse(null) instanceof ShulkerPreview.Contents) {
            // The getTooltipImage call above passes through the RETURN hook below, so this sees
            // exactly the preview the tooltip will show.
            ci.cancel();
        }
    }

    /**
     * RETURN lets vanilla's own tooltip image win; the preview is attached only when vanilla
     * returned none, so another image is never replaced.
     */
    @Inject(method = "getTooltipImage", at = @At("RETURN"), cancellable = true)
    private void stow_shulkerPreview(CallbackInfoReturnable<Optional<TooltipComponent>> cir) {
        if (cir.getReturnValue().isEmpty()) {
            ShulkerPreview.contents((ItemStack) (Object) this).ifPresent(image -> cir.setReturnValue(Optional.of(image)));
        }
    }
}
