// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return player.gameType;
    }

    /** 玩家挖掉一块方块: 先发 BreakEvent, 未被取消才移除方块、扣工具耐久、掉落物品与经验。 */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        // Only cancellation is checked here: adventure or spectator restrictions and the
        // experience value the event returns are not applied, unlike Minecraft.
        if (ForgeHooks.onBlockBreakEvent(level, getGameModeForPlayer(), player, pos) == -1) return false;
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), 3);
        if (player.isCreative()) return true;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copyWithCount(tool.getCount());
        boolean drops = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        if (drops) {
            Block.dropResources(state, level, pos, null, player, used);
            state.spawnAfterBreak(level, pos, used, true);
        }
        return true;
    }
}
