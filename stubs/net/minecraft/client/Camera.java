// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /** 玩家眼睛的位置 */
    public Vec3 getPosition() {
        var p = Minecraft.getInstance().player;
        return new Vec3(p.getX(), p.getY() + 1.62, p.getZ());
    }
}
