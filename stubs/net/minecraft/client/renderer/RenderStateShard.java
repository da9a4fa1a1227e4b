// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/** 渲染状态只有名字, 替身不真正设置 OpenGL 状态。 */
public class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_LINES_SHADER = new RenderStateShard("lines_shader");
    protected static final RenderStateShard VIEW_OFFSET_Z_LAYERING = new RenderStateShard("view_offset_z_layering");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency");
    protected static final RenderStateShard MAIN_TARGET = new RenderStateShard("main_target");
    protected static final RenderStateShard COLOR_DEPTH_WRITE = new RenderStateShard("color_depth_write");
    protected static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");
    protected final String name;

    public RenderStateShard(String name) {
        this.name = name;
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            // Width is ignored; the real shard sets the line width when applied.
            super("line_width");
        }
    }
}
