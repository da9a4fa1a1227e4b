// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }

    public abstract Type getType();
}
