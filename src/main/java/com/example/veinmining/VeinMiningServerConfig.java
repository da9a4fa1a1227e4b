/*
 * Defines the server-side Forge config spec: a "vein_mining_server" section holding a block cap, a
 * cooldown in milliseconds and a permission level, all built once in the static initializer.
 * getEffectiveMaxBlocks clamps a player's chosen maximum to the cap.
 */
package com.example.veinmining;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 服务器端强制配置。
 *
 * 由 {@link #getEffectiveMaxBlocks(int)} 将玩家设置的最大连锁数限制在服务器上限内。
 */
public class VeinMiningServerConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue MAX_BLOCKS_CAP;
    public static final ForgeConfigSpec.IntValue COOLDOWN_MS;
    public static final ForgeConfigSpec.IntValue PERMISSION_LEVEL;

    static {
        // Every value defined between push and pop lives under the "vein_mining_server" section.
        BUILDER.push("vein_mining_server");

        // Defaults to 0, which means no cap, and accepts 0 to 65536.
        MAX_BLOCKS_CAP = BUILDER
            .comment("服务器连锁硬上限 (0=不限制)",
                     "玩家自己设置的最大连锁数不会超过此值",
                     "建议联机服设为 128~256 防止卡服")
            .defineInRange("maxBlocksCap", 0, 0, 65536);

        COOLDOWN_MS = BUILDER
            .comment("连锁冷却毫秒 (0=无冷却)",
                     "两次连锁之间至少间隔的时间, 防止频繁触发",
                     "建议联机服设为 200~500 防滥用")
            .defineInRange("cooldownMs", 0, 0, 60000);

        PERMISSION_LEVEL = BUILDER
            .comment("使用连锁所需权限等级",
                     "0 = 所有玩家可用", "2 = 仅 OP 可用",
                     "4 = 仅管理员可用")
            .defineInRange("permissionLevel", 0, 0, 4);

        BUILDER.pop();
        // Built only after all three values and the pop, so the spec holds the complete section.
        SPEC = BUILDER.build();
    }

    /**
     * 获取有效的服务端最大方块数 = min(playerMax, serverCap)，serverCap 为 0 时不限制。
     * @param playerMax 玩家配置的最大连锁数
     * @return 服务端执行时允许的上限
     */
    public static int getEffectiveMaxBlocks(int playerMax) {
        int cap = MAX_BLOCKS_CAP.get();
        // With a cap of 128, a player max of 500 yields 128 and a max of 64 yields 64; with a cap
        // of 0 the player value is returned unchanged.
        if (cap > 0 && playerMax > cap) {
            return cap;
        }
        return playerMax;
    }
}
