/*
 * Tests three features through script commands: vein mining in hold-key mode, replanting after
 * felling a tree or harvesting wheat, and the reload subcommand. Each test builds blocks with
 * fill, gives items, breaks a block and checks block counts, inventory or shown chat lines.
 */
package com.example.veinmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** 接上的部分: 按住连锁键、补种、/veinmining reload。 */
class JoinedPartsTest extends GameTestBase {

    @Test
    void holdKeyModeVeinMinesOnlyWhileBIsHeld() throws Exception {
        VeinMiningConfig.TRIGGER_MODE.set(VeinMiningConfig.TRIGGER_HOLD_KEY);
        // The lower row is broken before B is pressed, so only that block goes and 2 remain. After
        // the press and a tick, breaking the upper row clears all three.
        run("fill 0 55 0 2 55 0 minecraft:coal_ore", "fill 0 57 0 2 57 0 minecraft:coal_ore",
                "give minecraft:iron_pickaxe", "break 0 55 0", "press B", "tick 1", "break 0 57 0");
        assertEquals(2, count("0 55 0 2 55 0 minecraft:coal_ore"));
        assertEquals(0, count("0 57 0 2 57 0 minecraft:coal_ore"));
        run("release B", "tick 1");
        assertEquals(false, VeinMining.isHoldKeyDown());
    }

    @Test
    void felledTreeIsReplantedWithItsOwnSapling() throws Exception {
        // Oak saplings are given too, so the test shows that the matching dark oak sapling is
        // planted: one of the two dark oak saplings is used and both oak ones are left.
        run("fill -1 54 -1 1 54 1 minecraft:dirt", "fill 0 55 0 0 58 0 minecraft:dark_oak_log",
                "give minecraft:iron_axe", "give minecraft:oak_sapling 2", "give minecraft:dark_oak_sapling 2",
                "sneak on", "break 0 55 0");
        assertEquals(1, count("0 55 0 0 55 0 minecraft:dark_oak_sapling"));
        assertEquals(1, inInventory("dark_oak_sapling"));
        assertEquals(2, inInventory("oak_sapling"));
    }

    @Test
    void harvestedWheatIsReplantedOnFarmland() throws Exception {
        run("fill 0 54 0 2 54 0 minecraft:farmland", "fill 0 55 0 2 55 0 minecraft:wheat",
                "give minecraft:wheat_seeds", "sneak on", "break 0 55 0");
        // Only the broken block's spot is replanted, leaving one wheat in the three-block row, and
        // 3 seeds end in the inventory after 1 was given.
        assertEquals(1, count("0 55 0 2 55 0 minecraft:wheat"));
        assertEquals(1, count("0 55 0 0 55 0 minecraft:wheat"));
        assertEquals(3, inInventory("wheat_seeds"));
    }

    @Test
    void reloadReadsTheEditedConfigFile() throws Exception {
        // maxBlocks is changed on disk, then op level 2 is granted; VeinMiningTest shows that
        // reload is refused at level 1.
        run("edit common maxBlocks 10", "op 2", "cmd /veinmining reload");
        assertTrue(shown().contains("[聊天] 连锁配置已重新加载"));
        run("cmd /veinmining status");
        assertTrue(shown().contains("[聊天] 最大连锁数: 10"));
    }
}
