/*
 * One end-to-end test for each main feature after the test game loads the mod: mining a sneaking
 * player's ore vein, the info, status and reload commands, the mode keys, the HUD lines and the
 * outline preview. Results are read from block counts, inventory, the SHOWN log, the config file,
 * and rendered frame texts or quads.
 */
package com.example.veinmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** 构建与启动: 模组经替身游戏加载后的主要功能各一个测试。 */
class VeinMiningTest extends GameTestBase {

    @Test
    void sneakingPlayerMinesWholeOreVein() throws Exception {
        // Five connected iron ores: a row of 3 plus one above the first and one below the last.
        // All 5 raw iron are collected, but the HUD reports 4, the blocks chained beyond the
        // broken one.
        run("fill 0 55 0 2 55 0 minecraft:iron_ore", "place 0 56 0 minecraft:iron_ore", "place 2 54 0 minecraft:iron_ore",
                "give minecraft:iron_pickaxe", "sneak on", "break 0 55 0");
        assertEquals(0, count("-1 53 -1 3 57 1 minecraft:iron_ore"));
        assertEquals(5, inInventory("raw_iron"));
        assertTrue(frameTexts().contains("本次连锁 4 块"));
    }

    @Test
    void commandsPrintInfoAndStatusAndGuardReload() throws Exception {
        run("cmd /veinmining");
        assertEquals(5, shown().size());
        assertEquals("[聊天] 连锁上限: 不限制", shown().get(1));
        shown().clear();
        run("cmd /veinmining status");
        assertEquals("[聊天] 最大连锁数: 64", shown().get(2));
        assertEquals("[聊天] 触发模式: 潜行", shown().get(3));
        run("console veinmining status");
        assertEquals("[控制台] §c该命令只能由玩家执行", shown().get(shown().size() - 1));
        // At op level 1 the reload node's requirement fails, so the command reads as unknown.
        run("op 1", "cmd /veinmining reload");
        assertTrue(shown().get(shown().size() - 1).startsWith("§cUnknown or incomplete command"));
    }

    @Test
    void keysCycleTriggerModeAndToggleConnectivity() throws Exception {
        // G moves the trigger mode from the default 0 (sneak) to 1 (hold key) and saves it to the
        // file. H toggles connectivity from the default 26-way to 0.
        run("press G", "release G");
        assertEquals(1, VeinMiningConfig.TRIGGER_MODE.get());
        assertTrue(Files.readString(configDir.resolve("hengchuang_veinmining-common.toml")).contains("triggerMode = 1"));
        assertEquals("[动作栏] 连锁触发模式: 按住连锁键", shown().get(0));
        run("press H", "release H");
        assertEquals(0, VeinMiningConfig.CONNECTIVITY.get());
        assertTrue(Files.readString(configDir.resolve("hengchuang_veinmining-common.toml")).contains("connectivity = 0"));
    }

    @Test
    void hudShowsModeAndServerLimits() throws Exception {
        // With default limits only the mode line is drawn. Setting a cap and a cooldown adds the
        // server line.
        assertEquals("连锁: 潜行 | 26方向", frameTexts().get(0));
        assertEquals(1, frameTexts().size());
        VeinMiningServerConfig.MAX_BLOCKS_CAP.set(32);
        VeinMiningServerConfig.COOLDOWN_MS.set(200);
        assertEquals("§7服务器: 上限 32 §8| 冷却 200ms", frameTexts().get(1));
    }

    @Test
    void previewOutlinesTheVeinUnderTheCrosshair() throws Exception {
        run("fill 0 55 0 4 55 0 minecraft:coal_ore", "give minecraft:iron_pickaxe", "aim 0 55 0");
        assertEquals(0, previewQuads());
        run("sneak on");
        // Each of the 5 ore blocks adds 12 × 6 = 72 quads, 360 in all, but only while sneaking.
        assertEquals(5 * 12 * 6, previewQuads());
        assertFalse(frameTexts().isEmpty());
    }
}
