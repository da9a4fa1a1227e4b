// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        // Unlike Forge, game dir comes from property game.dir, default run.
        Path game = Paths.get(System.getProperty("game.dir", "run")).toAbsolutePath();
        if (this == GAMEDIR) return game;
        Path dir = game.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
