// Stand-in for Minecraft's Language: en_us translations from each loaded mod's and the game's lang file.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        for (String namespace : FabricLoader.getInstance().modIds()) {
            try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        table.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }

    public static Language getInstance() {
        // Built from the classpath on first use in this stub, whereas Minecraft injects a language
        // loaded from resource packs and swaps it when packs or the chosen language change.
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
