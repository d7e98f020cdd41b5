// The stand-in host's example start: launches the game with Stow as Fabric would, shows the title screen for a few ticks and prints the frame.
package standin;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

public final class Example {
    public static void main(String[] args) {
        Minecraft minecraft = Host.launch();
        System.out.println("Mods: " + FabricLoader.getInstance().modIds() + ", screen: "
                + minecraft.gui.screen().getTitle().getString());
        Host.tick(5);
        System.out.println(minecraft.frame());
    }
}
