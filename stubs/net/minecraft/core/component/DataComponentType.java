// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
