// Stand-in for Fabric API's HudElementRegistry: mod elements drawn before a vanilla HUD element.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, List<HudElement>> BEFORE = new HashMap<>();

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        // The id is ignored here, whereas Fabric API keeps each element under its id for replacing
        // or removing.
        BEFORE.computeIfAbsent(beforeThis, key -> new ArrayList<>()).add(element);
    }

    public static List<HudElement> before(Identifier vanilla) { return BEFORE.getOrDefault(vanilla, List.of()); }
    private HudElementRegistry() {}
}
