/*
 * Entry point of the vein-mining mod, and holder of the shared static state for its on-screen
 * feedback. The constructor adds the common-setup listener to the mod event bus, registers a
 * VeinMiningEventHandler on the Forge bus, and registers the COMMON and SERVER config specs. The
 * volatile fields keep three things: the last vein result (count, time, block name, icon), a
 * progress bar, and a hold-key flag. A progress run follows a fixed order: notifyProgressStart,
 * then any number of notifyProgress calls, then notifyProgressEnd.
 */
package com.example.veinmining;

import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(VeinMining.MOD_ID)
public class VeinMining {
    public static final String MOD_ID = "hengchuang_veinmining";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These fields are volatile, so a write made on one thread is visible to reads on any other
     * thread.
     */
    public static volatile int HUD_LAST_COUNT = 0;
    public static volatile long HUD_LAST_TIME = 0L;
    public static volatile Component HUD_LAST_BLOCK = null;
    public static volatile ItemStack HUD_LAST_ICON = ItemStack.EMPTY;
    public static volatile boolean PROGRESS_ACTIVE = false;
    public static volatile int PROGRESS_TOTAL = 0;
    public static volatile int PROGRESS_CURRENT = 0;
    public static volatile long PROGRESS_START_TIME = 0L;
    public static volatile boolean HOLD_KEY_DOWN = false;

    public static final long HUD_DURATION_MS = 4000L;
    public static final long PROGRESS_LINGER_MS = 600L;

    public VeinMining() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(new VeinMiningEventHandler());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VeinMiningConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, VeinMiningServerConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[恒创连锁采集] 加载完成");
    }

    /**
     * The count and timestamp are written before the item stack is built, so they update even if
     * that step throws. On failure, the name and icon are reset so the previous block is not shown
     * next to the new count.
     */
    public static void notifyHud(int count, BlockState state) {
        HUD_LAST_COUNT = count;
        HUD_LAST_TIME = System.currentTimeMillis();
        try {
            HUD_LAST_BLOCK = new ItemStack(state.getBlock()).getHoverName();
            HUD_LAST_ICON = new ItemStack(state.getBlock());
        } catch (Exception ignored) {
            HUD_LAST_BLOCK = null;
            HUD_LAST_ICON = ItemStack.EMPTY;
        }
    }

    public static boolean isHoldKeyDown() {
        return HOLD_KEY_DOWN;
    }

    public static void notifyProgressStart(int total) {
        // With the bar turned off, PROGRESS_ACTIVE stays false, so later notifyProgress and
        // notifyProgressEnd calls for that run return at once.
        if (!VeinMiningConfig.SHOW_PROGRESS_BAR.get()) return;
        PROGRESS_ACTIVE = true;
        // The total is clamped to at least 1. For example, a total of 0 is stored as 1.
        PROGRESS_TOTAL = Math.max(1, total);
        PROGRESS_CURRENT = 0;
        PROGRESS_START_TIME = System.currentTimeMillis();
    }

    public static void notifyProgress(int current) {
        if (!PROGRESS_ACTIVE) return;
        PROGRESS_CURRENT = current;
    }

    public static void notifyProgressEnd() {
        if (!PROGRESS_ACTIVE) return;
        // Finishing fills the bar (current equals total) and moves PROGRESS_START_TIME to the
        // moment of completion. After an end call, that field holds the finish time, not the start
        // time.
        PROGRESS_CURRENT = PROGRESS_TOTAL;
        PROGRESS_START_TIME = System.currentTimeMillis();
        PROGRESS_ACTIVE = false;
    }

    public static void setHoldKeyDown(boolean down) {
        HOLD_KEY_DOWN = down;
    }

    /**
     * Only the count and the time are reset; HUD_LAST_BLOCK and HUD_LAST_ICON keep their last
     * values.
     */
    public static void clearHud() {
        HUD_LAST_COUNT = 0;
        HUD_LAST_TIME = 0L;
    }
}
