// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    protected final List<Layer> layers = new ArrayList<>();

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (Layer layer : layers) layer.render(graphics, delta);
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
