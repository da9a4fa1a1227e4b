// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
