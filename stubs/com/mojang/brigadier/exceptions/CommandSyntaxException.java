// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
