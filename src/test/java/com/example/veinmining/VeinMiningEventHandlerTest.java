/*
 * Drives each branch of the vein-mining handler through script commands and counts what remains.
 * mineRow fills a row of coal ore and breaks its first block. A result of 0 means the whole row
 * was mined, and n-1 means only the broken block went. Each call uses a new y, so rows never touch
 * one another. Settings are set straight on the config values, so within one test each change
 * carries into the later calls.
 */
package com.example.veinmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** 连锁处理的分支: 触发、门槛、相连方式、上限、范围、工具、耐久、饥饿、拾取、火把、日志。 */
class VeinMiningEventHandlerTest extends GameTestBase {

    /** 一排 n 块煤矿 (x=0..n-1, y, z=0), 挖 x=0 那块, 返回剩下的数量 */
    private static int mineRow(int n, int y) throws Exception {
        run("fill 0 " + y + " 0 " + (n - 1) + " " + y + " 0 minecraft:coal_ore", "break 0 " + y + " 0");
        return count("0 " + y + " 0 " + (n - 1) + " " + y + " 0 minecraft:coal_ore");
    }

    @Test
    void triggerModesAndGates() throws Exception {
        run("give minecraft:iron_pickaxe");
        VeinMiningConfig.TRIGGER_MODE.set(VeinMiningConfig.TRIGGER_ALWAYS);
        assertEquals(0, mineRow(3, 50));
        run("sneak on");
        VeinMiningConfig.TRIGGER_MODE.set(VeinMiningConfig.TRIGGER_DISABLED);
        // Disabled mode stops the chain even while sneaking, so 2 of 3 remain.
        assertEquals(2, mineRow(3, 52));
        VeinMiningConfig.TRIGGER_MODE.set(VeinMiningConfig.TRIGGER_SNEAK);
        // The reset leaves the player at op 0, below the required level 2, so only the broken
        // block goes until op 2 is given.
        VeinMiningServerConfig.PERMISSION_LEVEL.set(2);
        assertEquals(2, mineRow(3, 54));
        run("op 2");
        assertEquals(0, mineRow(3, 56));
        // With a 60-second cooldown the first chain still runs, and the one straight after it is
        // refused.
        VeinMiningServerConfig.COOLDOWN_MS.set(60000);
        assertEquals(0, mineRow(3, 58));
        assertEquals(2, mineRow(3, 60));
        VeinMiningServerConfig.COOLDOWN_MS.set(0);
        run("gamemode creative");
        assertEquals(2, mineRow(3, 62));
    }

    @Test
    void connectivityCapsAndRangeBox() throws Exception {
        // The two ores touch only diagonally. With 6-way connectivity the second one stays, and
        // with 26-way it is mined.
        run("give minecraft:iron_pickaxe", "sneak on", "place 0 50 0 minecraft:coal_ore", "place 1 51 0 minecraft:coal_ore");
        VeinMiningConfig.CONNECTIVITY.set(VeinMiningConfig.CONNECTIVITY_6);
        run("break 0 50 0");
        assertEquals(1, count("1 51 0 1 51 0 minecraft:coal_ore"));
        VeinMiningConfig.CONNECTIVITY.set(VeinMiningConfig.CONNECTIVITY_26);
        run("place 0 50 0 minecraft:coal_ore", "break 0 50 0");
        assertEquals(0, count("1 51 0 1 51 0 minecraft:coal_ore"));

        VeinMiningConfig.MAX_BLOCKS.set(3);
        // Of 7 blocks, 3 remain: the broken block plus 3 chained ones went. A server cap of 2
        // below the client's 3 leaves 4, which is the broken block plus 2.
        assertEquals(3, mineRow(7, 53));
        VeinMiningServerConfig.MAX_BLOCKS_CAP.set(2);
        assertEquals(4, mineRow(7, 55));
        VeinMiningServerConfig.MAX_BLOCKS_CAP.set(0);

        VeinMiningConfig.RANGE_HORIZONTAL.set(1);
        VeinMiningConfig.RANGE_DEPTH.set(3);
        // The two ores are 3 apart with air between them, so only the range box along the facing
        // direction reaches the second one. Facing west it lies behind the player and stays;
        // facing east it is 3 ahead, within depth 3, and is mined.
        run("face west", "place 0 60 0 minecraft:coal_ore", "place 3 60 0 minecraft:coal_ore", "break 0 60 0");
        assertEquals(1, count("3 60 0 3 60 0 minecraft:coal_ore"));
        run("face east", "place 0 60 0 minecraft:coal_ore", "break 0 60 0");
        assertEquals(0, count("3 60 0 3 60 0 minecraft:coal_ore"));
    }

