/*
 * Draws the vein-mining HUD each frame as a client GUI layer. It shows up to three text lines in
 * the top-left corner, then a centred progress bar. The text comes from the client config, the
 * server config and the HUD fields on VeinMining. The bar comes from VeinMining's progress fields.
 * Those static fields are only read here. Text lines stack downward from y = 4, 11 pixels apart.
 */
package com.example.veinmining.client.gui;

import com.example.veinmining.VeinMining;
import com.example.veinmining.VeinMiningConfig;
import com.example.veinmining.VeinMiningServerConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class VeinMiningHudOverlay implements LayeredDraw.Layer {

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Hiding the GUI returns before anything is drawn, including the progress bar.
        if (mc.options.hideGui) {
            return;
        }

        int x = 4;
        int y = 4;

        // SHOW_HUD gates only the text lines. The progress bar below has its own switch and is
        // drawn even when this is off.
        if (VeinMiningConfig.SHOW_HUD.get()) {
            int triggerMode = VeinMiningConfig.TRIGGER_MODE.get();
            int connectivity = VeinMiningConfig.CONNECTIVITY.get();

            // Keys are built from the raw config numbers, so trigger mode 2 looks up
            // "hengchuang_veinmining.hud.trigger_2".
            String triggerKey = "hengchuang_veinmining.hud.trigger_" + triggerMode;
            String connKey = "hengchuang_veinmining.hud.conn_" + connectivity;

            MutableComponent line = Component.translatable(
                    "hengchuang_veinmining.hud.mode",
                    Component.translatable(triggerKey),
                    Component.translatable(connKey)
            );
            // The mode line is drawn grey when triggering is disabled and white otherwise.
            int color = triggerMode == VeinMiningConfig.TRIGGER_DISABLED ? 0xFF888888 : 0xFFFFFFFF;
            graphics.drawString(mc.font, line, x, y, color, true);
            y += 11;

            int serverCap = VeinMiningServerConfig.MAX_BLOCKS_CAP.get();
            int cooldownMs = VeinMiningServerConfig.COOLDOWN_MS.get();
            int permLevel = VeinMiningServerConfig.PERMISSION_LEVEL.get();

            // A value of zero counts as no limit, so the server line is omitted entirely when all
            // three are zero.
            if (serverCap > 0 || cooldownMs > 0 || permLevel > 0) {
                MutableComponent serverLine = Component.translatable("hengchuang_veinmining.hud.server_prefix");
                boolean appendedAny = false;

                if (serverCap > 0) {
                    serverLine.append(Component.translatable(
                            "hengchuang_veinmining.hud.server_cap", serverCap
                    ));
                    appendedAny = true;
                }
                if (cooldownMs > 0) {
                    // A separator is added only when an earlier item was appended. With only cap
                    // and permission set, the line gets a single separator, between them.
                    if (appendedAny) {
                        serverLine.append(Component.literal(" §8|"));
                    }
                    serverLine.append(Component.translatable(
                            "hengchuang_veinmining.hud.server_cooldown", cooldownMs
                    ));
                    appendedAny = true;
                }
                if (permLevel > 0) {
                    if (appendedAny) {
                        serverLine.append(Component.literal(" §8|"));
                    }
                    serverLine.append(Component.translatable(
                            "hengchuang_veinmining.hud.server_perm", permLevel
                    ));
                }

                graphics.drawString(mc.font, serverLine, x, y, 0xFFFFFF, true);
                y += 11;
            }

            long now = System.currentTimeMillis();
            // The broken-block count stays on screen only while less than HUD_DURATION_MS has
            // passed since HUD_LAST_TIME.
            if (VeinMining.HUD_LAST_COUNT > 0 && now - VeinMining.HUD_LAST_TIME < VeinMining.HUD_DURATION_MS) {
                MutableComponent result = Component.translatable(
                        "hengchuang_veinmining.hud.broken",
                        VeinMining.HUD_LAST_COUNT
                );
                graphics.drawString(mc.font, result, x, y, 0xFFFFDD33, true);
            }
        }

        // 进度条
        renderProgressBar(graphics, mc);
    }

    private void renderProgressBar(GuiGraphics graphics, Minecraft mc) {
        if (!VeinMiningConfig.SHOW_PROGRESS_BAR.get()) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean active = VeinMining.PROGRESS_ACTIVE;
        int total = VeinMining.PROGRESS_TOTAL;
        int cur = VeinMining.PROGRESS_CURRENT;
        long startTime = VeinMining.PROGRESS_START_TIME;
        // 挖掘结束后仍保留 600ms
        boolean stillVisible = active || (now - startTime <= VeinMining.PROGRESS_LINGER_MS);
        if (!stillVisible || total <= 0) return;

        float percent = total > 0 ? (float) cur / total : 0f;
        // The clamp keeps the fill inside the bar: cur 15 of total 10 fills fully.
        if (percent < 0) percent = 0;
        if (percent > 1) percent = 1;

        int screenW = graphics.guiWidth();

        // 进度条位置：屏幕顶部中央，偏下一点
        int barW = 160;
        int barH = 8;
        // The bar is centred horizontally: a 480-wide GUI gives barX = 160.
        int barX = (screenW - barW) / 2;
        int barY = 28;

        // 外框描边
        graphics.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xAA000000);
        // 背景
        graphics.fill(barX, barY, barX + barW, barY + barH, 0xFF333333);
        // 进度填充
        int fillW = (int) (barW * percent);
        // The fill is bright green while mining is active and pale green while the bar lingers.
        int fillColor = active ? 0xFF66FF66 : 0xFFAAFFAA;
        if (fillW > 0) {
            graphics.fill(barX, barY, barX + fillW, barY + barH, fillColor);
        }
        // 文本 "x / y"
        String txt = cur + " / " + total;
        int textW = mc.font.width(txt);
        // The "cur / total" text is centred over the bar and sits 11 pixels above it.
        int textX = barX + (barW - textW) / 2;
        int textY = barY - 11;
        graphics.drawString(mc.font, txt, textX, textY, 0xFFFFFF, true);
    }
}
