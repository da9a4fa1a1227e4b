// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    protected final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed;

    protected Entity(Level level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** 替身没有物理运动: 速度不起作用。 */
    public void setDeltaMovement(double dx, double dy, double dz) {
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }
}
