/*
 * Tests the What's New notes. session writes or removes stow.json, reloads the config and clears
 * WhatsNew's private checked flag by reflection, so each call acts as a fresh game start on the
 * title screen. The first tick after launch opens the notes when needed, and closing them with Got
 * it records the current version, 0.3.0, in the file. unseen picks the notes between the last seen
 * and the current version. A key opens all the notes by hand without recording anything.
 */
package dev.stow.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.stow.Stow;
import dev.stow.StowConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.Test;

import standin.Host;

class WhatsNewTest {
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("stow.json");

    /** A new game session on the title screen with the given config file, or none. */
    private static Minecraft session(String config) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.writeString(CONFIG, config);
        }
        Stow.config = StowConfig.load();
        var checked = WhatsNew.class.getDeclaredField("checked");
        checked.setAccessible(true);
        checked.set(null, false);
        return Host.launch();
    }

    private static int lineY(String text) {
        // Returns the y of the first text entry ending with the line, or Integer.MIN_VALUE when
        // that line is not drawn.
        return Host.frame().stream().filter(d -> d.startsWith("text ") && d.endsWith(" " + text)).findFirst()
                .map(d -> Integer.parseInt(d.split("[ ,]")[2])).orElse(Integer.MIN_VALUE);
    }

    @Test
    void opensOnceAfterAnUpdateWithTheNewNotes() throws Exception {
        Minecraft mc = session("{\"lastSeenVersion\": \"0.2.0\"}");
        Host.tick(1);
        assertInstanceOf(WhatsNewScreen.class, mc.gui.screen());
        List<String> frame = Host.frame();
        String text = String.join("\n", frame);
        // Notes after 0.2.0 appear oldest first; 0.2.0 itself counts as already seen.
        assertTrue(text.indexOf("Version 0.2.1") < text.indexOf("Version 0.3.0") && text.contains("Repeat trades"), text);
        assertTrue(!text.contains("Version 0.2.0") && !text.contains("stow."), text);
        Host.press("Got it");
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        assertTrue(Files.readString(CONFIG).contains("\"lastSeenVersion\": \"0.3.0\""));
        Stow.config.lastSeenVersion = "0.2.0";
        // Setting an older version in memory does not reopen the notes, since the check runs once
        // a session.
        Host.tick(2);
        assertInstanceOf(TitleScreen.class, mc.gui.screen(), "once a session");
        Path kept = CONFIG.resolveSibling("stow.json.bak");
        Files.deleteIfExists(kept);
        // For an unreadable config, the original text is kept in stow.json.bak after Got it.
        session("{\"pinnedSlots\": [3],");
        Host.tick(1);
        Host.press("Got it");
        assertEquals("{\"pinnedSlots\": [3],", Files.readString(kept), "an unreadable config is kept");
    }

    @Test
    void freshInstallAndDisabledNotesOnlyRecordTheVersion() throws Exception {
        // A missing file counts as a fresh install, and whatsNew false turns the notes off; both
        // cases still record 0.3.0.
        for (String config : new String[] {null, "{\"lastSeenVersion\": \"0.2.0\", \"whatsNew\": false}"}) {
            Minecraft mc = session(config);
            Host.tick(1);
            assertInstanceOf(TitleScreen.class, mc.gui.screen());
            assertTrue(Files.readString(CONFIG).contains("\"lastSeenVersion\": \"0.3.0\""), config);
        }
    }

    @Test
    void versionFilter() {
        assertEquals(List.of("0.2.1", "0.3.0"), WhatsNew.unseen("0.3.0", "0.2.0").stream().map(WhatsNew.Entry::version).toList());
        // An empty last version yields only the current notes. A pre-release of 0.2.0 sorts before
        // 0.2.0, so the 0.2.0 notes count as unseen.
        assertEquals(List.of("0.3.0"), WhatsNew.unseen("0.3.0", "").stream().map(WhatsNew.Entry::version).toList());
        assertEquals(List.of("0.2.0", "0.2.1"), WhatsNew.unseen("0.2.1", "0.2.0-beta.2").stream().map(WhatsNew.Entry::version).toList());
    }

    @Test
    void keyOpensAllNotesThatScrollAndLinkToTheChangelog() throws Exception {
        Minecraft mc = session("{\"lastSeenVersion\": \"0.3.0\"}");
        Host.key(17);
        Host.tick(1);
        // Pressing the key twice, with a tick between, must leave only one screen, as the two
        // later closes check.
        Host.key(17);
        assertInstanceOf(WhatsNewScreen.class, mc.gui.screen());
        String last = "time with the \"What's New\" key.";
        assertEquals(64, lineY("Shulker box previews"));
        mc.mouseHandler.onScroll(0, 1);
        assertEquals(64, lineY("Shulker box previews"), "clamped at the top");
        mc.mouseHandler.onScroll(0, -1);
        // One scroll step moves the text 20 units, and key 82 returns to the top.
        assertEquals(44, lineY("Shulker box previews"));
        Host.key(82);
        assertEquals(64, lineY("Shulker box previews"));
        for (int i = 0; i < 100; i++) {
            Host.key(81);
        }
        // After 100 presses of key 81 the last line sits above 202, and a further scroll no longer
        // moves it.
        int end = lineY(last);
        mc.mouseHandler.onScroll(0, -1);
        assertTrue(end < 202 && end > 150 && end == lineY(last), "clamped at the bottom: " + end);
        Host.press("Full changelog");
        assertTrue(Host.frame().stream().anyMatch(d -> d.endsWith(" " + WhatsNewScreen.RELEASES)));
        Host.key(41);
        Host.key(41);
        assertInstanceOf(TitleScreen.class, mc.gui.screen(), "the second press opened no second copy");
        assertEquals("0.3.0", Stow.config.lastSeenVersion);
        Stow.config.lastSeenVersion = "0.1.0";
        Host.key(17);
        Host.key(41);
        assertEquals("0.1.0", Stow.config.lastSeenVersion, "closing a manual open records nothing");
        Host.join(false);
        Host.key(17);
        // In a world, the key opens the notes only when no other screen is open.
        assertInstanceOf(WhatsNewScreen.class, mc.gui.screen(), "in a world with no screen open");
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.tick(1);
        Host.key(17);
        assertInstanceOf(InventoryScreen.class, mc.gui.screen(), "not over another screen");
    }
}
