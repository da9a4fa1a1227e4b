// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.particles;

public record ParticleType<T extends ParticleOptions>(String name) {
}
