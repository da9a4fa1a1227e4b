// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");
}
