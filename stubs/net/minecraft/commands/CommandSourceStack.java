// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(ServerPlayer player, int permission) {
        this.player = player;
        this.permission = permission;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * broadcastToAdmins is ignored; the real method also relays the message to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Minecraft.show((player == null ? "[控制台] " : "[聊天] ") + message.get().getString());
    }

    public void sendFailure(Component message) {
        Minecraft.show((player == null ? "[控制台] " : "[聊天] ") + "§c" + message.getString());
    }
}
