/*
 * Launches the client and checks four things: the mixin agent reported no errors, the Minecraft
 * instance carries the accessor interface, and the entrypoint registered one HUD element before
 * chat. After three ticks the title screen is showing, and its title text is in the drawn frame.
 */
package dev.stow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.stow.client.mixin.MinecraftAttackAccessor;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.mixin.MixinAgent;

class StartTest {
    @Test
    void hostLaunchesStowWithItsMixinsApplied() {
        Minecraft mc = Host.launch();
        assertEquals(List.of(), MixinAgent.errors());
        assertInstanceOf(MinecraftAttackAccessor.class, mc);
        assertEquals(1, HudElementRegistry.before(VanillaHudElements.CHAT).size(), "the entrypoint ran");
        Host.tick(3);
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        assertTrue(Host.frame().contains("text 186,30 #FFFFFFFF MINECRAFT"));
    }
}
