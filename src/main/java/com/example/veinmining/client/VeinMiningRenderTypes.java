/*
 * Defines one shared render type for line geometry drawn at a fixed width of 4, with translucent
 * blending, view-offset layering, no face culling and color plus depth writes to the main target.
 * It extends RenderType only to reach the protected create method and state shards; THICK_LINES is
 * built once when the class loads.
 */
package com.example.veinmining.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * 连锁粗线渲染类型。
 *
 * <p>使用线条 shader、线宽为 {@link #LINE_WIDTH} 的自定义渲染类型, 用于连锁预览。</p>
 */
public class VeinMiningRenderTypes extends RenderType {

    /**
     * Passed to LineStateShard as the line width of THICK_LINES.
     */
    private static final float LINE_WIDTH = 4.0F;

    // 继承 RenderType 以使用其受保护的渲染状态
    public static final RenderType THICK_LINES = create(
            "examplestudio_thick_lines",
            DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES,
            1536,
            false,
            false,
            CompositeState.builder()
                    .setShaderState(RENDERTYPE_LINES_SHADER)
                    .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(LINE_WIDTH)))
                    .setLayeringState(VIEW_OFFSET_Z_LAYERING)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setOutputState(MAIN_TARGET)
                    .setWriteMaskState(COLOR_DEPTH_WRITE)
                    .setCullState(NO_CULL)
                    .createCompositeState(false));

    /**
     * Needed only to satisfy the superclass constructor; it is private, so nothing creates
     * instances and the class just holds THICK_LINES.
     */
    private VeinMiningRenderTypes(String pName, VertexFormat pFormat, VertexFormat.Mode pMode, int pBufferSize, boolean pAffectsCrumbling, boolean pSortOnUpload, Runnable pSetupState, Runnable pClearState) {
        super(pName, pFormat, pMode, pBufferSize, pAffectsCrumbling, pSortOnUpload, pSetupState, pClearState);
    }
}
