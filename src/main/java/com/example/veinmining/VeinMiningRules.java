/*
 * Decides whether a block state may be vein-mined, and whether two states count as the same kind
 * of block, from config switches, config lists, block tags and registry name fragments. isAllowed
 * checks the blacklist first, then the all-blocks, all-ores and all-logs switches, then the
 * whitelist, using matchesEntry for both lists. The category helpers are single tag or name tests
 * that isSameCategory pairs up. shouldSkip joins the danger and container tests, each behind its
 * own protection switch. The class holds no state and reads config values on every call.
 */
package com.example.veinmining;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 判定规则：黑名单 → 全部方块 → 矿石 → 原木 → 白名单
 */
public final class VeinMiningRules {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private VeinMiningRules() {}

    public static boolean isAllowed(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A block with no registry key is never allowed, before any list or mode is consulted.
        if (key == null) return false;
        String id = key.toString();

        // 黑名单拦截
        if (matchesEntry(state, id, VeinMiningConfig.BLACKLIST.get())) {
            // The blacklist wins over every mode, so a blacklisted ore stays excluded even when
            // all-ores or all-blocks is on.
            return false;
        }

        // 全部方块模式 — 任何非黑名单方块均生效
        if (VeinMiningConfig.ALLOW_ALL_BLOCKS.get()) return true;

        // 全矿石模式
        if (VeinMiningConfig.ALLOW_ALL_ORES.get() && isOre(state)) return true;

        // 全树木模式 — 原木标签内的方块
        if (VeinMiningConfig.ALLOW_ALL_LOGS.get() && state.is(BlockTags.LOGS)) return true;

        // 检查白名单
        return matchesEntry(state, id, VeinMiningConfig.WHITELIST.get());
    }

    /**
     * 条目以 "#" 开头时按方块标签匹配，否则按方块 ID 匹配。
     */
    private static boolean matchesEntry(BlockState state, String blockId, List<? extends String> list) {
        // Returns on the first hit; an empty list matches nothing, so an empty whitelist adds no
        // blocks beyond the enabled modes.
        for (String entry : list) {
            if (entry.startsWith("#")) {
                // Strips the leading "#", so "#minecraft:logs" is looked up as the block tag
                // minecraft:logs.
                ResourceLocation tagId = ResourceLocation.tryParse(entry.substring(1));
                // A tag entry that does not parse is skipped rather than failing the whole list.
                if (tagId == null) continue;
                if (state.is(TagKey.create(Registries.BLOCK, tagId))) return true;
            } else if (entry.equals(blockId)) {
                // Plain entries must equal the full "namespace:path" id exactly, e.g.
                // "minecraft:stone".
                return true;
            }
        }
        return false;
    }

    /**
     * 检测方块是否是矿石：原版矿石标签、远古残骸，以及其他模组的矿石 ({@link #isModdedOre})。
     */
    public static boolean isOre(BlockState state) {
        // Vanilla ore tags and ancient debris are tested first; only if none match does it fall
        // back to the name test.
        return state.is(BlockTags.COAL_ORES) || state.is(BlockTags.IRON_ORES)
            || state.is(BlockTags.COPPER_ORES) || state.is(BlockTags.GOLD_ORES)
            || state.is(BlockTags.DIAMOND_ORES) || state.is(BlockTags.EMERALD_ORES)
            || state.is(BlockTags.REDSTONE_ORES) || state.is(BlockTags.LAPIS_ORES)
            || state.is(Blocks.ANCIENT_DEBRIS) || isModdedOre(state);
    }

    /**
     * 检测方块是否是来自任意模组的矿石。
     * 通过注册名路径包含 "ore" 来匹配。
     */
    public static boolean isModdedOre(BlockState state) {
        // Looks only at the path and ignores the namespace, so any path containing "ore", such as
        // "deepslate_iron_ore", counts.
        return state.getBlock().builtInRegistryHolder().key().location().getPath().contains("ore");
    }

