// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /**
     * Stores text as given; the real box applies its filter and 32-character limit.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, getMessage().getString() + ": " + value, x, y, 0xE0E0E0, false);
    }
}
