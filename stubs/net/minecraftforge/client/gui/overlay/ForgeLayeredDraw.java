// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class ForgeLayeredDraw extends LayeredDraw {
    public ForgeLayeredDraw add(ResourceLocation id, Layer layer) {
        layers.add(layer);
        return this;
    }
}
