/*
 * Draws a client-side preview outline around every block that vein mining would take from the
 * block under the crosshair. Once per frame, onRenderLevelStage checks the trigger mode, the hand,
 * any open screen, the hit block, the effective tool and the enchantment protections.
 * collectPreviewBlocks then picks either a facing-aligned box scan or a flood fill. Both
 * collectors share the same block cap and the same matchesForMining filter. renderCluster turns
 * each block's shape edges into thin boxes made of coloured quads and draws them in one batch. No
 * state is kept between frames, so everything is recomputed each time.
 */
package com.example.veinmining.client;

import com.example.veinmining.VeinMining;
import com.example.veinmining.VeinMiningConfig;
import com.example.veinmining.VeinMiningRules;
import com.example.veinmining.VeinMiningServerConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 连锁采集高亮预览：为预览中的每个方块绘制边线（对比色保证可见性）。
 *
 * <ul>
 *   <li>边线：沿每条边生成薄 box（0.015 偏移）</li>
 *   <li>亮色块用近黑色边线，暗色块用近白色边线</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "hengchuang_veinmining", value = Dist.CLIENT)
public class VeinMiningHighlightRenderer {

    /** 边线不透明度 */
    private static final float ALPHA = 1.0f;

    /** 亮度判定阈值（0~255 空间）：MapColor 亮度超过此值 → 用近黑边线 */
    private static final double BRIGHT_THRESHOLD = 140.0;

    /** 外边线半偏移（方块单位） */
    private static final float EDGE_HALF = 0.015f;

    /**
     * 预览高亮能数到的连锁方块总数上限，与服务器口径一致——
     * {@link VeinMiningServerConfig#getEffectiveMaxBlocks}。
     */
    private static int getMaxPreviewBlocks() {
        // The client's MAX_BLOCKS value is read on every call, so a config change takes effect on
        // the next frame. Both collectors compare their result size against this number, and that
        // size already counts the aimed block.
        return VeinMiningServerConfig.getEffectiveMaxBlocks(VeinMiningConfig.MAX_BLOCKS.get());
    }

    // ── 触发判定 ────────────────────────────────────────────

    /** 当前是否应触发高亮预览 */
    private static boolean shouldHighlight(Minecraft mc) {
        // Trigger modes: 0 needs sneaking, 1 needs the hold key, 2 is always on. Any other stored
        // value turns the preview off.
        if (mc.player == null) return false;
        int mode = VeinMiningConfig.TRIGGER_MODE.get();
        return switch (mode) {
            case VeinMiningConfig.TRIGGER_SNEAK -> mc.player.isShiftKeyDown();
            case VeinMiningConfig.TRIGGER_HOLD_KEY -> VeinMining.isHoldKeyDown();
            case VeinMiningConfig.TRIGGER_ALWAYS -> true;
            default -> false;
        };
    }

    // ── 主入口 ──────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // This handler receives every render stage, so this check makes the outline draw only once
        // per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!shouldHighlight(mc)) return;
        if (VeinMiningConfig.PREVENT_EMPTY_HAND.get() && mc.player.getMainHandItem().isEmpty()) return;
        // Any open GUI screen hides the preview, even while the trigger is held.
        if (mc.screen != null) return;

        // 获取瞄准的方块
        if (!(mc.hitResult instanceof BlockHitResult hitResult)) return;
        // A BlockHitResult can still be a MISS, and a MISS carries a position with no real target,
        // so it is rejected here.
        if (hitResult.getType() == HitResult.Type.MISS) return;
        BlockPos hitPos = hitResult.getBlockPos();
        if (hitPos == null) return;

        BlockState hitState = mc.level.getBlockState(hitPos);
        if (hitState.isAir()) return;
        // Disallowed blocks stop the whole preview, so the gathered cluster never starts from a
        // block the rules exclude.
        if (!VeinMiningRules.isAllowed(hitState)) return;

        // 获取当前使用的工具：自动换镐开启时优先取包内适配工具
        ItemStack tool = resolveEffectiveTool(mc, hitState);

        // 精准采集附魔保护：持有精准采集时不预览
        if (VeinMiningConfig.SILK_TOUCH_PROTECTION.get() && !tool.isEmpty()
                && hasEnchantment(tool, Enchantments.SILK_TOUCH)) {
            return;
        }
        // 时运保护：持有时运时不预览
        if (VeinMiningConfig.FORTUNE_PROTECTION.get() && !tool.isEmpty()
                && hasEnchantment(tool, Enchantments.FORTUNE)) {
            return;
        }

