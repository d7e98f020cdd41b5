// Stand-in for Fabric API's VanillaHudElements: the ids of the game's own HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier OVERLAY_MESSAGE = Identifier.withDefaultNamespace("overlay_message");
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
    private VanillaHudElements() {}
}
