// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** 单人游戏: 客户端看到的就是服务端世界。 */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Reads server blocks directly; a real client level holds its own synced copy.
        return server.getBlockState(pos);
    }

    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return server.getMaxLocalRawBrightness(pos);
    }
}
