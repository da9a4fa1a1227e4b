/*
 * Declares the vein-mining settings as a Forge config spec and offers helpers that change some of
 * them at runtime. Every value is defined on one shared builder inside the static block, and SPEC
 * is built only after the last define. The list helpers copy the stored whitelist or blacklist
 * into a mutable list, edit the copy and write it back. They return false when nothing changed.
 * The two cycle helpers read the current integer setting, compute the next one, store it and
 * return it.
 */
package com.example.veinmining;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 配置 —— 最大连锁数、体力消耗、连锁模式、黑白名单等。
 */
public class VeinMiningConfig {
    /**
     * Shared builder for the whole class: a define call only reaches SPEC if it runs before
     * build() at the end of the static block, and push/pop on it decide each key's section path.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned once, after every other field in the static block, so it covers all defined keys.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Maximum blocks per chain, defaulting to 64 and clamped by the spec to the range 1 to 4096.
     */
    public static final ForgeConfigSpec.IntValue MAX_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue EXHAUST_PER_BLOCK;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_MATCHING_TOOL;
    /** 触发模式: 0=潜行时 1=按住连锁键 2=总是开启 3=总是关闭 */
    public static final ForgeConfigSpec.IntValue TRIGGER_MODE;
    /** 连接方式: 0=6方向(上下左右前后) 1=26方向(含对角，斜着也算相连) */
    public static final ForgeConfigSpec.IntValue CONNECTIVITY;
    /** 自动拾取：连锁破坏后把"同时被连锁"的掉落物自动吸到玩家身上(不会满地) */
    public static final ForgeConfigSpec.BooleanValue AUTO_PICKUP;
    /** 是否在屏幕显示本次连锁方块数的 HUD */
    public static final ForgeConfigSpec.BooleanValue SHOW_HUD;
    /** 空手是否禁止触发连锁 */
    public static final ForgeConfigSpec.BooleanValue PREVENT_EMPTY_HAND;
    /** 连锁每块之间的毫秒间隔(0=瞬间全爆；调大=逐块砍掉的视觉效果) */
    public static final ForgeConfigSpec.IntValue BREAK_DELAY_MS;
    /** 自动拾取范围（格数，0=默认8格） */
    public static final ForgeConfigSpec.IntValue PICKUP_RANGE;
    /** 省耐久：连锁只扣第一块, 后面的免费 */
    public static final ForgeConfigSpec.BooleanValue SAVE_DURABILITY;
    /** 经验自动吸收（连锁产生的经验球自动飞到玩家身上） */
    public static final ForgeConfigSpec.BooleanValue COLLECT_XP;
    /** 自动换工具（连锁时自动切换到合适的工具） */
    public static final ForgeConfigSpec.BooleanValue AUTO_SWITCH_TOOL;
    /** 自动补种（砍树后自动在原地补种树苗） */
    public static final ForgeConfigSpec.BooleanValue AUTO_REPLANT;
    /** 精准采集保护（使用精准采集工具时禁用连锁） */
    public static final ForgeConfigSpec.BooleanValue SILK_TOUCH_PROTECTION;
    /** 连锁破坏音效 */
    public static final ForgeConfigSpec.BooleanValue SOUND_EFFECTS;
    /** 连锁破坏粒子效果 */
    public static final ForgeConfigSpec.BooleanValue PARTICLE_EFFECTS;
    /** 砍树时连带破坏相连的树叶 */
    public static final ForgeConfigSpec.BooleanValue BREAK_LEAVES;
    /** 连锁完成后用标题显示统计 (方块数+耐久消耗) */
    public static final ForgeConfigSpec.BooleanValue SHOW_STATS_TITLE;
    /** 混挖模式: 同类方块一起连锁 (矿石连矿石/原木连原木/泥土连泥土) */
    public static final ForgeConfigSpec.BooleanValue MIXED_MINING;
    /** 连锁范围: 水平方向(左右各几格), 0=仅同种BFS不限范围 */
    public static final ForgeConfigSpec.IntValue RANGE_HORIZONTAL;
    /** 连锁范围: 垂直方向(上下各几格), 0=仅同种BFS不限范围 */
    public static final ForgeConfigSpec.IntValue RANGE_VERTICAL;
    /** 连锁范围: 前后方向(沿面向方向向前延伸格数), 0=仅同种BFS不限范围 */
    public static final ForgeConfigSpec.IntValue RANGE_DEPTH;
    /** 时运保护: 使用时运附魔工具时禁用连锁 */
    public static final ForgeConfigSpec.BooleanValue FORTUNE_PROTECTION;
    /** 危险方块保护: 连锁时自动跳过岩浆/TNT/刷怪笼/床(下界)等危险方块 */
    public static final ForgeConfigSpec.BooleanValue PROTECT_DANGEROUS;
    /** 容器防护: 箱子/熔炉/发射器/投掷器默认不参与连锁 */
    public static final ForgeConfigSpec.BooleanValue PROTECT_CONTAINERS;
    /** 连锁时在屏幕上方显示进度条 (破坏中/总数) */
    public static final ForgeConfigSpec.BooleanValue SHOW_PROGRESS_BAR;
    /** 自动放置火把: 连锁结束后如果周围太黑, 自动从背包放置火把 */
    public static final ForgeConfigSpec.BooleanValue AUTO_TORCH;
    /** 自动放火把的亮度阈值: 当亮度低于此值时触发 (0~15) */
    public static final ForgeConfigSpec.IntValue AUTO_TORCH_LIGHT_LEVEL;
    /** 连锁日志: 记录玩家连锁操作到服务器日志 */
    public static final ForgeConfigSpec.BooleanValue VEIN_LOG;
    /** 连锁统计历史: 记录每次连锁的详情 (时间/方块/数量) */
    public static final ForgeConfigSpec.BooleanValue VEIN_HISTORY;

