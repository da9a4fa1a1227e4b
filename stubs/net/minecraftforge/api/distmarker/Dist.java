// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
