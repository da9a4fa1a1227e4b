// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { LINES, QUADS }
}
