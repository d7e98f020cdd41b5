/*
 * Shows a translated message on the HUD's overlay line. args fill the translation's placeholders,
 * and each call replaces the message shown before.
 */
package dev.stow.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Short messages to the player, shown above the hotbar. */
public final class UiNotifications {
    private UiNotifications() {
    }

    public static void show(String key, Object... args) {
        Minecraft.getInstance().gui.hud.setOverlayMessage(Component.translatable(key, args));
    }
}