    @Test
    void handAndToolRules() throws Exception {
        run("sneak on", "give minecraft:iron_shovel", "give minecraft:iron_pickaxe");
        VeinMiningConfig.AUTO_SWITCH_TOOL.set(true);
        // The reset selects slot 0, which holds the shovel. Breaking iron ore switches to the
        // pickaxe in slot 1 and clears all 4 blocks.
        run("fill 0 50 0 3 50 0 minecraft:iron_ore", "break 0 50 0");
        assertEquals(1, game.player.getInventory().selected);
        assertEquals(0, count("0 50 0 3 50 0 minecraft:iron_ore"));
        VeinMiningConfig.AUTO_SWITCH_TOOL.set(false);

        VeinMiningConfig.PREVENT_EMPTY_HAND.set(true);
        // Slot 8 is empty, so with empty-hand prevention only the broken block goes.
        run("select 8");
        assertEquals(2, mineRow(3, 52));
        run("give minecraft:iron_pickaxe silk_touch=1", "give minecraft:iron_pickaxe fortune=3", "give minecraft:wooden_pickaxe");
        VeinMiningConfig.SILK_TOUCH_PROTECTION.set(true);
        // The selects below treat slots 3, 4 and 5 as the silk touch, fortune and wooden pickaxes.
        run("select 3");
        assertEquals(2, mineRow(3, 54));
        run("select 4");
        // The fortune pickaxe chains freely until fortune protection is switched on.
        assertEquals(0, mineRow(3, 56));
        VeinMiningConfig.FORTUNE_PROTECTION.set(true);
        assertEquals(2, mineRow(3, 58));

        // A wooden pickaxe on iron ore removes only the broken block while a matching tool is
        // required. With that rule off, breaking the middle block clears the rest.
        run("select 5", "fill 0 60 0 2 60 0 minecraft:iron_ore", "break 0 60 0");
        assertEquals(2, count("0 60 0 2 60 0 minecraft:iron_ore"));
        VeinMiningConfig.REQUIRE_MATCHING_TOOL.set(false);
        run("break 1 60 0");
        assertEquals(0, count("0 60 0 2 60 0 minecraft:iron_ore"));
    }

    @Test
    void durabilityAndHunger() throws Exception {
        run("give minecraft:iron_pickaxe", "sneak on");
        ItemStack pick = game.player.getMainHandItem();
        float food = game.player.getFoodData().getExhaustionLevel();
        VeinMiningConfig.EXHAUST_PER_BLOCK.set(0.5);
        assertEquals(0, mineRow(5, 50));
        // Five blocks are mined but the pickaxe takes only 1 damage, and exhaustion rises by 0.5 ×
        // 4 = 2.0.
        assertEquals(1, pick.getDamageValue());
        assertEquals(food + 2.0f, game.player.getFoodData().getExhaustionLevel(), 1e-4);
        VeinMiningConfig.EXHAUST_ONCE.set(true);
        VeinMiningConfig.SAVE_DURABILITY.set(false);
        assertEquals(0, mineRow(5, 52));
        // With durability saving off, each of the 5 blocks costs 1 damage. With exhaust-once on,
        // exhaustion rises by a single 0.5, giving 2.5 in total.
        assertEquals(1 + 5, pick.getDamageValue());
        assertEquals(food + 2.5f, game.player.getFoodData().getExhaustionLevel(), 1e-4);

        // With 2 durability left, 3 of the 6 blocks remain and the pickaxe is gone from the hand.
        pick.setDamageValue(pick.getMaxDamage() - 2);
        assertEquals(3, mineRow(6, 54));
        assertTrue(game.player.getMainHandItem().isEmpty());
    }

    @Test
    void pickupTorchStatsAndHistory() throws Exception {
        var level = game.server.overworld;
        // A coal item far from the player, at x 9.5, checks that pickup takes only the chain's
        // drops: 4 coal and 4 experience are collected, and that one entity is left.
        level.addFreshEntity(new ItemEntity(level, 9.5, 50.5, 0.5, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("coal")))));
        run("give minecraft:iron_pickaxe", "sneak on", "move 0.5 49 0.5");
        assertEquals(0, mineRow(4, 50));
        assertEquals(4, inInventory("coal"));
        assertEquals(4, game.player.experience);
        assertEquals(1, level.entities.size());

        VeinMiningConfig.AUTO_PICKUP.set(false);
        VeinMiningConfig.COLLECT_XP.set(false);
        VeinMiningConfig.AUTO_TORCH.set(true);
        VeinMiningConfig.SHOW_STATS_TITLE.set(true);
        VeinMiningConfig.VEIN_HISTORY.set(true);
        // A relative path, so the log is found in the working directory rather than the temporary
        // game directory; it is deleted before and after the test.
        Path history = Path.of("vein_history.log");
        Files.deleteIfExists(history);
        run("give minecraft:torch 2", "fill 0 55 0 2 55 0 minecraft:stone", "fill -2 54 -2 3 54 2 minecraft:stone", "break 0 55 0");
        assertEquals(0, count("-3 53 -3 3 57 3 minecraft:torch"));
        // At light 15 from the reset no torch is placed. At light 3 one torch goes down, taken
        // from the 2 given.
        run("light 3", "fill 0 55 0 2 55 0 minecraft:stone", "break 0 55 0");
        assertEquals(1, count("-3 53 -3 3 57 3 minecraft:torch"));
        assertEquals(1, inInventory("torch"));
        assertEquals(4, inInventory("coal"));
        assertTrue(shown().contains("[聊天] 连锁完成: 共 2 块"));
        assertTrue(Files.readString(history).contains("连锁 2个 Block{minecraft:stone}"));
        Files.delete(history);
    }
}
