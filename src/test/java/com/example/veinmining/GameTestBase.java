/*
 * Shared JUnit base: each test class starts the test game once in a new temporary game directory.
 * Before every test, the base rebuilds a default state. It deletes the config files and reloads
 * the common and server configs, resets the area and player through script commands, and clears
 * entities, inventory, screen, hit result, experience, HUD and the SHOWN message log. Helpers run
 * script lines and read results back from shown messages, the inventory or a rendered frame.
 */
package com.example.veinmining;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * 测试共用: 每个测试类在自己的 JVM 里用替身游戏加载一次模组 (临时游戏目录),
 * 每个测试前恢复默认配置、清空世界与背包、复位玩家。
 */
public abstract class GameTestBase {
    protected static Main game;
    protected static Path configDir;

    @BeforeAll
    static void startGame() throws Exception {
        System.setProperty("game.dir", Files.createTempDirectory("veinmining").toString());
        game = new Main();
        configDir = FMLPaths.CONFIGDIR.get();
    }

    @BeforeEach
    void resetGame() throws Exception {
        // Only regular files are deleted, so a subfolder such as the presets folder, and the files
        // in it, survive from one test to the next.
        try (var files = Files.list(configDir)) {
            for (Path f : files.toList()) if (Files.isRegularFile(f)) Files.delete(f);
        }
        // With the files gone, reloading puts both configs back to their defaults, so settings
        // changed by one test do not leak into the next.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, configDir);
        run("fill -12 50 -12 12 70 12 minecraft:air", "sneak off", "gamemode survival", "op 0", "face north",
                "move 0.5 60 0.5", "select 0", "light 15");
        game.server.overworld.entities.clear();
        // Slots 0 to 35 are emptied; any slot beyond that is left as it is.
        for (int i = 0; i < 36; i++) game.player.getInventory().setItem(i, net.minecraft.world.item.ItemStack.EMPTY);
        game.mc.setScreen(null);
        game.mc.hitResult = null;
        game.player.experience = 0;
        VeinMining.clearHud();
        Minecraft.SHOWN.clear();
    }

    protected static void run(String... lines) throws Exception {
        for (String line : lines) game.run(line);
    }

    /** 区域内某方块的数量: "x1 y1 z1 x2 y2 z2 方块" */
    protected static int count(String box) throws Exception {
        run("count " + box);
        // Takes the last space-separated word of the newest shown message as the count, so a
        // message ending in " 3" gives 3. A message that does not end in a number throws
        // NumberFormatException.
        String last = Minecraft.SHOWN.get(Minecraft.SHOWN.size() - 1);
        return Integer.parseInt(last.substring(last.lastIndexOf(' ') + 1));
    }

    /** 背包里某物品的总数 */
    protected static int inInventory(String item) {
        int n = 0;
        var inv = game.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Compares the item's toString, so callers pass bare names like "coal" rather than
            // "minecraft:coal". Counts from all matching slots are summed.
            if (!inv.getItem(i).isEmpty() && inv.getItem(i).getItem().toString().equals(item)) n += inv.getItem(i).getCount();
        }
        return n;
    }

    protected static List<String> frameTexts() {
        GuiGraphics g = game.frame();
        return g.texts;
    }

    protected static int previewQuads() {
        game.frame();
        // Quads drawn during the frame just rendered; the preview tests compare this against 72
        // per outlined block.
        return game.mc.renderBuffers().bufferSource().quadsDrawn;
    }

    protected static List<String> shown() {
        return Minecraft.SHOWN;
    }
}
