// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}
