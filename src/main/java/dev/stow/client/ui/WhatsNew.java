package dev.stow.client.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.stow.Stow;
import dev.stow.StowConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.SemanticVersion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

/**
 * In-game release notes shown after a Stow update. Content is shipped inside
 * the mod under assets/stow/whatsnew/ (index.json plus one JSON file per version);
 * "Changelog" opens the releases page for the full history.
 */
public final class WhatsNew {
    private static final String ROOT = "/assets/stow/whatsnew/";
    private static boolean checked;

    public record Section(String title, String text, List<String> how) {
    }

    public record Entry(String version, List<Section> sections) {
    }

    private WhatsNew() {
    }

    /** The running Stow version with build metadata stripped: "0.3.0+1.21.11" is "0.3.0". */
    public static String currentVersion() {
        String full = FabricLoader.getInstance().getModContainer("stow")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("");
        int plus = full.indexOf('+');
        return plus < 0 ? full : full.substring(0, plus);
    }

    /** Client-tick hook: open the release-notes screen once per session on a real update. */
    public static void tick(Minecraft mc) {
        if (checked) {
            return;
        }
        Screen screen = mc.gui.screen();
        if (!opensHere(mc)) {
            return;
        }
        // Set before any version check, so the check runs once per session even when it ends early
        // below.
        checked = true;

        String current = currentVersion();
        // A null lastSeenVersion is treated like an empty one, meaning never seen.
        String last = Stow.config.lastSeenVersion == null ? "" : Stow.config.lastSeenVersion;
        // An unknown running version (no "stow" container) never opens the screen.
        if (current.isEmpty() || current.equals(last)) {
            return;
        }

        // fresh install: record the version without showing notes
        if (last.isEmpty() && StowConfig.freshInstall) {
            // markSeen saves the config, so the next update is compared against this version.
            markSeen();
            return;
        }
        // Disabled notes still advance lastSeenVersion, so turning them back on does not replay
        // past updates.
        if (!Stow.config.whatsNew) {
            markSeen();
            return;
        }

        List<Entry> entries = unseen(current, last);
        if (entries.isEmpty()) {
            // No shipped note in range, so the version is recorded and the same check does not
            // repeat next session.
            markSeen();
            return;
        }
        // The screen showing now becomes the parent that closing the notes returns to.
        mc.gui.setScreen(new WhatsNewScreen(screen, entries, true));
    }

    /** Where the notes open: on the title screen, or in a world with no screen open. */
    public static boolean opensHere(Minecraft mc) {
        Screen screen = mc.gui.screen();
        return screen instanceof TitleScreen || mc.player != null && screen == null;
    }

    public static void markSeen() {
        Stow.config.lastSeenVersion = currentVersion();
        Stow.config.save();
    }

    /** Manual open: every shipped note at or below the running version. */
    public static Screen screen(Screen parent) {
        String current = currentVersion();
        // With an unknown running version, every shipped note is listed.
        return new WhatsNewScreen(parent, load().stream()
                .filter(e -> current.isEmpty() || compare(e.version(), current) <= 0)
                .toList(), false);
    }

    /** The shipped entries newer than last seen and no newer than current. */
    static List<Entry> unseen(String current, String last) {
        // For example, with last 0.2.0 and current 0.3.0 this keeps 0.2.1 and 0.3.0 but drops
        // 0.2.0 and 0.3.1.
        return load().stream()
                .filter(e -> compare(e.version(), current) <= 0)
                // with no last-seen version, show only the current note
                // instead of the entire history
                .filter(e -> last.isEmpty()
                        ? e.version().equals(current)
                        : compare(e.version(), last) > 0)
                .toList();
    }

    public static List<Entry> load() {
        List<Entry> entries = new ArrayList<>();
        JsonObject index = read("index.json");
        if (index == null) {
            return entries;
        }
        // Entries keep index.json order; a version whose file is missing or unreadable is skipped.
        for (JsonElement v : index.getAsJsonArray("versions")) {
            JsonObject entry = read(v.getAsString() + ".json");
            if (entry == null) {
                continue;
            }
            List<Section> sections = new ArrayList<>();
            for (JsonElement e : entry.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                List<String> how = new ArrayList<>();
                // "how" is optional, while "title" and "text" are read without a check.
                if (s.has("how")) {
                    for (JsonElement h : s.getAsJsonArray("how")) {
                        how.add(h.getAsString());
                    }
                }
                sections.add(new Section(s.get("title").getAsString(), s.get("text").getAsString(),
                        List.copyOf(how)));
            }
            entries.add(new Entry(v.getAsString(), List.copyOf(sections)));
        }
        return entries;
    }

    private static JsonObject read(String name) {
        try (InputStream in = WhatsNew.class.getResourceAsStream(ROOT + name)) {
            if (in == null) {
                return null;
            }
            // Always decoded as UTF-8. A root that is not a JSON object throws, which lands in the
            // catch and yields null.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            Stow.createLogger(WhatsNew.class).warn("Could not read release notes " + name, e);
            return null;
        }
    }

    /** Compares through the loader's SemanticVersion, falling back to plain string order. */
    private static int compare(String a, String b) {
        try {
            // Unparseable versions fall back to string order, where "0.10.0" sorts before "0.9.0".
            return SemanticVersion.parse(a).compareTo(SemanticVersion.parse(b));
        } catch (Exception ignored) {
            return a.compareTo(b);
        }
    }
}
