// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private volatile String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) throw new IllegalStateException("registerConfig called with no active mod id");
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeModId));
    }
}
