// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent getBreakSound) {
}
