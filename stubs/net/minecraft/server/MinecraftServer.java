// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;

/** 单人游戏的内置服务器: 一个世界、命令分发器和任务队列。 */
public class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(this);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * Only queues; the real server runs the task at once when called from its own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** 当前玩家动作结束后执行排队的任务。 */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** 服务器控制台 (权限 4, 没有玩家)。 */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4);
    }
}
