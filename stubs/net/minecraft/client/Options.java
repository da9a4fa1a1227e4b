// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
