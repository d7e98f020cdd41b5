package dev.stow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.stow.client.mixin.MinecraftAttackAccessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.mixin.MixinAgent;

class StartTest {
    @Test
    void hostLaunchesStowWithMixinsApplied() {
        Minecraft mc = Host.launch();
        assertEquals(List.of(), MixinAgent.errors());
        assertInstanceOf(MinecraftAttackAccessor.class, mc);
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        // the entrypoint registered the area selection's HUD element and the companion channels
        assertTrue(net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
                .before(net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements.CHAT).size() == 1);
        Host.tick(3);
        assertTrue(Host.frame().contains("text 186,30 #FFFFFFFF MINECRAFT"));
    }
}