    /** 默认允许所有方块连锁(仅排除黑名单) */
    public static final ForgeConfigSpec.BooleanValue ALLOW_ALL_BLOCKS;

    /** 所有原版矿石类方块默认允许连锁 */
    public static final ForgeConfigSpec.BooleanValue ALLOW_ALL_ORES;

    /** 所有原版原木类方块默认允许连锁 */
    public static final ForgeConfigSpec.BooleanValue ALLOW_ALL_LOGS;
    /**
     * Both lists hold block IDs and are validated per element by the predicates given in the
     * static block.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;

    /**
     * These four values match the 0 to 3 range of TRIGGER_MODE and the modulo 4 in
     * cycleTriggerMode, so adding a mode means changing all three together.
     */
    public static final int TRIGGER_SNEAK = 0;
    public static final int TRIGGER_HOLD_KEY = 1;
    public static final int TRIGGER_ALWAYS = 2;
    public static final int TRIGGER_DISABLED = 3;

    /**
     * The only two legal CONNECTIVITY values; toggleConnectivity flips between them.
     */
    public static final int CONNECTIVITY_6 = 0;
    public static final int CONNECTIVITY_26 = 1;

    /**
     * Assigned after BUILDER.pop(), so its key "exhaustOnce" sits at the top level of the config
     * rather than inside the vein_mining section.
     */
    public static ForgeConfigSpec.BooleanValue EXHAUST_ONCE;

