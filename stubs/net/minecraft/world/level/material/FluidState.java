// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 替身世界里没有流体: 只有空流体。 */
public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public BlockState createLegacyBlock() {
        return Blocks.AIR.defaultBlockState();
    }
}
