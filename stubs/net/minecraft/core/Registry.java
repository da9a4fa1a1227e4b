// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    public void register(ResourceLocation id, T value) {
        // A duplicate id silently overwrites here; Minecraft's registries reject duplicate keys.
        byId.put(id, value);
        ids.put(value, id);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }
}