    static {
        // Every key defined between this push and the pop below is stored under the "vein_mining"
        // section.
        BUILDER.push("vein_mining");

        MAX_BLOCKS = BUILDER
                .comment("单次连锁采集的最大方块数")
                .defineInRange("maxBlocks", 64, 1, 4096);

        // Hunger cost per block as a double, defaulting to 0.1 and limited to 0.0 to 10.0.
        EXHAUST_PER_BLOCK = BUILDER
                .comment("每个连锁方块消耗的饱食度 (0 = 不消耗)")
                .defineInRange("exhaustPerBlock", 0.1, 0.0, 10.0);

        REQUIRE_MATCHING_TOOL = BUILDER
                .comment("是否要求工具等级足以采集目标方块 (避免木镐连钻石矿)")
                .define("requireMatchingTool", true);

        // The default is the sneak mode, and the 0 to 3 bounds keep stored values in step with
        // cycleTriggerMode.
        TRIGGER_MODE = BUILDER
                .comment("触发模式 (可用按键循环切换): 0=潜行 1=按住连锁键 2=总是开启 3=总是关闭")
                .defineInRange("triggerMode", TRIGGER_SNEAK, 0, 3);

        // The default is 26-direction connectivity, and the range allows only 0 or 1.
        CONNECTIVITY = BUILDER
                .comment("连接方式: 0=6方向(仅上下左右前后) 1=26方向(含对角 斜着也算相连)")
                .defineInRange("connectivity", CONNECTIVITY_26, 0, 1);

        AUTO_PICKUP = BUILDER
                .comment("连锁破坏的掉落物自动吸到玩家身上 (不会满地都是)")
                .define("autoPickup", true);

        SHOW_HUD = BUILDER
                .comment("屏幕左下显示本次连锁方块数量")
                .define("showHud", true);

        PREVENT_EMPTY_HAND = BUILDER
                .comment("空手不触发连锁 (防止不小心连掉一大片)")
                .define("preventEmptyHand", false);

        // The delay is capped at 200 ms per block, with a default of 0.
        BREAK_DELAY_MS = BUILDER
                .comment("连锁每块之间的毫秒间隔 (0=瞬间全爆, 调大=逐块砍掉的视觉效果)")
                .defineInRange("breakDelayMs", 0, 0, 200);

        // The radius is limited to 0 to 64 blocks; 0 is stored as-is, and the spec does not apply
        // any default for it.
        PICKUP_RANGE = BUILDER
                .comment("自动拾取范围 (格数, 0=默认8格)",
                        "连锁破坏后掉落物自动飞到玩家脚边的搜索半径")
                .defineInRange("pickupRange", 0, 0, 64);

        SAVE_DURABILITY = BUILDER
                .comment("省耐久: 连锁只扣挖第一块方块的耐久, 后面连锁的不扣",
                        "比如连锁挖5块橡木, 只扣1块橡木的耐久")
                .define("saveDurability", true);

        COLLECT_XP = BUILDER
                .comment("经验自动吸收: 连锁产生的经验球自动飞到玩家身上")
                .define("collectXp", true);

        AUTO_SWITCH_TOOL = BUILDER
                .comment("自动切换工具: 如果手持工具不适合目标方块,",
                        "自动从背包切换到合适的工具 (同类型优先)")
                .define("autoSwitchTool", false);

        AUTO_REPLANT = BUILDER
                .comment("自动补种: 砍树后自动在原地补种树苗 (背包需有树苗),",
                        "收割农作物时自动补种种子")
                .define("autoReplant", true);

        SILK_TOUCH_PROTECTION = BUILDER
                .comment("精准采集保护: 使用精准采集工具时禁用连锁,",
                        "避免连锁破坏影响精准采集效果")
                .define("silkTouchProtection", false);

        SOUND_EFFECTS = BUILDER
                .comment("连锁破坏时播放方块破坏音效")
                .define("soundEffects", true);

        PARTICLE_EFFECTS = BUILDER
                .comment("连锁破坏时显示方块破坏粒子效果")
                .define("particleEffects", true);

        BREAK_LEAVES = BUILDER
                .comment("砍树时连带破坏相连的树叶 (快速清林)")
                .define("breakLeaves", false);

        SHOW_STATS_TITLE = BUILDER
                .comment("连锁完成后用标题显示本次统计 (方块数+耐久消耗)")
                .define("showStatsTitle", false);

        MIXED_MINING = BUILDER
                .comment("混挖模式: 同类方块一起连锁",
                        "比如挖石头时, 相邻的安山岩/花岗岩/闪长岩也会被一起挖掉",
                        "但泥土不属于石头类, 不会被挖掉",
                        "矿石连矿石、原木连原木、泥土连泥土")
                .define("mixedMining", true);

        // The horizontal, vertical and depth ranges below share the same 0 to 32 bounds and the
        // same default of 0.
        RANGE_HORIZONTAL = BUILDER
                .comment("连锁横向范围 (左右各延伸多少格, 0=仅同种BFS不限范围)",
                        "比如设为3, 则以挖的方块为中心, 左右各3格的范围内同类方块都挖")
                .defineInRange("rangeHorizontal", 0, 0, 32);

        RANGE_VERTICAL = BUILDER
                .comment("连锁纵向范围 (上下各延伸多少格, 0=仅同种BFS不限范围)",
                        "比如设为3, 则上下各3格范围内同类方块都挖")
                .defineInRange("rangeVertical", 0, 0, 32);

        RANGE_DEPTH = BUILDER
                .comment("连锁前后范围 (沿面向方向向前多少格, 0=仅同种BFS不限范围)",
                        "比如设为5, 则沿面向方向向前5格的范围内同类方块都挖")
                .defineInRange("rangeDepth", 0, 0, 32);

        FORTUNE_PROTECTION = BUILDER
                .comment("时运保护: 使用时运附魔工具时禁用连锁",
                        "避免连锁影响时运附魔的掉落加成")
                .define("fortuneProtection", false);

        PROTECT_DANGEROUS = BUILDER
                .comment("危险方块保护: 连锁时自动跳过岩浆/TNT/刷怪笼/床(下界)等危险方块")
                .define("protectDangerous", true);

        PROTECT_CONTAINERS = BUILDER
                .comment("容器方块保护: 箱子/熔炉/发射器/投掷器/漏斗/潜影盒等默认不参与连锁",
                        "防止连锁把容器打爆导致物品满地")
                .define("protectContainers", true);

        SHOW_PROGRESS_BAR = BUILDER
                .comment("连锁时在屏幕上方显示进度条 (破坏中/总数)")
                .define("showProgressBar", true);

        AUTO_TORCH = BUILDER
                .comment("自动放置火把: 连锁后如果周围亮度太低, 自动从背包放火把")
                .define("autoTorch", false);

        // The 0 to 15 bounds cover the full span of block light levels, and the default is 7.
        AUTO_TORCH_LIGHT_LEVEL = BUILDER
                .comment("自动放火把的亮度阈值 (0~15, 低于此值才放)",
                        "7=较暗, 0=完全黑暗")
                .defineInRange("autoTorchLightLevel", 7, 0, 15);

        VEIN_LOG = BUILDER
                .comment("连锁日志: 记录玩家连锁操作到服务器日志 (反作弊用)")
                .define("veinLog", false);

        VEIN_HISTORY = BUILDER
                .comment("连锁统计历史: 记录每次连锁的详情 (时间/方块/数量)")
                .define("veinHistory", false);

        ALLOW_ALL_BLOCKS = BUILDER
                .comment("默认允许所有方块连锁 (仅黑名单排除)",
                        "关闭后只允许矿石/原木/白名单中的方块连锁")
                .define("allowAllBlocks", true);

        ALLOW_ALL_ORES = BUILDER
                .comment("所有原版矿石类方块默认允许连锁 (煤/铁/金/钻石/绿宝石/红石/青金/铜/下界合金等)")
                .define("allowAllOres", true);

        ALLOW_ALL_LOGS = BUILDER
                .comment("所有原版原木类方块默认允许连锁 (含 mangrove/cherry 等)")
                .define("allowAllLogs", true);

        // The validator accepts only String elements that contain a colon, so an entry such as
        // "stone" without a namespace fails validation. The default is an empty List.of().
        WHITELIST = BUILDER
                .comment("额外允许连锁的方块 ID 列表",
                        "格式: modid:blockid，例如 minecraft:stone",
                        "通过游戏内按键 V 打开的 GUI 进行管理")
                .defineList("whitelist", List.of(),
                        o -> o instanceof String s && s.contains(":"));

        // Same validation as the whitelist, but the default list holds five plant block IDs.
        BLACKLIST = BUILDER
                .comment("不允许连锁的方块 ID 列表 (优先级最高，覆盖矿石/原木/白名单)",
                        "格式: modid:blockid，例如 minecraft:grass_block",
                        "默认排除草方块、草丛、蕨类等植物方块",
                        "通过游戏内按键 V 打开的 GUI 进行管理")
                .defineList("blacklist", List.of(
                        "minecraft:grass_block",
                        "minecraft:short_grass",
                        "minecraft:tall_grass",
                        "minecraft:fern",
                        "minecraft:large_fern"
                ), o -> o instanceof String s && s.contains(":"));

        // Closes the vein_mining section; anything defined after this line lands at the root.
        BUILDER.pop();

        // Because this runs after pop(), the key is not nested under vein_mining.
        EXHAUST_ONCE = BUILDER
                .comment("chain mining only consumes hunger on the first block (true=once, false=per block)")
                .define("exhaustOnce", false);

        // Builds the spec from everything defined so far, so no define call may be placed after
        // this line.
        SPEC = BUILDER.build();
    }

