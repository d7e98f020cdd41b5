package dev.stow.client.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The merchant screen's selected trade offer index (the shopItem field).
 */
@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
    /**
     * Returns the raw shopItem index into the merchant's offers; it is not range-checked here.
     */
    @Accessor("shopItem")
    int stow_selectedOffer();
}
