/*
 * Client-side game-bus handlers. Key presses cycle the trigger mode or toggle connectivity, save
 * the config and show the new value on the action bar. At the end of each client tick, the HUD
 * countdown drops by one, the hold key state is passed to VeinMining, and the config key's
 * physical press length is timed so that a short press opens or closes the config screen. Logging
 * out clears the two public counters, which other code may set.
 */
package com.example.veinmining.client;

import com.example.veinmining.VeinMining;
import com.example.veinmining.VeinMiningConfig;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "hengchuang_veinmining", value = Dist.CLIENT)
public class ClientForgeEvents {

    /** 最近一次连锁破坏的方块数 */
    public static int lastBrokenCount = 0;

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // 配置键由 onTick() 检测物理状态并判定短按/长按
        Minecraft mc = Minecraft.getInstance();
        // Ignores releases and repeats, and does nothing while no player is in the world.
        if (mc.player == null || event.getAction() != GLFW.GLFW_PRESS) return;
        // The else-if means at most one of the two bindings is handled per key event.
        if (VeinMiningKeyBindings.CYCLE_TRIGGER.consumeClick()) {
            int next = VeinMiningConfig.cycleTriggerMode();
            // Saves right away so the new mode persists past a restart.
            VeinMiningConfig.SPEC.save();
            // The translation key is built from the returned number, e.g. a mode of 2 yields
            // "hengchuang_veinmining.hud.trigger_2"; true sends the message to the action bar
            // rather than chat.
            mc.player.displayClientMessage(Component.translatable("hengchuang_veinmining.chat.triggerMode", Component.translatable("hengchuang_veinmining.hud.trigger_" + next)), true);
        } else if (VeinMiningKeyBindings.TOGGLE_CONN.consumeClick()) {
            int next = VeinMiningConfig.toggleConnectivity();
            VeinMiningConfig.SPEC.save();
            mc.player.displayClientMessage(Component.translatable("hengchuang_veinmining.chat.connMode", Component.translatable("hengchuang_veinmining.hud.conn_" + next)), true);
        }
    }

    /** 连锁数量剩余显示的 tick 数 */
    public static int lastBrokenDisplayTicks = 0;

    /** 配置界面短按/长按判定阈值（毫秒） */
    private static final int LONG_PRESS_MS = 300;
    private static long configPressStart = 0L;

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Counts down by one per tick and stops at 0.
        if (lastBrokenDisplayTicks > 0) lastBrokenDisplayTicks--;
        // Sent every tick, so the held state follows the key even while no key event fires.
        VeinMining.setHoldKeyDown(VeinMiningKeyBindings.HOLD_VEIN.isDown());

        // ---- 配置键短按/长按（物理状态检测）----
        // 短按(<300ms) → 开/关配置界面
        // 长按(≥300ms) → 不做操作
        Minecraft mc = Minecraft.getInstance();
        boolean configPhysicalDown = isConfigKeyPhysicallyDown(mc);

        if (configPhysicalDown) {
            // Records the start only on the first tick of a press, so holding the key does not
            // push the start time forward.
            if (configPressStart == 0L) {
                configPressStart = System.currentTimeMillis();
            }
        } else {
            if (configPressStart != 0L) {
                // A release after 150 ms counts as short and toggles the screen; after 400 ms it
                // does nothing.
                long duration = System.currentTimeMillis() - configPressStart;
                // Cleared before the check, so the next press is timed from scratch whichever
                // branch runs.
                configPressStart = 0L;
                if (duration < LONG_PRESS_MS && mc.player != null) {
                    // 短按：切换配置界面开/关
                    if (mc.screen instanceof VeinMiningConfigScreen) {
                        mc.setScreen(null);
                    } else if (mc.screen == null) {
                        mc.setScreen(new VeinMiningConfigScreen());
                    }
                }
            }
        }
    }

    /**
     * 物理读取配置键当前状态。
     * 使用 GLFW 直接查询，不依赖 Minecraft 输入系统的屏幕/模式过滤。
     */
    static boolean isConfigKeyPhysicallyDown(Minecraft mc) {
        InputConstants.Key key = VeinMiningKeyBindings.OPEN_CONFIG.getKey();
        // Only keyboard keys with a non-negative code are polled through GLFW; mouse buttons and
        // negative codes take the fallback below.
        if (key.getType() == InputConstants.Type.KEYSYM && key.getValue() >= 0) {
            long window = mc.getWindow().getWindow();
            return InputConstants.isKeyDown(window, key.getValue());
        }
        // Fallback: 非键盘按键或未绑定时用 KeyMapping 状态判断
        return VeinMiningKeyBindings.OPEN_CONFIG.isDown();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the count and its timer so an old result is not shown after joining another
        // world.
        lastBrokenCount = 0;
        lastBrokenDisplayTicks = 0;
    }

}