    /** 把配置值转成 List<String>, 兼容 Object 类型存储。 */
    private static List<String> toStringList(List<? extends String> raw) {
        // Copies into a fresh ArrayList so callers can add or remove entries even when the stored
        // list is immutable, such as the List.of() defaults. String.valueOf converts each element,
        // so a null entry would become the text "null".
        List<String> result = new ArrayList<>(raw.size());
        for (Object o : raw) result.add(String.valueOf(o));
        return result;
    }

    /** 向白名单添加方块ID (e.g. "minecraft:stone")。 */
    public static boolean addToWhitelist(String blockId) {
        List<String> ids = toStringList(WHITELIST.get());
        // A duplicate ID leaves the config untouched and returns false.
        if (ids.contains(blockId)) return false;
        ids.add(blockId);
        // Replaces the whole list value with the edited copy.
        WHITELIST.set(ids);
        return true;
    }

    /** 从白名单移除方块ID。 */
    public static boolean removeFromWhitelist(String blockId) {
        List<String> ids = toStringList(WHITELIST.get());
        // List.remove(Object) removes only the first matching entry and returns false when the ID
        // is absent, in which case nothing is written.
        if (!ids.remove(blockId)) return false;
        WHITELIST.set(ids);
        return true;
    }

    /** 向黑名单添加方块ID (e.g. "minecraft:grass_block")。 */
    public static boolean addToBlacklist(String blockId) {
        // Same duplicate check as the whitelist: an existing ID returns false without writing.
        List<String> ids = toStringList(BLACKLIST.get());
        if (ids.contains(blockId)) return false;
        ids.add(blockId);
        // Replaces the whole blacklist value with the edited copy.
        BLACKLIST.set(ids);
        return true;
    }

