// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    /**
     * Name and category are dropped here; the real class stores both.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.context = context;
        this.key = new InputConstants.Key(type, keyCode);
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return down && context.isActive();
    }

    /** 键按下/松开; 在生效环境下按下记一次点击。 */
    public void setDown(boolean down) {
        if (down && context.isActive()) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
