// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, x, y, z);
        this.value = value;
    }
}
