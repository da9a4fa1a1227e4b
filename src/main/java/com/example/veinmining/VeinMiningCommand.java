/*
 * Registers the /veinmining command tree when Forge fires RegisterCommandsEvent. The bare command
 * and "info" both report the server-side settings, "status" reports the calling player's settings,
 * and "reload" re-reads both config files. Each handler reads the config values into locals and
 * then sends translatable lines. It returns 1 on success, and returns 0 only when "status" is run
 * by something other than a player.
 */
package com.example.veinmining;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = VeinMining.MOD_ID)
public class VeinMiningCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission-level 2 requirement applies only to the "reload" node. "info", "status"
        // and the bare command are open to any source.
        event.getDispatcher().register(
                Commands.literal("veinmining")
                        .executes(VeinMiningCommand::showInfo)
                        .then(Commands.literal("info")
                                .executes(VeinMiningCommand::showInfo))
                        .then(Commands.literal("status")
                                .executes(VeinMiningCommand::showStatus))
                        .then(Commands.literal("reload")
                                .requires(stack -> stack.hasPermission(2))
                                .executes(VeinMiningCommand::reloadConfig))
        );
    }

    private static int showInfo(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The values are read once into locals, because the message lambdas may only capture
        // effectively final variables.
        int serverCap = VeinMiningServerConfig.MAX_BLOCKS_CAP.get();
        int serverCooldown = VeinMiningServerConfig.COOLDOWN_MS.get();
        int permLevel = VeinMiningServerConfig.PERMISSION_LEVEL.get();

        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.svr_header"), false);
        // A cap above zero is shown with its number. Zero or a negative value selects the _inf key
        // instead; for example, a cap of 0 gives svr_cap_inf.
        source.sendSuccess(() -> serverCap > 0
                ? Component.translatable("hengchuang_veinmining.command.svr_cap_n", serverCap)
                : Component.translatable("hengchuang_veinmining.command.svr_cap_inf"), false);
        source.sendSuccess(() -> serverCooldown > 0
                ? Component.translatable("hengchuang_veinmining.command.svr_cd_n", serverCooldown)
                : Component.translatable("hengchuang_veinmining.command.svr_cd_inf"), false);
        // Level 0 selects the perm_all line. Any other level selects the op line, which carries
        // that level as its argument.
        source.sendSuccess(() -> permLevel == 0
                ? Component.translatable("hengchuang_veinmining.command.svr_perm_all")
                : Component.translatable("hengchuang_veinmining.command.svr_perm_op", permLevel), false);
        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.svr_pickup"), false);
        return 1;
    }

    // 从文件重新加载通用配置与服务器配置, 然后回复
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get());
        // Unlike the other replies, this one passes true to sendSuccess, so the reload is also
        // reported to other operators and to the server log.
        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.reloaded"), true);
        return 1;
    }

    private static int showStatus(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // getPlayer yields null when the source is not a player, for example the server console.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("hengchuang_veinmining.command.player_only"));
            return 0;
        }

        int permLevel = VeinMiningServerConfig.PERMISSION_LEVEL.get();
        // The player is checked against the configured level, and the deny line shows the level
        // that is required.
        boolean allowed = player.hasPermissions(permLevel);

        int rawMax = VeinMiningConfig.MAX_BLOCKS.get();
        int capped = VeinMiningServerConfig.getEffectiveMaxBlocks(rawMax);

        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.status_header"), false);
        source.sendSuccess(() -> allowed
                ? Component.translatable("hengchuang_veinmining.command.perm_allow")
                : Component.translatable("hengchuang_veinmining.command.perm_deny", permLevel), false);
        // Both numbers are shown only when the server cap changed the value. For example, a raw
        // 128 capped to 64 gives max_capped with 128 and 64; otherwise only the raw value is
        // shown.
        source.sendSuccess(() -> rawMax != capped
                ? Component.translatable("hengchuang_veinmining.command.max_capped", rawMax, capped)
                : Component.translatable("hengchuang_veinmining.command.max", rawMax), false);
        // The mode number is appended to the key and nested as an argument. For example, mode 1
        // resolves "hengchuang_veinmining.hud.trigger_1"; the connectivity line below works the
        // same way.
        int triggerMode = VeinMiningConfig.TRIGGER_MODE.get();
        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.trigger",
                Component.translatable("hengchuang_veinmining.hud.trigger_" + triggerMode)), false);
        int connMode = VeinMiningConfig.CONNECTIVITY.get();
        source.sendSuccess(() -> Component.translatable("hengchuang_veinmining.command.conn",
                Component.translatable("hengchuang_veinmining.hud.conn_" + connMode)), false);

        return 1;
    }
}
