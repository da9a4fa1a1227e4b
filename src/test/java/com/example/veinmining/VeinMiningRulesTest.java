/*
 * Checks the block-category and allow rules directly on default block states, then checks through
 * script-driven breaks which neighbours a chain may take. state looks a block up by its bare
 * registry name, which ResourceLocation places in the minecraft namespace, and returns the default
 * state.
 */
package com.example.veinmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class VeinMiningRulesTest extends GameTestBase {

    private static BlockState state(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id)).defaultBlockState();
    }

    @Test
    void categoriesComeFromBlockTags() {
        for (String ore : List.of("coal_ore", "deepslate_iron_ore", "diamond_ore", "ancient_debris", "nether_quartz_ore")) {
            assertTrue(VeinMiningRules.isOre(state(ore)), ore);
        }
        assertFalse(VeinMiningRules.isOre(state("stone")));
        assertTrue(VeinMiningRules.isLog(state("dark_oak_log")));
        assertFalse(VeinMiningRules.isLog(state("oak_leaves")));
        assertTrue(VeinMiningRules.isLeaves(state("birch_leaves")));
        assertTrue(VeinMiningRules.isStoneType(state("diorite")));
        assertFalse(VeinMiningRules.isStoneType(state("dirt")));
        assertTrue(VeinMiningRules.isDirtType(state("grass_block")));
        // Coal and iron ore share the ore category, while stone and dirt belong to different ones.
        assertTrue(VeinMiningRules.isSameCategory(state("coal_ore"), state("iron_ore")));
        assertFalse(VeinMiningRules.isSameCategory(state("stone"), state("dirt")));
    }

    @Test
    void blacklistBeatsEverythingAndWhitelistMatchesIdsAndTags() {
        // Without allow-all, ores and logs still pass by category and stone does not. Turning
        // allow-all-ores off then drops iron ore.
        VeinMiningConfig.ALLOW_ALL_BLOCKS.set(false);
        assertTrue(VeinMiningRules.isAllowed(state("iron_ore")));
        assertTrue(VeinMiningRules.isAllowed(state("oak_log")));
        assertFalse(VeinMiningRules.isAllowed(state("stone")));
        VeinMiningConfig.ALLOW_ALL_ORES.set(false);
        assertFalse(VeinMiningRules.isAllowed(state("iron_ore")));
        // Entries may be a block ID or a tag prefixed with "#". The tag entry admits deepslate
        // iron ore without naming it.
        VeinMiningConfig.WHITELIST.set(List.of("minecraft:stone", "#minecraft:iron_ores"));
        assertTrue(VeinMiningRules.isAllowed(state("stone")));
        assertTrue(VeinMiningRules.isAllowed(state("deepslate_iron_ore")));
        VeinMiningConfig.ALLOW_ALL_BLOCKS.set(true);
        // A blacklisted tag rejects iron ore even with allow-all on, while other blocks still
        // pass.
        VeinMiningConfig.BLACKLIST.set(List.of("#minecraft:iron_ores"));
        assertFalse(VeinMiningRules.isAllowed(state("iron_ore")));
        assertTrue(VeinMiningRules.isAllowed(state("grass_block")));
    }

    @Test
    void mixedVeinTakesStoneKindsButLeavesDirt() throws Exception {
        run("fill 0 55 0 1 55 0 minecraft:stone", "place 2 55 0 minecraft:andesite", "place 3 55 0 minecraft:granite",
                "place 4 55 0 minecraft:dirt", "place 0 55 1 minecraft:iron_ore",
                "give minecraft:iron_pickaxe", "sneak on", "break 0 55 0");
        // Breaking stone also takes andesite and granite but not the dirt or the adjacent iron
        // ore. Only the two stone blocks give cobblestone, hence 2.
        assertEquals(0, count("0 55 0 3 55 0 minecraft:andesite") + count("0 55 0 3 55 0 minecraft:granite"));
        assertEquals(1, count("4 55 0 4 55 0 minecraft:dirt"));
        assertEquals(1, count("0 55 1 0 55 1 minecraft:iron_ore"));
        assertEquals(2, inInventory("cobblestone"));
    }

    @Test
    void felledOakTakesItsLeavesWhenEnabled() throws Exception {
        VeinMiningConfig.BREAK_LEAVES.set(true);
        run("fill 0 55 0 0 58 0 minecraft:oak_log", "fill -1 59 -1 1 60 1 minecraft:oak_leaves",
                "give minecraft:iron_axe", "sneak on", "break 0 55 0");
        assertEquals(0, count("-1 55 -1 1 60 1 minecraft:oak_log"));
        assertEquals(0, count("-1 55 -1 1 60 1 minecraft:oak_leaves"));
    }

    @Test
    void dangerousAndContainerBlocksAreSkipped() throws Exception {
        // Each row of 3 loses only the broken block while protections are on. With them off,
        // breaking the middle of each row clears both rows.
        run("fill 0 55 0 2 55 0 minecraft:chest", "fill 0 57 0 2 57 0 minecraft:spawner",
                "give minecraft:iron_pickaxe", "sneak on", "break 0 55 0", "break 0 57 0");
        assertEquals(2, count("0 55 0 2 55 0 minecraft:chest"));
        assertEquals(2, count("0 57 0 2 57 0 minecraft:spawner"));
        VeinMiningConfig.PROTECT_CONTAINERS.set(false);
        VeinMiningConfig.PROTECT_DANGEROUS.set(false);
        run("break 1 55 0", "break 1 57 0");
        assertEquals(0, count("0 55 0 2 57 0 minecraft:chest") + count("0 55 0 2 57 0 minecraft:spawner"));
    }
}
