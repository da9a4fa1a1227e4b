/*
 * Creates four client key mappings in the in-game conflict context under one shared category. They
 * are registered with the game when the mod bus fires the key-registration event. The mappings are
 * public static fields, so other code can poll them.
 */
package com.example.veinmining.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 注册连锁挖矿的按键绑定：
 * <ul>
 *   <li>打开配置 (默认 V)</li>
 *   <li>按住连锁 (默认 B)</li>
 *   <li>切换触发模式 (默认 G)</li>
 *   <li>切换连通性 (默认 H)</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "hengchuang_veinmining", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class VeinMiningKeyBindings {

    /**
     * This category key and the mapping names are translation keys, so the controls screen shows
     * the localised text.
     */
    public static final String CATEGORY = "key.categories.hengchuang_veinmining";

    /**
     * The defaults are GLFW key codes; players can rebind them, so code should read the mapping,
     * not the key.
     */
    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.hengchuang_veinmining.open_config",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, // 默认 V
            CATEGORY
    );

    public static final KeyMapping HOLD_VEIN = new KeyMapping(
            "key.hengchuang_veinmining.hold_vein",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B, // 默认 B
            CATEGORY
    );

    public static final KeyMapping CYCLE_TRIGGER = new KeyMapping(
            "key.hengchuang_veinmining.cycle_trigger",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G, // 默认 G
            CATEGORY
    );

    public static final KeyMapping TOGGLE_CONN = new KeyMapping(
            "key.hengchuang_veinmining.toggle_conn",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, // 默认 H
            CATEGORY
    );

    /**
     * Mappings must be registered through this event to appear and work. Each is registered once,
     * in the order shown.
     */
    @SubscribeEvent
    public static void onRegister(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CONFIG);
        event.register(HOLD_VEIN);
        event.register(CYCLE_TRIGGER);
        event.register(TOGGLE_CONN);
    }
}
