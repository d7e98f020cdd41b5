// Stand-in for Fabric Loader: finds the mods' fabric.mod.json on the class path, their versions and entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }
    public List<String> modIds() { return List.copyOf(mods.keySet()); }

    public Optional<ModContainer> getModContainer(String id) {
        JsonObject mod = mods.get(id);
        if (mod == null) {
            return Optional.empty();
        }
        // A version that is not semantic throws here, whereas Fabric Loader falls back to a plain
        // string version.
        Version version = SemanticVersion.parse(mod.get("version").getAsString());
        return Optional.of(() -> () -> version);
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) {
                continue;
            }
            for (JsonElement name : points.getAsJsonArray(key)) {
                try {
                    // Each call makes new instances and takes only plain class names, whereas
                    // Fabric Loader creates each entrypoint once and also accepts object entries
                    // and Class::member references.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
