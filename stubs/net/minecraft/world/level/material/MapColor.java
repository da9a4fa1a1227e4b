// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.material;

public class MapColor {
    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
