// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/** 无边界的方块世界: 没放过方块的地方都是空气。 */
public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    /** 全局亮度 (0~15) */
    public int light = 15;
    public int soundsPlayed;

    public abstract boolean isClientSide();

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public FluidState getFluidState(BlockPos pos) {
        // Every position reports no fluid and no block entity in this stub, unlike Minecraft.
        return FluidState.EMPTY;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // One level-wide value is returned here, whereas Minecraft combines sky and block light
        // per position.
        return light;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed++;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && area.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        }
        return found;
    }
}
