// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    public int pickupDelay = 10;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }
}
