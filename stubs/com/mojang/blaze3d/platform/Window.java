// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() {
        return 1L;
    }
}
