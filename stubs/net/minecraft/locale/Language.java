// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** 读取各模组的 assets/<modid>/lang/en_us.json。 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * Only en_us.json is read in this stub, whereas Minecraft loads the player's selected language
     * as well.
     */
    public void load(String modId) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
        if (in == null) return;
        JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
