// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** 只含本模组用到的方块常量, 均从 game-data.txt 查得。 */
public final class Blocks {
    public static final Block AIR = get("air");
    public static final Block DIRT = get("dirt");
    public static final Block GRASS_BLOCK = get("grass_block");
    public static final Block PODZOL = get("podzol");
    public static final Block COARSE_DIRT = get("coarse_dirt");
    public static final Block MYCELIUM = get("mycelium");
    public static final Block ROOTED_DIRT = get("rooted_dirt");
    public static final Block MOSS_BLOCK = get("moss_block");
    public static final Block MUD = get("mud");
    public static final Block FARMLAND = get("farmland");
    public static final Block TORCH = get("torch");
    public static final Block TNT = get("tnt");
    public static final Block LAVA = get("lava");
    public static final Block SPAWNER = get("spawner");
    public static final Block RESPAWN_ANCHOR = get("respawn_anchor");
    public static final Block CHEST = get("chest");
    public static final Block TRAPPED_CHEST = get("trapped_chest");
    public static final Block ENDER_CHEST = get("ender_chest");
    public static final Block BARREL = get("barrel");
    public static final Block FURNACE = get("furnace");
    public static final Block BLAST_FURNACE = get("blast_furnace");
    public static final Block SMOKER = get("smoker");
    public static final Block DISPENSER = get("dispenser");
    public static final Block DROPPER = get("dropper");
    public static final Block HOPPER = get("hopper");
    public static final Block BREWING_STAND = get("brewing_stand");
    public static final Block SHULKER_BOX = get("shulker_box");
    public static final Block ANCIENT_DEBRIS = get("ancient_debris");

    /**
     * Looks each block up in the registry by its minecraft id, whereas the game's Blocks class
     * creates and registers these blocks itself.
     */
    private static Block get(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
