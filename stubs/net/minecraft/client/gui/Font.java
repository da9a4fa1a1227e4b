// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.gui;

/** 等宽字体: 每个字符 6 像素。 */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
