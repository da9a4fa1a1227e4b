// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(float r, float g, float b, float a);
}
