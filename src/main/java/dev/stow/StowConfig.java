/*
 * Settings live as public fields with their defaults and are read from and written to stow.json in
 * the loader's config directory with Gson. load runs at client start and never throws: a missing
 * file gives defaults and sets freshInstall, and an unreadable file gives defaults after a copy is
 * kept as stow.json.bak. save writes the whole object back and logs rather than throws on failure.
 */
package dev.stow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/** Stow's settings, kept as JSON in the loader's config directory. */
public final class StowConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** True when no config file existed at load, so this is a fresh install. */
    public static boolean freshInstall;

    public enum HotbarScoping { OFF, SOFT }

    public boolean shulkerPreviews = true;
    public boolean whatsNew = true;
    public String lastSeenVersion = "";
    public HotbarScoping hotbarScoping = HotbarScoping.SOFT;
    /** Player inventory positions that Stow never takes items from. */
    public Set<Integer> pinnedSlots = new HashSet<>();

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("stow.json");
    }

    public static StowConfig load() {
        Path path = path();
        freshInstall = !Files.exists(path);
        if (freshInstall) {
            return new StowConfig();
        }
        try (Reader in = Files.newBufferedReader(path)) {
            // Gson returns null for an empty file, hence the check. Fields absent from the file
            // keep the defaults set here, because Gson builds the object through the no-arg
            // constructor.
            StowConfig config = GSON.fromJson(in, StowConfig.class);
            return config == null ? new StowConfig() : config;
        } catch (Exception e) {
            Stow.createLogger(StowConfig.class).warn("Could not read " + path + ", using defaults", e);
            // Kept beside, since the next save writes the defaults over the user's file.
            try {
                // Overwrites any earlier backup; a failed copy is ignored, since the defaults are
                // returned either way.
                Files.copy(path, path.resolveSibling("stow.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            return new StowConfig();
        }
    }

    public void save() {
        Path path = path();
        try {
            // The config directory may not exist yet on a fresh install.
            Files.createDirectories(path.getParent());
            try (Writer out = Files.newBufferedWriter(path)) {
                GSON.toJson(this, out);
            }
        } catch (IOException e) {
            Stow.createLogger(StowConfig.class).warn("Could not save " + path, e);
        }
    }
}
