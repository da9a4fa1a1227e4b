// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1.0f;

    float getGameTimeDeltaPartialTick();
}
