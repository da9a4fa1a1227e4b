// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(BlockPos pos, Direction face, boolean miss) {
        this.pos = pos;
        this.miss = miss;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
