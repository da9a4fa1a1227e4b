// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {
}
