// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(ResourceLocation id, Map<String, String> props, Block block) {
        super(id, props);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
