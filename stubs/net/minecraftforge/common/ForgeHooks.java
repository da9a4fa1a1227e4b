// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeHooks {
    /** 发出 BreakEvent; 被取消时为 -1, 否则为该方块的经验值。 */
    public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer player, BlockPos pos) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player);
        return MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getState().getBlock().xp;
    }
}
