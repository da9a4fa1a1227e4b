// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

/** 替身方块没有方块属性, 每种方块只有一个状态。 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags.contains(tag.location());
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.need >= 0;
    }

    public SoundType getSoundType() {
        return block.soundType;
    }

    /**
     * One rule serves every block here, whereas the game asks each block for its own survival
     * check.
     */
    public boolean canSurvive(Level level, BlockPos pos) {
        if (!block.needsSupport) return true;
        Block below = level.getBlockState(pos.below()).getBlock();
        return below != Blocks.AIR && !below.needsSupport;
    }

    public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        if (dropExperience && block.xp > 0) {
            level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, block.xp));
        }
    }

    /**
     * Every non-air block is a full cube here, unlike the game, where each block has its own
     * shape.
     */
    public VoxelShape getShape(Level level, BlockPos pos) {
        return isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    public MapColor getMapColor(Level level, BlockPos pos) {
        return new MapColor(block.color);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
