// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** 玩家在屏幕上看到的每一行消息 (聊天、动作栏、命令反馈) */
    public static final List<String> SHOWN = new ArrayList<>();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final ForgeLayeredDraw gui = new ForgeLayeredDraw();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static void show(String line) {
        SHOWN.add(line);
        System.out.println(line);
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        // Every screen is initialized at a fixed 427 by 240, where the game uses the window's
        // scaled GUI size.
        if (next != null) next.init(this, 427, 240);
    }

    public Window getWindow() {
        return window;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
