// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** 类对象: 注册其静态 @SubscribeEvent 方法; 实例: 注册其实例方法。 */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** 返回事件是否被取消。 */
    boolean post(Event event);
}
