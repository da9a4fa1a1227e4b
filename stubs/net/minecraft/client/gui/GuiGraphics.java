// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** 只记录画了什么: 文字行与填充矩形。 */
public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();

    /**
     * Fixed width; the real class reports the window's scaled GUI width.
     */
    public int guiWidth() {
        return 427;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new int[]{x0, y0, x1, y1, color});
    }
}
