// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    /** 当前按下的键 (GLFW 键码) */
    public static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    public enum Type { KEYSYM, MOUSE }

    public record Key(Type getType, int getValue) {
    }
}
