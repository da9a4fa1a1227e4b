// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private static final RenderType DEBUG_QUADS = create("debug_quads", DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1536, false, true, CompositeState.builder().createCompositeState(false));

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name);
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    protected static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Drops the composite state and passes no-op setup and clear steps; the game applies that
        // state around drawing.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
    }

    protected static final class CompositeState {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            /**
             * Each setter here ignores its shard; the real builder records it in the composite
             * state.
             */
            public Builder setShaderState(RenderStateShard s) {
                return this;
            }

            public Builder setLineState(RenderStateShard s) {
                return this;
            }

            public Builder setLayeringState(RenderStateShard s) {
                return this;
            }

            public Builder setTransparencyState(RenderStateShard s) {
                return this;
            }

            public Builder setOutputState(RenderStateShard s) {
                return this;
            }

            public Builder setWriteMaskState(RenderStateShard s) {
                return this;
            }

            public Builder setCullState(RenderStateShard s) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