    /** 从黑名单移除方块ID。 */
    public static boolean removeFromBlacklist(String blockId) {
        List<String> ids = toStringList(BLACKLIST.get());
        // Only the first occurrence is removed; a missing ID returns false and skips the write.
        if (!ids.remove(blockId)) return false;
        BLACKLIST.set(ids);
        return true;
    }

    /** 循环切换触发模式: 0→1→2→3→0 */
    public static int cycleTriggerMode() {
        // The value wraps through the four modes; for example, 3 gives (3 + 1) % 4 = 0, back to
        // sneak mode.
        int mode = (TRIGGER_MODE.get() + 1) % 4;
        // Stores the new mode before returning it, so the caller gets the same value that was just
        // saved.
        TRIGGER_MODE.set(mode);
        return mode;
    }

    /** 在6方向与26方向连接之间切换 */
    public static int toggleConnectivity() {
        // Any current value other than 0 maps to 0, and 0 maps to 1. Within the allowed range of 0
        // and 1, this flips 0 to 1 and 1 to 0.
        int val = CONNECTIVITY.get() == CONNECTIVITY_6 ? CONNECTIVITY_26 : CONNECTIVITY_6;
        // Stores the flipped value, which is also the method's return value.
        CONNECTIVITY.set(val);
        return val;
    }

}