    /**
     * 检测方块是否是原木 (原木标签)。
     */
    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    /**
     * 检测两个方块是否属于同一类别（矿石↔矿石、石头↔石头、原木↔原木、泥土↔泥土、树叶↔树叶）。
     */
    public static boolean isSameCategory(BlockState a, BlockState b) {
        // Two states of the same block always match, even if neither falls into any category
        // below.
        if (a.getBlock() == b.getBlock()) return true;
        // 矿石 ↔ 矿石
        if (isOre(a) && isOre(b)) return true;
        // 石头 ↔ 石头
        if (isStoneType(a) && isStoneType(b)) return true;
        // 原木 ↔ 原木
        if (isLog(a) && isLog(b)) return true;
        // 泥土 ↔ 泥土
        if (isDirtType(a) && isDirtType(b)) return true;
        // 树叶 ↔ 树叶
        if (isLeaves(a) && isLeaves(b)) return true;
        // Each category is tested on both blocks independently, so a stone and an ore are not
        // grouped, and a block in no category only matches its own block.
        return false;
    }

    /**
     * 检测方块是否是石头类型 (主世界基础石头: 石头/花岗岩/闪长岩/安山岩/深板岩等)。
     */
    public static boolean isStoneType(BlockState state) {
        return state.is(BlockTags.BASE_STONE_OVERWORLD);
    }

    /**
     * 检测方块是否是泥土/草地类型 (泥土标签)。
     */
    public static boolean isDirtType(BlockState state) {
        return state.is(BlockTags.DIRT);
    }

    /**
     * 检测方块是否是树叶 (树叶标签)。
     */
    public static boolean isLeaves(BlockState state) {
        return state.is(BlockTags.LEAVES);
    }

    /**
     * 检测方块是否是农作物（小麦、胡萝卜、马铃薯、甜菜根、下界疣等）。
     */
    public static boolean isCrop(BlockState state) {
        String path = state.getBlock().builtInRegistryHolder().key().location().getPath();
        // A block counts as a crop by tag or by name fragment, e.g. "potatoes" matches through
        // "potato".
        return state.is(BlockTags.CROPS)
            || path.contains("wheat")
            || path.contains("carrot")
            || path.contains("potato")
            || path.contains("beetroot")
            || path.contains("nether_wart");
    }

    /**
     * 检测方块是否是危险方块 — 连锁可能引发爆炸/火灾/刷怪/床爆炸等
     */
    public static boolean isDangerous(BlockState state) {
        String path = state.getBlock().builtInRegistryHolder().key().location().getPath();
        // "red_bed" matches through "bed", while "bedrock" is excluded by the second test even
        // though it contains "bed".
        return state.is(Blocks.TNT)
            || state.is(Blocks.LAVA)
            || state.is(Blocks.SPAWNER)
            || state.is(Blocks.RESPAWN_ANCHOR)
            || path.contains("tnt")
            || path.contains("lava")
            || path.contains("spawner")
            || (path.contains("bed") && !path.contains("bedrock"));
    }

    /**
     * 检测方块是否是容器 — 连锁可能爆出物品
     */
    public static boolean isContainer(BlockState state) {
        String path = state.getBlock().builtInRegistryHolder().key().location().getPath();
        // The "shulker_box" path test also catches the coloured variants, e.g. "red_shulker_box",
        // which the single SHULKER_BOX check does not.
        return state.is(Blocks.CHEST)
            || state.is(Blocks.TRAPPED_CHEST)
            || state.is(Blocks.ENDER_CHEST)
            || state.is(Blocks.BARREL)
            || state.is(Blocks.FURNACE)
            || state.is(Blocks.BLAST_FURNACE)
            || state.is(Blocks.SMOKER)
            || state.is(Blocks.DISPENSER)
            || state.is(Blocks.DROPPER)
            || state.is(Blocks.HOPPER)
            || state.is(Blocks.BREWING_STAND)
            || state.is(Blocks.SHULKER_BOX)
            || path.contains("shulker_box")
            || path.contains("chest")
            || path.contains("barrel");
    }

    /**
     * 综合判断：该方块是否应该跳过（防误操作保护）
     */
    public static boolean shouldSkip(BlockState state) {
        // Each protection only applies when its own switch is on; with both off no block is ever
        // skipped.
        if (VeinMiningConfig.PROTECT_DANGEROUS.get() && isDangerous(state)) return true;
        if (VeinMiningConfig.PROTECT_CONTAINERS.get() && isContainer(state)) return true;
        return false;
    }
}
