/*
 * Drives the config screen by key presses, typing into a text box chosen by index, and clicking
 * buttons by their displayed label. It covers opening with V, a list edit written to the file, an
 * ID rejected for having no colon, saving and reloading a preset, a save with an empty name, and
 * closing with V again.
 */
package com.example.veinmining.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.veinmining.GameTestBase;
import com.example.veinmining.VeinMiningConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class VeinMiningConfigScreenTest extends GameTestBase {

    @Test
    void vKeyOpensScreenThatEditsListsAndPresets() throws Exception {
        run("press V", "tick 1", "release V", "tick 1");
        assertInstanceOf(VeinMiningConfigScreen.class, game.mc.screen);

        // Box 0 is the block-ID box and box 1 the preset-name box, following their creation order
        // in init.
        run("type 0 minecraft:stone", "click 加入白名单");
        assertTrue(Files.readString(configDir.resolve("hengchuang_veinmining-common.toml")).contains("\"minecraft:stone\""));
        run("type 0 stone", "click 加入黑名单");
        assertEquals("[动作栏] 无效的方块 ID: \"stone\" (格式 modid:blockid)", last());
        assertFalse(VeinMiningConfig.BLACKLIST.get().contains("stone"));

        // "fast" is saved while the mode is 0, then the mode is cycled to 1. Loading restores 0,
        // and the refreshed button label shows it.
        run("type 1 fast", "click 保存预设", "click 触发模式");
        assertEquals(1, VeinMiningConfig.TRIGGER_MODE.get());
        run("click 加载预设");
        assertEquals(0, VeinMiningConfig.TRIGGER_MODE.get());
        assertTrue(frameTexts().contains("触发模式: 潜行"));
        assertTrue(Files.readString(configDir.resolve("examplestudio_veinmining/presets.json")).contains("\"fast\""));

        // With the name box emptied the save fails, and the message names the preset_save action.
        run("type 1", "click 保存预设");
        assertEquals("[动作栏] 保存预设: 失败", last());

        run("press V", "tick 1", "release V", "tick 1");
        assertNull(game.mc.screen);
    }

    private static String last() {
        return shown().get(shown().size() - 1);
    }
}
