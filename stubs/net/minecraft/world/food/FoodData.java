// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustion;

    public void addExhaustion(float amount) {
        exhaustion += amount;
    }

    public float getExhaustionLevel() {
        return exhaustion;
    }
}
