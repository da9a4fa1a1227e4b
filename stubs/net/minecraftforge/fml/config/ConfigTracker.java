// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<String, ModConfig> configs = new LinkedHashMap<>();

    private ConfigTracker() {
    }

    /** Registers a config; registering the same file name again replaces the old one. */
    public synchronized void trackConfig(ModConfig config) {
        configs.put(config.getFileName(), config);
    }

    /** (Re)reads every registered config of this type from configDir, writing missing or corrected files. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        List<ModConfig> list;
        synchronized (this) {
            list = new ArrayList<>(configs.values());
        }
        for (ModConfig c : list) {
            if (c.getType() == type) c.getSpec().load(configDir.resolve(c.getFileName()));
        }
    }
}
