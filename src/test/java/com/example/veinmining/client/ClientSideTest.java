/*
 * Covers client-side branches: the HUD count and progress bar timing out, the preview hidden under
 * an open screen or on a blacklisted block, and reading preset files that are broken or hold bad
 * values.
 */
package com.example.veinmining.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.veinmining.GameTestBase;
import com.example.veinmining.VeinMining;
import com.example.veinmining.VeinMiningConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** HUD、预览与预设文件的分支。 */
class ClientSideTest extends GameTestBase {

    @Test
    void hudCountAndProgressBarFadeOut() throws Exception {
        run("fill 0 55 0 3 55 0 minecraft:coal_ore", "give minecraft:iron_pickaxe", "sneak on", "break 0 55 0");
        List<String> texts = frameTexts();
        assertTrue(texts.contains("本次连锁 3 块"));
        assertTrue(texts.contains("3 / 3"));
        // Moving both timestamps back by 4000 ms and 700 ms expires the count and the progress
        // bar, leaving only the mode line.
        VeinMining.HUD_LAST_TIME -= 4000;
        VeinMining.PROGRESS_START_TIME -= 700;
        assertEquals(List.of("连锁: 潜行 | 26方向"), frameTexts());
    }

    @Test
    void previewHiddenUnderScreenOrOnDisallowedBlock() throws Exception {
        run("fill 0 55 0 1 55 0 minecraft:coal_ore", "give minecraft:iron_pickaxe", "sneak on", "aim 0 55 0");
        // Two ore blocks × 72 quads gives 144.
        assertEquals(2 * 72, previewQuads());
        game.mc.setScreen(new VeinMiningConfigScreen());
        assertEquals(0, previewQuads());
        game.mc.setScreen(null);
        VeinMiningConfig.BLACKLIST.set(List.of("minecraft:coal_ore"));
        assertEquals(0, previewQuads());
    }

    @Test
    void brokenPresetFilesReadAsNoPresetsAndBadValuesAreSkipped() throws Exception {
        Path file = configDir.resolve("examplestudio_veinmining/presets.json");
        Files.createDirectories(file.getParent());
        // Both unparseable text and an empty file give no presets, and loading fails.
        for (String broken : List.of("{not json", "")) {
            Files.writeString(file, broken);
            assertEquals(List.of(), VeinMiningPresets.list());
            assertFalse(VeinMiningPresets.load("a"));
        }
        // The preset still loads: the non-numeric maxBlocks is skipped, so 64 stays, while
        // triggerMode 2 is applied.
        Files.writeString(file, "{\"a\": {\"maxBlocks\": \"many\", \"triggerMode\": 2}}");
        assertTrue(VeinMiningPresets.load("a"));
        assertEquals(64, VeinMiningConfig.MAX_BLOCKS.get());
        assertEquals(2, VeinMiningConfig.TRIGGER_MODE.get());
        assertFalse(VeinMiningPresets.delete("b"));
    }
}
