// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
