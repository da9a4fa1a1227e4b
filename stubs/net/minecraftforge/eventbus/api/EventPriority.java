// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