        // 检查工具是否能掉落瞄准的方块
        if (!toolAllows(tool, hitState)) return;

        // Both collectors always put hitPos into the set, so a preview that passes the checks
        // above outlines at least the aimed block.
        Set<BlockPos> cluster = collectPreviewBlocks(mc, hitPos, hitState, tool);
        if (cluster.isEmpty()) return;

        renderCluster(mc, event, cluster);
    }

    // ── 考虑工具的连锁预览 ─────────────────────────────────

    /**
     * 根据工具适配性收集要高亮的连锁方块。
     * <p>
     * 根据 RANGE_* 配置选择范围框选或 BFS 预览。
     */
    private static Set<BlockPos> collectPreviewBlocks(Minecraft mc, BlockPos start,
                                                       BlockState startState, ItemStack tool) {
        // If any of the three ranges is greater than zero, the box scan is used. If all are zero
        // or negative, the connected flood fill is used instead.
        int rh = VeinMiningConfig.RANGE_HORIZONTAL.get();
        int rv = VeinMiningConfig.RANGE_VERTICAL.get();
        int rd = VeinMiningConfig.RANGE_DEPTH.get();
        boolean mixed = VeinMiningConfig.MIXED_MINING.get();

        if (rh > 0 || rv > 0 || rd > 0) {
            return collectRangePreview(mc, start, startState, tool, rh, rv, rd, mixed);
        }
        return collectBfsPreview(mc, start, startState, tool, mixed);
    }

    // ── 混合采集：客户端同类比较 ─────────────────────────

    /**
     * 客户端连锁预览：根据 {@code mixedMining} 选择比较策略。
     * <ul>
     *   <li><b>mixedMining=true</b>：同类比较（{@code VeinMiningRules.isSameCategory}）</li>
     *   <li><b>mixedMining=false</b>：严格同方块比较（{@code is(targetBlock)}）</li>
     * </ul>
     */
    private static boolean matchesForMining(BlockState targetBlock, BlockState candidate,
                                            ItemStack tool, boolean mixedMining) {
        // Mixed mode groups blocks by category; otherwise only the exact same block counts. A
        // candidate that matches is still rejected by shouldSkip or by the tool check.
        boolean sameType = mixedMining
                ? VeinMiningRules.isSameCategory(targetBlock, candidate)
                : candidate.is(targetBlock.getBlock());
        if (!sameType) return false;
        if (VeinMiningRules.shouldSkip(candidate)) return false;
        return toolAllows(tool, candidate);
    }

    // ── 工具适配 helper（客户端）───────────────────────────

    /**
     * 检查工具是否能掉落给定方块的物品。
     * <p>
     * <ul>
     *   <li>关 → 不限制</li>
     *   <li>开 → 方块是否需要正确工具 → 工具是否正确</li>
     * </ul>
     */
    private static boolean toolAllows(ItemStack tool, BlockState state) {
        // The tool only matters when matching is required and the block needs a correct tool for
        // drops. Example: with the option on, an empty hand fails on any block that needs a tool,
        // but passes on one that doesn't.
        if (!VeinMiningConfig.REQUIRE_MATCHING_TOOL.get()) return true;
        if (!state.requiresCorrectToolForDrops()) return true;
        if (tool.isEmpty()) return false;
        return tool.isCorrectToolForDrops(state);
    }

    // ── 链式预览 ─────────────────────────────────────────

    private static Set<BlockPos> collectBfsPreview(Minecraft mc, BlockPos start,
                                                   BlockState startState, ItemStack tool,
                                                   boolean mixedMining) {
        ClientLevel level = mc.level;
        // A CONNECTIVITY of 1 lets the fill step to all 26 surrounding cells; any other value
        // allows only the 6 face neighbours.
        boolean diagonal = VeinMiningConfig.CONNECTIVITY.get() == VeinMiningConfig.CONNECTIVITY_26;
        int maxBlocks = getMaxPreviewBlocks();

        HashSet<BlockPos> result = new HashSet<>();
        HashSet<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        result.add(start);
        visited.add(start);
        queue.add(start);

        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockPos current = queue.poll();
            for (BlockPos neighbor : neighborsOf(current, diagonal)) {
                if (result.size() >= maxBlocks) break;
                if (visited.contains(neighbor)) continue;
                // Unloaded cells are marked visited so later neighbours never look them up again.
                // They also never join the result.
                if (!level.isLoaded(neighbor)) {
                    visited.add(neighbor); // 未加载的也标记为已访问
                    continue;
                }
                BlockState neighborState = level.getBlockState(neighbor);
                // Every checked neighbour is marked visited whether or not it matches, so each
                // position is tested only once. Only matching cells are queued, which keeps the
                // flood inside the vein.
                if (matchesForMining(startState, neighborState, tool, mixedMining)) {
                    visited.add(neighbor);
                    result.add(neighbor);
                    queue.add(neighbor);
                } else {
                    visited.add(neighbor);
                }
            }
        }
        return result;
    }

    // ── 范围框选预览 ───────────────────────────────────────

    /**
     * 按配置范围框选收集预览方块（矩形框，无连通性要求）。
     * <p>
     * 框选成员 = 在 rh×rv×rd 盒范围内 + 与初始方块同类 + 工具适配。
     */
    private static Set<BlockPos> collectRangePreview(Minecraft mc, BlockPos start,
                                                     BlockState startState, ItemStack tool,
                                                     int rh, int rv, int rd, boolean mixedMining) {
        ClientLevel level = mc.level;
        int maxBlocks = getMaxPreviewBlocks();

        HashSet<BlockPos> result = new HashSet<>();
        result.add(start);

        // The box spans ±rh on both X and Z and ±rv on Y. depth then shifts it along the
        // horizontal facing. Example: facing east (stepX 1, stepZ 0) with rh 1, rv 0, rd 2 covers
        // X from -1 to +3 and Z from -1 to +1.
        Direction facing = mc.player.getDirection();
        int ddx = facing.getStepX();
        int ddz = facing.getStepZ();

        for (int ox = -rh; ox <= rh; ox++) {
            for (int oy = -rv; oy <= rv; oy++) {
                for (int oz = -rh; oz <= rh; oz++) {
                    for (int depth = 0; depth <= rd; depth++) {
                        // The cap is checked before each position, so the scan returns as soon as
                        // the set is full, in loop order.
                        if (result.size() >= maxBlocks) return result;

                        int px = start.getX() + ox + ddx * depth;
                        int py = start.getY() + oy;
                        int pz = start.getZ() + oz + ddz * depth;

                        BlockPos pos = new BlockPos(px, py, pz);
                        // Positions shifted by different depths overlap, so cells already added
                        // are skipped rather than tested again.
                        if (result.contains(pos)) continue;
                        if (!level.isLoaded(pos)) continue;
                        BlockState state = level.getBlockState(pos);
                        // Air is skipped here before the match test; the flood fill passes air
                        // straight to matchesForMining.
                        if (state.isAir()) continue;
                        if (!matchesForMining(startState, state, tool, mixedMining)) continue;
                        result.add(pos);
                    }
                }
            }
        }
        return result;
    }

    // ── 自动换镐 helper（客户端预览用，只读）─────────

    /**
     * 计算用于工具适配判断的"最终工具"。
     * <p>
     * <ul>
     *   <li>自动换镐 <b>开</b> 且主手工具不适配当前方块 → 在背包中找可用工具</li>
     *   <li>背包也没合适的或自动换镐 <b>关</b> → 使用主手工具</li>
     * </ul>
     */
    private static ItemStack resolveEffectiveTool(Minecraft mc, BlockState state) {
        // The main-hand item is kept when auto-switch is off, the hand is empty, or it already
        // drops this block. The inventory is only searched in the remaining case.
        ItemStack main = mc.player.getMainHandItem();
        if (!VeinMiningConfig.AUTO_SWITCH_TOOL.get() || main.isEmpty()
                || main.isCorrectToolForDrops(state)) {
            return main;
        }
        ItemStack cand = findBetterTool(mc, state);
        return cand != null ? cand : main;
    }

    /**
     * Looks through every inventory slot except the selected one. Only non-empty, damageable items
     * that are correct for the block are considered. If the main hand is empty or wrong, the first
     * such item is returned. Otherwise an item wins only if it has more durability left. Example:
     * max 250 with 100 damage leaves 150, which beats a main hand with 120 left. Returns null when
     * nothing qualifies.
     */
    private static ItemStack findBetterTool(Minecraft mc, BlockState state) {
        ItemStack main = mc.player.getMainHandItem();
        int mainSlot = mc.player.getInventory().selected;
        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            if (i == mainSlot) continue; // 跳过主手本身
            ItemStack s = mc.player.getInventory().getItem(i);
            if (s.isEmpty() || !s.isDamageableItem()) continue;
            if (!s.isCorrectToolForDrops(state)) continue;
            if (main.isEmpty() || !main.isCorrectToolForDrops(state)) {
                return s;
            }
            int sRem = s.getMaxDamage() - s.getDamageValue();
            int mainRem = main.getMaxDamage() - main.getDamageValue();
            if (sRem > mainRem) {
                return s;
            }
        }
        return null;
    }

    private static boolean hasEnchantment(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // An item with no enchantment component counts as unenchanted. Otherwise the enchantment
        // holders are matched by resource key, so the level is ignored.
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null) return false;
        return enchantments.keySet().stream()
                .anyMatch(h -> h.is(enchantment));
    }

    private static List<BlockPos> neighborsOf(BlockPos pos, boolean diagonal) {
        // The list capacity matches the output size: 26 offsets with diagonals, or only the 6
        // offsets whose absolute steps add up to 1 without them. The centre cell is always
        // excluded.
        ArrayList<BlockPos> result = new ArrayList<>(diagonal ? 26 : 6);
        int ox = pos.getX(), oy = pos.getY(), oz = pos.getZ();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    if (!diagonal && Math.abs(dx) + Math.abs(dy) + Math.abs(dz) != 1) continue;
                    result.add(new BlockPos(ox + dx, oy + dy, oz + dz));
                }
            }
        }
        return result;
    }

    // ── 渲染 ────────────────────────────────────────────────

    private static void renderCluster(Minecraft mc, RenderLevelStageEvent event,
                                      Set<BlockPos> cluster) {
        // The new pose stack is moved by minus the camera position, so the world coordinates given
        // to the vertices end up relative to the camera.
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        PoseStack poseStack = new PoseStack();
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        Matrix4f matrix = poseStack.last().pose();

        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        // debugQuads takes four coloured vertices per quad, which is what quad supplies.
        RenderType type = RenderType.debugQuads();
        VertexConsumer builder = bufferSource.getBuffer(type);

        for (BlockPos pos : cluster) {
            BlockState state = mc.level.getBlockState(pos);
            VoxelShape shape = state.getShape(mc.level, pos);
            if (shape.isEmpty()) continue;

            // ── 根据方块亮度选取对比边线颜色 ──
            float[] edgeColor = pickContrastColor(mc, state, pos);

            // ── 实线边线 ──
            renderShapeEdges(matrix, builder, shape, pos.getX(), pos.getY(), pos.getZ(),
                    edgeColor[0], edgeColor[1], edgeColor[2], ALPHA);
        }

        // Ending the batch for this render type flushes the outlines now, during this stage.
        bufferSource.endBatch(type);
    }

    /**
     * 根据方块亮度选择对比色边线。
     * <p>
     * 同时考虑两个亮度来源：
     * <ol>
     *   <li>MapColor 亮度（方块固有颜色）</li>
     *   <li>光照亮度（当前位置最大原始光照 0-15，×4 → 0-60 分）</li>
     * </ol>
     * MapColor 亮度超过阈值，或两者之和超过 200 → 近黑实线，否则近白实线。
     *
     * @return float[]{r, g, b}
     */
    private static float[] pickContrastColor(Minecraft mc, BlockState state, BlockPos pos) {
        // If the colour lookup throws, it falls back to 0, which gives a brightness of 0. Light
        // adds at most 60, which is below 200, so those blocks always get the white border.
        int mcColor = 0;
        try {
            mcColor = state.getMapColor(mc.level, pos).col;
        } catch (Exception ignored) {
            // 兜底为黑色，视为暗色
        }
        int mcR = (mcColor >> 16) & 0xFF;
        int mcG = (mcColor >> 8) & 0xFF;
        int mcB = mcColor & 0xFF;
        // The channels are weighted with standard luma factors. Example: R 100, G 150, B 50 gives
        // about 132.2, which is under 140. At full light 15 the score adds 60, giving about 192.2,
        // which is still under 200, so the border is white.
        double mcBright = 0.2126 * mcR + 0.7152 * mcG + 0.0722 * mcB;

        // 光照亮度：当前位置最大原始光照（0-15），×4 得 0-60 分
        int lightLevel = mc.level.getMaxLocalRawBrightness(pos);
        double lightScore = lightLevel * 4.0;

        double totalBright = mcBright + lightScore;
        return mcBright > BRIGHT_THRESHOLD || totalBright > 200.0
                ? DARK_BORDER
                : WHITE_BORDER;
    }

    /**
     * Each array holds the RGB used for the outline; alpha comes from ALPHA. These arrays are
     * shared, and callers only read them.
     */
    private static final float[] WHITE_BORDER = {1.0f, 1.0f, 1.0f}; // 近白
    private static final float[] DARK_BORDER  = {0.05f, 0.05f, 0.05f}; // 近黑

    /**
     * 渲染形状边线（实线）——每条边生成一个沿边的薄 box，避免对角连线。
     *
     * @param m  变换矩阵
     * @param vc 顶点消费者
     * @param shape 体素形状（用于 {@code forAllEdges} 枚举边）
     * @param cx cy cz — 方块世界坐标
     * @param r  g b a — 边线 RGBA 颜色
     */
    private static void renderShapeEdges(Matrix4f m, VertexConsumer vc, VoxelShape shape,
                                         double cx, double cy, double cz,
                                         float r, float g, float b, float a) {
        // Each edge from forAllEdges is in block-local units. Its endpoints are sorted and the box
        // is grown by e on all three axes, so the bar is 0.03 thick and 0.015 longer at each end.
        // Bars therefore overlap at the corners. Example: edge (0,0,0)-(1,0,0) becomes the box
        // (-0.015,-0.015,-0.015)-(1.015,0.015,0.015) plus the block position.
        float e = EDGE_HALF; // 外偏移
        shape.forAllEdges((x0, y0, z0, x1, y1, z1) -> {
            emitBox(m, vc,
                    cx + (Math.min(x0, x1) - e), cy + (Math.min(y0, y1) - e), cz + (Math.min(z0, z1) - e),
                    cx + (Math.max(x0, x1) + e), cy + (Math.max(y0, y1) + e), cz + (Math.max(z0, z1) + e),
                    r, g, b, a);
        });
    }

    /**
     * 为 forAllEdges 产生的薄 box 生成六个面（共 24 顶点）。
     *
     * @param m  矩阵
     * @param vc 顶点消费者
     * @param x0 y0 z0 — 包围盒最小角（世界坐标）
     * @param x1 y1 z1 — 包围盒最大角（世界坐标）
     * @param r  g b a — 颜色
     */
    private static void emitBox(Matrix4f m, VertexConsumer vc,
                                double x0, double y0, double z0,
                                double x1, double y1, double z1,
                                float r, float g, float b, float a) {
        // The vertex calls take floats, so the world-space corners are narrowed once here. The
        // camera offset is applied later through the matrix.
        float fx0 = (float) x0, fy0 = (float) y0, fz0 = (float) z0;
        float fx1 = (float) x1, fy1 = (float) y1, fz1 = (float) z1;

        // 底面
        quad(m, vc, fx0, fy0, fz0, fx1, fy0, fz0, fx1, fy0, fz1, fx0, fy0, fz1, r, g, b, a);
        // 顶面
        quad(m, vc, fx0, fy1, fz1, fx1, fy1, fz1, fx1, fy1, fz0, fx0, fy1, fz0, r, g, b, a);
        // 前面 (-Z)
        quad(m, vc, fx0, fy1, fz0, fx1, fy1, fz0, fx1, fy0, fz0, fx0, fy0, fz0, r, g, b, a);
        // 后面 (+Z)
        quad(m, vc, fx0, fy0, fz1, fx1, fy0, fz1, fx1, fy1, fz1, fx0, fy1, fz1, r, g, b, a);
        // 左面 (-X)
        quad(m, vc, fx0, fy0, fz0, fx0, fy0, fz1, fx0, fy1, fz1, fx0, fy1, fz0, r, g, b, a);
        // 右面 (+X)
        quad(m, vc, fx1, fy1, fz0, fx1, fy1, fz1, fx1, fy0, fz1, fx1, fy0, fz0, r, g, b, a);
    }

    /**
     * 发射一个四边形（4 顶点）。
     */
    private static void quad(Matrix4f m, VertexConsumer vc,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float r, float g, float b, float a) {
        // Each vertex is transformed by the camera-relative matrix and given the same colour. Four
        // calls in a row form one quad for the quad render type.
        vc.addVertex(m, x0, y0, z0).setColor(r, g, b, a);
        vc.addVertex(m, x1, y1, z1).setColor(r, g, b, a);
        vc.addVertex(m, x2, y2, z2).setColor(r, g, b, a);
        vc.addVertex(m, x3, y3, z3).setColor(r, g, b, a);
    }
}
