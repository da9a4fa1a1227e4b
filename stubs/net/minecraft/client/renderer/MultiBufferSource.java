// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** 只数顶点: endBatch 时把攒下的顶点按四个一组记为已画出的四边形。 */
    class BufferSource implements MultiBufferSource {
        private int pendingVertices;
        public int quadsDrawn;

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    pendingVertices++;
                    return this;
                }

                @Override
                public VertexConsumer setColor(float r, float g, float b, float a) {
                    return this;
                }
            };
        }

        /**
         * Counts whole quads instead of drawing; the real batch end uploads and draws the buffered
         * geometry.
         */
        public void endBatch(RenderType type) {
            quadsDrawn += pendingVertices / 4;
            pendingVertices = 0;
        }
    }
}
