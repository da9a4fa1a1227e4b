// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** 服务端玩家与客户端玩家共用同一个背包; 其余状态由替身游戏同时写到两边。 */
public abstract class Player extends Entity {
    private final Inventory inventory;
    private final FoodData foodData = new FoodData();
    public boolean shiftKeyDown;
    public Direction facing = Direction.NORTH;
    public GameType gameType = GameType.SURVIVAL;
    public int permissionLevel, experience;

    protected Player(Level level, Inventory inventory) {
        super(level, 0.5, 0, 0.5);
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public Direction getDirection() {
        return facing;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public Component getName() {
        // Every player is named Steve in this stub, whereas Minecraft returns the name from the
        // player's game profile.
        return Component.literal("Steve");
    }

    /** overlay=true 显示在动作栏, 否则进聊天栏。 */
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft.show((overlay ? "[动作栏] " : "[聊天] ") + message.getString());
    }
}
