// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL, IN_GAME;

    /** IN_GAME 只在没有打开界面时生效。 */
    public boolean isActive() {
        return this != IN_GAME || Minecraft.getInstance().screen == null;
    }
}
