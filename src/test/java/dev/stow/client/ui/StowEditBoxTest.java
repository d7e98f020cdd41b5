/*
 * StowEditBox draws its hint as #FF777777 text only while it is focused and empty. The hint is
 * clipped to the box width, so the 20-character hint in a 99-wide box shows as Search by name.
 */
package dev.stow.client.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import standin.Host;

class StowEditBoxTest {
    static List<String> hints() { return Host.frame().stream().filter(d -> d.contains("#FF777777")).toList(); }

    @Test
    void focusedEmptyBoxDrawsItsClippedHint() {
        var box = new StowEditBox(Host.launch().font, 10, 20, 99, 20, Component.empty());
        Host.launch().gui.setScreen(new Screen(Component.empty()) {
            protected void init() { setFocused(addRenderableWidget(box)); }
        });
        assertEquals(List.of(), hints());
        box.setHint(Component.literal("Search by name or id"));
        assertEquals(List.of("text 16,26 #FF777777 Search by name"), hints());
        box.setFocused(false);
        assertEquals(List.of(), hints());
        box.setFocused(true);
        box.setValue("x");
        assertEquals(List.of(), hints());
    }
}
