// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = tag("logs");
    public static final TagKey<Block> LEAVES = tag("leaves");
    public static final TagKey<Block> DIRT = tag("dirt");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("base_stone_overworld");
    public static final TagKey<Block> CROPS = tag("crops");
    public static final TagKey<Block> COAL_ORES = tag("coal_ores");
    public static final TagKey<Block> IRON_ORES = tag("iron_ores");
    public static final TagKey<Block> COPPER_ORES = tag("copper_ores");
    public static final TagKey<Block> GOLD_ORES = tag("gold_ores");
    public static final TagKey<Block> DIAMOND_ORES = tag("diamond_ores");
    public static final TagKey<Block> EMERALD_ORES = tag("emerald_ores");
    public static final TagKey<Block> REDSTONE_ORES = tag("redstone_ores");
    public static final TagKey<Block> LAPIS_ORES = tag("lapis_ores");

    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
