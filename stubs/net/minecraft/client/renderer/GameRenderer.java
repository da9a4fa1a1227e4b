// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera getMainCamera() {
        return camera;
    }
}
