// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.registries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** 方块与物品来自 stubs/game-data.txt (格式见文件头)。 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // This stub fills both registries from a resource text file, and every block line also
        // gets an item unless marked noitem; Minecraft fills them from its own block and item
        // classes at bootstrap.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BuiltInRegistries.class.getResourceAsStream("/game-data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] words = line.trim().split(" +");
                ResourceLocation id = ResourceLocation.tryParse(words[1]);
                Map<String, String> props = new HashMap<>();
                for (int i = 2; i < words.length; i++) {
                    String[] kv = words[i].split("=", 2);
                    props.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                if (words[0].equals("b")) {
                    Block block = new Block(id, props);
                    BLOCK.register(id, block);
                    if (!props.containsKey("noitem")) ITEM.register(id, new BlockItem(id, Map.of(), block));
                } else {
                    String places = props.get("places");
                    ITEM.register(id, places == null ? new Item(id, props)
                            : new BlockItem(id, props, BLOCK.get(ResourceLocation.tryParse(places))));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("game-data.txt", e);
        }
    }
}
