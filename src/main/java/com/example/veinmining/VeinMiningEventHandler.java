/*
 * Breaks a connected group of matching blocks along with the one a player breaks on the server,
 * when the configured conditions allow it. onBlockBreak checks trigger mode, permission, cooldown
 * and tool rules, and may switch to a better tool. runVeinMining then gathers positions by a flood
 * fill or by a box pushed along the player's facing, adds leaves around logs, and breakBlocks
 * destroys each one through Forge's break event. A thread-local flag blocks re-entry from those
 * nested events, and a shared map holds per-player cooldown times. Drop and XP collection and
 * replanting are queued on the server task queue; torch placement and logging run inline.
 */
package com.example.veinmining;

import java.io.File;
import java.io.FileWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class VeinMiningEventHandler {

    /**
     * Per-thread guard that is true while this handler breaks blocks itself. destroyBlockAsPlayer
     * posts a Forge BreakEvent for every extra block, and that event comes straight back into
     * onBlockBreak. The flag makes those nested calls return at once, so they don't start veins of
     * their own.
     */
    private static final ThreadLocal<Boolean> VEIN_MINING_ACTIVE = ThreadLocal.withInitial(() -> false);

    /**
     * Lowest priority plus receiveCanceled means this runs after the other listeners and still
     * sees their cancellations. The isCanceled check below then drops the vein whenever any other
     * listener refused the original break.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (VEIN_MINING_ACTIVE.get()) return;
        if (event.isCanceled()) return;

        Player player = event.getPlayer();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Creative and spectator players never trigger a vein, so the later creative check in
        // destroyBlockAsPlayer is only a second guard.
        if (serverPlayer.isCreative() || serverPlayer.isSpectator()) return;

        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        if (level.isClientSide()) return;

        // Disabled stops here. Sneak mode needs shift held, and hold-key mode needs
        // VeinMining.isHoldKeyDown(). Any other mode value skips these three checks and goes on.
        int triggerMode = VeinMiningConfig.TRIGGER_MODE.get();
        if (triggerMode == VeinMiningConfig.TRIGGER_DISABLED) return;
        if (triggerMode == VeinMiningConfig.TRIGGER_SNEAK && !serverPlayer.isShiftKeyDown()) return;
        if (triggerMode == VeinMiningConfig.TRIGGER_HOLD_KEY && !VeinMining.isHoldKeyDown()) return;

        int permLevel = VeinMiningServerConfig.PERMISSION_LEVEL.get();
        // A permission level of zero or less turns the permission check off.
        if (permLevel > 0 && !serverPlayer.hasPermissions(permLevel)) return;

        // Rejects a break that comes too soon after this player's last vein. For example, with a
        // cooldown of 500 ms and a last vein at 1000, a break at 1300 gives 300 < 500 and is
        // ignored. The timestamp is only written after a vein breaks at least one extra block, so
        // an empty vein starts no cooldown.
        int cooldownMs = VeinMiningServerConfig.COOLDOWN_MS.get();
        if (cooldownMs > 0) {
            UUID uuid = serverPlayer.getUUID();
            Long lastTime = COOLDOWN_MAP.get(uuid);
            if (lastTime != null && System.currentTimeMillis() - lastTime < cooldownMs) return;
        }
        ItemStack tool = serverPlayer.getMainHandItem();

        // The empty-hand, silk touch and fortune checks look at the main-hand item as it was
        // before any auto-switch below.
        if (VeinMiningConfig.PREVENT_EMPTY_HAND.get() && tool.isEmpty()) return;
        if (!VeinMiningRules.isAllowed(state)) return;
        if (VeinMiningConfig.SILK_TOUCH_PROTECTION.get() && !tool.isEmpty() && hasEnchantment(tool, Enchantments.SILK_TOUCH)) return;
        if (VeinMiningConfig.FORTUNE_PROTECTION.get() && !tool.isEmpty() && hasEnchantment(tool, Enchantments.FORTUNE)) return;

        // 自动切换工具（主手工具不适用时, 从背包找一把）
        if (VeinMiningConfig.AUTO_SWITCH_TOOL.get() && !tool.isEmpty() && !tool.isCorrectToolForDrops(state)) {
            // Only reached when the main-hand item is non-empty and wrong for this block. The
            // replacement is used for matching, drops and damage wherever it sits, but the
            // selected slot only moves when it lies in hotbar slots 0–8.
            ItemStack betterTool = findBetterTool(serverPlayer, state);
            if (betterTool != null) {
                tool = betterTool;
                int slot = findItemSlot(serverPlayer, betterTool);
                if (slot >= 0 && slot < 9) {
                    serverPlayer.getInventory().selected = slot;
                }
            }
        }

        if (!toolAllows(tool, state)) return;

        // 标记连锁进行中, 防止自身触发的破坏事件再次进入连锁
        VEIN_MINING_ACTIVE.set(true);
        // The origin position is put in broken first, even though the game removes it itself after
        // this event. That way drop and XP collection also covers the items from the block the
        // player aimed at.
        try {
            Set<BlockPos> broken = new HashSet<>();
            broken.add(pos);
            int brokenCount = runVeinMining(level, serverPlayer, pos, state, tool, broken);
            // brokenCount counts only the extra vein blocks; it leaves out the origin and any
            // leaves. So HUD updates, cooldown, collection and the stats message only happen when
            // at least one extra block broke.
            if (brokenCount > 0) {
                VeinMining.notifyHud(brokenCount, state);
                if (VeinMiningServerConfig.COOLDOWN_MS.get() > 0) {
                    COOLDOWN_MAP.put(serverPlayer.getUUID(), System.currentTimeMillis());
                }
                // 交给服务器任务队列执行采集
                if (VeinMiningConfig.AUTO_PICKUP.get() || VeinMiningConfig.COLLECT_XP.get()) {
                    // The cast holds because client-side levels returned earlier.
                    scheduleVeinCollection((ServerLevel) level, serverPlayer, broken);
                }
                if (VeinMiningConfig.SHOW_STATS_TITLE.get()) {
                    showStatsTitle(serverPlayer, brokenCount, tool);
                }
            }
        } finally {
            // remove() resets the flag to its initial false even if breaking throws, so later
            // events on this thread are not blocked for good.
            VEIN_MINING_ACTIVE.remove();
        }
    }

    /**
     * Returns true when matching tools are not required, or when the block drops without a correct
     * tool. Otherwise the tool must be non-empty and correct. For example, stone with the option
     * on and an empty hand gives false, so that block is left out of the vein.
     */
    private static boolean toolAllows(ItemStack tool, BlockState state) {
        if (!VeinMiningConfig.REQUIRE_MATCHING_TOOL.get()) return true;
        if (!state.requiresCorrectToolForDrops()) return true;
        return !tool.isEmpty() && tool.isCorrectToolForDrops(state);
    }

    /**
     * Picks the collection mode, adds leaves for logs, then breaks everything. Leaf search starts
     * from the collected logs, not from the origin. So a log vein that found no other logs also
     * finds no leaves.
     */
    private int runVeinMining(Level level, ServerPlayer player, BlockPos startPos,
                               BlockState startState, ItemStack tool, Set<BlockPos> broken) {
        List<BlockPos> toBreak = new ArrayList<>();
        int rh = VeinMiningConfig.RANGE_HORIZONTAL.get();
        int rv = VeinMiningConfig.RANGE_VERTICAL.get();
        int rd = VeinMiningConfig.RANGE_DEPTH.get();
        boolean mixed = VeinMiningConfig.MIXED_MINING.get();

        // Flood fill is used only when all three ranges are zero or less. For example, rh=0, rv=0,
        // rd=2 already selects range mode.
        if (rh <= 0 && rv <= 0 && rd <= 0) {
            collectBfsBlocks(level, startPos, startState, tool, toBreak, mixed);
        } else {
            collectRangeBlocks(level, startPos, startState, player, tool, toBreak, rh, rv, rd, mixed);
        }

        List<BlockPos> leaves = new ArrayList<>();
        if (VeinMiningRules.isLog(startState) && VeinMiningConfig.BREAK_LEAVES.get()) {
            collectLeafPositions(level, startPos, toBreak, leaves);
        }
        return breakBlocks(level, player, startPos, startState, tool, toBreak, leaves, broken);
    }

    private void collectBfsBlocks(Level level, BlockPos startPos, BlockState startState,
                                  ItemStack tool, List<BlockPos> out, boolean mixed) {
        // Caps the number of collected positions. The client MAX_BLOCKS value is passed through
        // VeinMiningServerConfig.getEffectiveMaxBlocks to get the cap.
        int max = VeinMiningServerConfig.getEffectiveMaxBlocks(VeinMiningConfig.MAX_BLOCKS.get());
        // With 26-connectivity, blocks that touch only at an edge or corner also join the vein;
        // otherwise only the six face neighbours count.
        boolean diagonal = VeinMiningConfig.CONNECTIVITY.get() == VeinMiningConfig.CONNECTIVITY_26;
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Each position is marked visited when it is first seen, before the load and match checks.
        // So every position is tested at most once, and failures are never tested again. The
        // origin is visited but never output, because the game breaks it.
        visited.add(startPos);
        queue.add(startPos);
        // Both this check and the inner one stop exactly at the cap. For example, with max 64 the
        // search ends once 64 positions are collected, even if the queue still holds more.
        while (!queue.isEmpty() && out.size() < max) {
            BlockPos current = queue.poll();
            for (BlockPos neighbor : getNeighbors(current, diagonal)) {
                if (out.size() >= max) break;
                if (visited.contains(neighbor)) continue;
                visited.add(neighbor);
                // Unloaded positions are skipped rather than loaded, so a vein stops at chunk
                // borders that are not loaded.
                if (!level.isLoaded(neighbor)) continue;
                BlockState neighborState = level.getBlockState(neighbor);
                // 混合模式按类别匹配, 否则严格同 Block
                boolean matched = mixed
                        ? VeinMiningRules.isSameCategory(startState, neighborState)
                        : neighborState.is(startState.getBlock());
                if (!matched) continue;
                if (VeinMiningRules.shouldSkip(neighborState)) continue;
                if (!toolAllows(tool, neighborState)) continue;
                out.add(neighbor);
                queue.add(neighbor);
            }
        }
    }

    /**
     * Scans a box with x and z in [-rh, rh] and y in [-rv, rv], shifting each cell d steps (0..rd)
     * along the player's horizontal facing. Blocks need not touch the origin. For example, rh=1,
     * rv=0, rd=2 facing north (stepZ −1) covers z offsets from +1 to −3, a strip 3 wide and 5
     * long.
     */
    private void collectRangeBlocks(Level level, BlockPos startPos, BlockState startState,
                                    ServerPlayer player, ItemStack tool, List<BlockPos> out,
                                    int rh, int rv, int rd, boolean mixed) {
        int max = VeinMiningServerConfig.getEffectiveMaxBlocks(VeinMiningConfig.MAX_BLOCKS.get());
        Set<BlockPos> visited = new HashSet<>();
        visited.add(startPos);
        Direction facing = player.getDirection();
        int dx = facing.getStepX(), dz = facing.getStepZ();
        for (int x = -rh; x <= rh; x++)
            for (int y = -rv; y <= rv; y++)
                for (int z = -rh; z <= rh; z++)
                    for (int d = 0; d <= rd; d++) {
                        // Returns as soon as the cap is reached, which ends all four loops at
                        // once.
                        if (out.size() >= max) return;
                        BlockPos p = new BlockPos(startPos.getX() + x + dx * d, startPos.getY() + y, startPos.getZ() + z + dz * d);
                        // Different (z, d) pairs can give the same position. The visited set keeps
                        // those duplicates out of the output.
                        if (visited.contains(p) || !level.isLoaded(p)) continue;
                        BlockState s = level.getBlockState(p);
                        if (s.isAir()) continue;
                        boolean matched = mixed ? VeinMiningRules.isSameCategory(startState, s)
                                                : s.is(startState.getBlock());
                        if (!matched || VeinMiningRules.shouldSkip(s)) continue;
                        if (!toolAllows(tool, s)) continue;
                        // Only matches are marked visited. Non-matching cells may be read again
                        // through another offset, but they are never added.
                        visited.add(p); out.add(p);
                    }
    }

    /**
     * Breadth-first search over a list that grows by index, seeded with the log positions and
     * using 26-neighbours. Only leaves are added, so the search spreads through connected foliage
     * and stops at anything else. The 4096 cap is checked once per expanded position, so the
     * result can end a little above it.
     */
    private void collectLeafPositions(Level level, BlockPos startPos, List<BlockPos> logs, List<BlockPos> out) {
        Set<BlockPos> visited = new HashSet<>(logs);
        visited.add(startPos);
        List<BlockPos> queue = new ArrayList<>(logs);
        int max = 4096;
        for (int i = 0; i < queue.size() && out.size() < max; i++) {
            for (BlockPos n : getNeighbors(queue.get(i), true)) {
                if (visited.contains(n)) continue;
                visited.add(n);
                if (!level.isLoaded(n)) continue;
                if (VeinMiningRules.isLeaves(level.getBlockState(n))) {
                    out.add(n); queue.add(n);
                }
            }
        }
    }

    /**
     * Breaks the collected positions first, then the leaves, then runs replant, torch and logging
     * as follow-ups. Each state is read again because collection and breaking are separate passes
     * and the world may have changed between them. Returns the number of non-leaf blocks actually
     * broken.
     */
    private int breakBlocks(Level level, ServerPlayer player, BlockPos startPos,
                             BlockState startState, ItemStack tool, List<BlockPos> toBreak,
                             List<BlockPos> leaves, Set<BlockPos> broken) {
        double perBlock = VeinMiningConfig.EXHAUST_PER_BLOCK.get();
        int breakDelayMs = VeinMiningConfig.BREAK_DELAY_MS.get();
        Block startBlock = startState.getBlock();
        boolean saveDurability = VeinMiningConfig.SAVE_DURABILITY.get();

        // 激活进度条
        VeinMining.notifyProgressStart(toBreak.size());
        int count = 0;
        boolean hasTool = !tool.isEmpty();
        for (BlockPos pos : toBreak) {
            if (!level.isLoaded(pos)) continue;
            BlockState s = level.getBlockState(pos);
            if (s.isAir()) continue;
            if (VeinMiningRules.shouldSkip(s)) continue;
            // 瞄准的方块由游戏自己扣耐久; 节省耐久时连锁的其余方块都不扣
            destroyBlockAsPlayer(level, player, pos, s, tool, !saveDurability);
            broken.add(pos); count++;
            // 更新进度条
            VeinMining.notifyProgress(count);
            if (VeinMiningConfig.SOUND_EFFECTS.get()) {
                // Pitch is random, between 0.8 and 1.2.
                level.playSound(null, pos, s.getSoundType().getBreakSound(),
                        SoundSource.BLOCKS, 0.50f, 0.8f + (float) Math.random() * 0.4f);
            }
            if (VeinMiningConfig.PARTICLE_EFFECTS.get()) {
                ((ServerLevel) level).sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, s),
                        pos.getX()+0.5, pos.getY()+0.5, pos.getZ()+0.5,
                        3, 0.2, 0.2, 0.2, 0.0);
            }
            // With EXHAUST_ONCE, hunger is charged only on the first block; otherwise it is
            // charged on every block. For example, 0.005 per block over 10 blocks adds 0.05 total
            // when once is off.
            if (count == 1 || !VeinMiningConfig.EXHAUST_ONCE.get()) {
                if (perBlock > 0) player.getFoodData().addExhaustion((float) perBlock);
            }
            // 耐久用完则中断
            if (hasTool && (tool.isEmpty() || (tool.isDamageableItem() && tool.getDamageValue() >= tool.getMaxDamage()))) {
                break;
            }
            // 分块延迟
            if (breakDelayMs > 0) {
                // Parks the thread running the event between breaks. For example, 5 ms over 40
                // blocks holds it for about 200 ms.
                LockSupport.parkNanos(breakDelayMs * 1_000_000L);
            }
        }
        // Leaves are broken after the vein loop, even if that loop stopped early. They never
        // damage the tool, are not counted, are not checked against shouldSkip, and get quieter,
        // higher-pitched sounds without particles.
        for (BlockPos pos : leaves) {
            if (!level.isLoaded(pos)) continue;
            BlockState s = level.getBlockState(pos);
            if (s.isAir()) continue;
            destroyBlockAsPlayer(level, player, pos, s, tool, false);
            broken.add(pos);
            if (VeinMiningConfig.SOUND_EFFECTS.get()) {
                level.playSound(null, pos, s.getSoundType().getBreakSound(),
                        SoundSource.BLOCKS, 0.3f, 1.0f + (float) Math.random() * 0.4f);
            }
        }

        // 结束进度条
        VeinMining.notifyProgressEnd();

        // 补种要等瞄准的方块被游戏移除后 (破坏事件之后) 才能进行, 交给服务器任务队列
        if (VeinMiningConfig.AUTO_REPLANT.get() && count > 0) {
            ((ServerLevel) level).getServer().execute(() -> autoReplant((ServerLevel) level, player, startPos, startState, startBlock));
        }
        // Torches are skipped for log, leaf and crop veins. Unlike replanting, placement runs
        // right away inside the event.
        if (VeinMiningConfig.AUTO_TORCH.get() && count > 0 && !VeinMiningRules.isLog(startState)
                && !VeinMiningRules.isLeaves(startState) && !VeinMiningRules.isCrop(startState)) {
            autoPlaceTorch((ServerLevel) level, player, startPos);
        }
        if (count > 0) {
            logVeinOperation(player, startPos, startBlock, count);
        }
        return count;
    }

    /**
     * Looks only at the item's ENCHANTMENTS component and matches holders by resource key. An item
     * without that component counts as unenchanted.
     */
    private static boolean hasEnchantment(ItemStack stack, ResourceKey<Enchantment> key) {
        ItemEnchantments ench = stack.get(DataComponents.ENCHANTMENTS);
        if (ench == null) return false;
        return ench.keySet().stream().anyMatch(h -> h.is(key));
    }

    /**
     * Returns either the six face neighbours or all 26 cells of the surrounding 3×3×3 cube,
     * without the center.
     */
    private static List<BlockPos> getNeighbors(BlockPos pos, boolean diagonal) {
        if (!diagonal) {
            // 仅六个面相邻
            List<BlockPos> faces = new ArrayList<>(6);
            for (Direction d : DIRS) faces.add(pos.relative(d));
            return faces;
        }
        List<BlockPos> list = new ArrayList<>(26);
        for (int x=-1;x<=1;x++) for (int y=-1;y<=1;y++) for (int z=-1;z<=1;z++) {
            if (x==0&&y==0&&z==0) continue;
            list.add(pos.offset(x,y,z));
        }
        return list;
    }

    /**
     * Breaks a block the way a player would, after Forge's break event. A return of −1 means a
     * listener canceled it, and the block is left untouched. The block entity is read before
     * setBlock clears it, so drops can still use its data. The fluid is captured first, so a
     * waterlogged block leaves its fluid behind. Flag 3 updates neighbours and clients.
     */
    private static void destroyBlockAsPlayer(Level level, ServerPlayer player, BlockPos pos,
                                              BlockState state, ItemStack tool, boolean damageTool) {
        if (!level.isLoaded(pos)) return;
        FluidState fs = level.getFluidState(pos);
        // 触发 Forge 事件，允许其他模组拦截（如领地保护）
        int exp = ForgeHooks.onBlockBreakEvent(level, player.gameMode.getGameModeForPlayer(), player, pos);
        if (exp != -1) {
            BlockEntity be = level.getBlockEntity(pos);
            state.getBlock().playerWillDestroy(level, pos, state, player);
            level.setBlock(pos, fs.createLegacyBlock(), 3);
            if (!state.isAir() && !player.isCreative()) {
                Block.dropResources(state, level, pos, be, player, tool);
                state.spawnAfterBreak((ServerLevel) level, pos, tool, true);
            }
            if (damageTool) {
                // mineBlock applies the tool's own damage and its usage effects for this block.
                tool.mineBlock(level, state, pos, player);
            }
        }
    }

    /**
     * Pulls every item entity within PICKUP_RANGE (8 when not set above zero) of one position into
     * the inventory. add() takes what fits from the stack. When it reports true the entity is
     * discarded. Otherwise a leftover is moved onto the player with a small upward push, and the
     * cleared pickup delay lets normal pickup happen.
     */
    private static void collectNearbyDrops(ServerLevel level, ServerPlayer player, BlockPos pos) {
        int range = VeinMiningConfig.PICKUP_RANGE.get();
        if (range <= 0) range = 8;
        AABB area = new AABB(pos).inflate(range);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, area);
        for (ItemEntity entity : items) {
            if (entity == null || entity.isRemoved()) continue;
            ItemStack stack = entity.getItem();
            if (stack.isEmpty()) continue;
            entity.setNoPickUpDelay();
            boolean picked = player.getInventory().add(stack);
            if (picked) {
                entity.discard();
            } else if (stack.getCount() > 0) {
                entity.setPos(player.getX(), player.getY(), player.getZ());
                entity.setDeltaMovement(0, 0.1, 0);
            }
        }
    }

    /**
     * Orbs are not absorbed here. They are moved to just above the player and nudged upward, so
     * the usual orb pickup grants the XP.
     */
    private static void collectNearbyXp(ServerLevel level, ServerPlayer player, BlockPos pos) {
        int range = VeinMiningConfig.PICKUP_RANGE.get();
        if (range <= 0) range = 8;
        AABB area = new AABB(pos).inflate(range);
        List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class, area);
        for (ExperienceOrb orb : orbs) {
            if (orb == null || orb.isRemoved()) continue;
            orb.setPos(player.getX(), player.getY() + 0.5, player.getZ());
            orb.setDeltaMovement(0, 0.2, 0);
        }
    }

    /**
     * 将掉落物/经验的采集交给服务器任务队列执行
     */
    private static void scheduleVeinCollection(ServerLevel level, ServerPlayer player, Set<BlockPos> broken) {
        boolean autoPickup = VeinMiningConfig.AUTO_PICKUP.get();
        boolean collectXp = VeinMiningConfig.COLLECT_XP.get();
        if (!autoPickup && !collectXp) return;
        Runnable collectTask = () -> {
            if (autoPickup) collectVeinDrops(level, player, broken);
            if (collectXp) collectVeinXp(level, player, broken);
        };
        MinecraftServer server = level.getServer();
        if (server != null) {
            server.execute(collectTask);
        } else {
            collectTask.run();
        }
    }

    /** 仅采集本次连锁范围内掉落出的物品实体 */
    private static void collectVeinDrops(ServerLevel level, ServerPlayer player, Set<BlockPos> broken) {
        // A quick bounding-box query first, then a per-entity check against the broken positions.
        if (broken.isEmpty()) return;
        AABB area = veinBounds(broken);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, area);
        for (ItemEntity entity : items) {
            if (entity == null || entity.isRemoved()) continue;
            ItemStack stack = entity.getItem();
            if (stack.isEmpty()) continue;
            // Keeps only entities within one block of some broken position. For example, with
            // broken {(0,64,0),(10,64,0)} the box covers x −1.5 to 12.5, but an item at x=5 is
            // rejected here.
            if (!isNearMined(entity.blockPosition(), broken)) continue;
            entity.setNoPickUpDelay();
            boolean picked = player.getInventory().add(stack);
            if (picked) {
                entity.discard();
            } else if (stack.getCount() > 0) {
                entity.setPos(player.getX(), player.getY(), player.getZ());
                entity.setDeltaMovement(0, 0.1, 0);
            }
        }
    }

    /** 仅采集连锁位置附近的经验球 */
    private static void collectVeinXp(ServerLevel level, ServerPlayer player, Set<BlockPos> broken) {
        if (broken.isEmpty()) return;
        AABB area = veinBounds(broken);
        List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class, area);
        for (ExperienceOrb orb : orbs) {
            if (orb == null || orb.isRemoved()) continue;
            if (!isNearMined(orb.blockPosition(), broken)) continue;
            orb.setPos(player.getX(), player.getY() + 0.5, player.getZ());
            orb.setDeltaMovement(0, 0.2, 0);
        }
    }

    /**
     * Builds the box spanning every position: max+1 covers the whole last block, and 1.5 is added
     * on every side. For example, the single position (2,5,−3) gives x 0.5–4.5, y 3.5–7.5 and z
     * −4.5 to −0.5. Callers return early on an empty set, so the sentinel starting values are
     * never used.
     */
    private static AABB veinBounds(Set<BlockPos> positions) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : positions) {
            minX = Math.min(minX, p.getX()); minY = Math.min(minY, p.getY()); minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX()); maxY = Math.max(maxY, p.getY()); maxZ = Math.max(maxZ, p.getZ());
        }
        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1).inflate(1.5);
    }

    /**
     * True when the candidate lies in the 3×3×3 cube around any broken position. This is a linear
     * scan over all broken positions for each entity.
     */
    private static boolean isNearMined(BlockPos candidate, Set<BlockPos> broken) {
        for (BlockPos p : broken) {
            if (Math.abs(candidate.getX() - p.getX()) <= 1
                    && Math.abs(candidate.getY() - p.getY()) <= 1
                    && Math.abs(candidate.getZ() - p.getZ()) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs later from the server queue, only at the origin. A log needs a sapling from the
     * inventory, a dirt-like block below and air at the spot. A crop needs its seed, farmland
     * below and air. One item is taken from the found stack.
     */
    private static void autoReplant(ServerLevel level, ServerPlayer player, BlockPos pos,
                                     BlockState state, Block startBlock) {
        if (VeinMiningRules.isLog(state)) {
            ItemStack sapling = findSaplingForLog(player, state);
            if (sapling != null && isDirtLike(level.getBlockState(pos.below()))) {
                BlockState saplingState = getSaplingState(sapling);
                // The air check confirms the game has already removed the targeted block by the
                // time this task runs.
                if (saplingState != null && level.getBlockState(pos).isAir()) {
                    level.setBlock(pos, saplingState, 3);
                    sapling.shrink(1);
                }
            }
        } else if (VeinMiningRules.isCrop(state)) {
            ItemStack seed = findSeedForCrop(player, state);
            if (seed != null && level.getBlockState(pos.below()).is(Blocks.FARMLAND)
                    && level.getBlockState(pos).isAir()) {
                BlockState seedState = getSeedState(seed);
                if (seedState != null) {
                    level.setBlock(pos, seedState, 3);
                    seed.shrink(1);
                }
            }
        }
    }

    /**
     * Matches by the text forms of the block and items. The first pass wants a sapling of the same
     * wood; the second takes any item whose text contains "_sapling". The first suitable stack in
     * slot order wins.
     */
    private static ItemStack findSaplingForLog(ServerPlayer player, BlockState logState) {
        String logName = logState.getBlock().toString();
        // 优先匹配同树种苗木
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            String itemName = stack.getItem().toString();
            if (itemName.contains("_sapling") && isMatchingWood(logName, itemName)) {
                return stack;
            }
        }
        // 回退: 任意苗木都可接受
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem().toString().contains("_sapling")) {
                return stack;
            }
        }
        return null;
    }

    private static ItemStack findSeedForCrop(ServerPlayer player, BlockState cropState) {
        String cropName = cropState.getBlock().toString();
        String seedName;
        // Maps the crop block's text to an exact item text. For example, a block text containing
        // "carrot" looks for an item whose text equals "carrot". Other crops return null and are
        // not replanted.
        if (cropName.contains("wheat")) seedName = "wheat_seeds";
        else if (cropName.contains("carrot")) seedName = "carrot";
        else if (cropName.contains("potato")) seedName = "potato";
        else if (cropName.contains("beetroot")) seedName = "beetroot_seeds";
        else if (cropName.contains("nether_wart")) seedName = "nether_wart";
        else return null;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem().toString().equals(seedName)) {
                return stack;
            }
        }
        return null;
    }

    /**
     * Both sides fall back to "oak" when no known wood is found, so two unrecognised names count
     * as matching.
     */
    private static boolean isMatchingWood(String logName, String saplingName) {
        String logWood = extractWoodType(logName);
        String saplingWood = extractWoodType(saplingName);
        return logWood.equals(saplingWood);
    }

    private static String extractWoodType(String name) {
        String lower = name.toLowerCase();
        // Order matters: "dark_oak" and "pale_oak" come before "oak". Otherwise "dark_oak_log"
        // would contain "oak" and return the wrong wood.
        for (String wood : new String[]{"dark_oak", "pale_oak", "oak", "birch", "spruce", "jungle", "acacia",
                "mangrove", "cherry", "crimson", "warped"}) {
            if (lower.contains(wood)) return wood;
        }
        return "oak";
    }

    /**
     * Only block items can be placed. Anything else gives null, and replanting is skipped.
     */
    private static BlockState getSaplingState(ItemStack sapling) {
        Item item = sapling.getItem();
        return (item instanceof BlockItem bi)
                ? bi.getBlock().defaultBlockState() : null;
    }

    private static BlockState getSeedState(ItemStack seed) {
        Item item = seed.getItem();
        return (item instanceof BlockItem bi)
                ? bi.getBlock().defaultBlockState() : null;
    }

    /**
     * Exactly eight ground blocks are accepted under a replanted sapling.
     */
    private static boolean isDirtLike(BlockState state) {
        Block b = state.getBlock();
        return b == Blocks.DIRT || b == Blocks.GRASS_BLOCK || b == Blocks.PODZOL
                || b == Blocks.COARSE_DIRT || b == Blocks.MYCELIUM
                || b == Blocks.ROOTED_DIRT || b == Blocks.MOSS_BLOCK
                || b == Blocks.MUD;
    }

    /**
     * 从背包中找一把适合当前方块的工具，
     * 主手工具不适用时直接选用，否则选剩余耐久更高的
     */
    private static ItemStack findBetterTool(ServerPlayer player, BlockState state) {
        ItemStack mainHand = player.getMainHandItem();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (i == player.getInventory().selected) continue;
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty() || !stack.isDamageableItem()) continue;
            if (!stack.isCorrectToolForDrops(state)) continue;
            if (mainHand.isEmpty() || !mainHand.isCorrectToolForDrops(state)) return stack;
            if (stack.getMaxDamage() - stack.getDamageValue() > mainHand.getMaxDamage() - mainHand.getDamageValue()) {
                return stack;
            }
        }
        return null;
    }

    /**
     * Compares by reference, so it finds the exact stack object returned by findBetterTool.
     * Returns −1 when no slot holds it.
     */
    private static int findItemSlot(ServerPlayer player, ItemStack target) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i) == target) return i;
        }
        return -1;
    }

    private static void showStatsTitle(ServerPlayer player, int count, ItemStack tool) {
        // false sends the message to chat rather than the action bar. The message carries the
        // broken count as its argument.
        player.displayClientMessage(
                Component.translatable("hengchuang_veinmining.hud.stats_title", count), false);
    }

    /**
     * Places at most one torch, and only when the raw light at the origin is below the configured
     * level. It checks the origin, then one and two blocks below, each with its six neighbours,
     * and takes the first air cell where a torch can stand. While this runs the targeted block has
     * not yet been removed, so it is not air and the torch goes beside it.
     */
    private static void autoPlaceTorch(ServerLevel level, ServerPlayer player, BlockPos pos) {
        int lightLevel = VeinMiningConfig.AUTO_TORCH_LIGHT_LEVEL.get();
        if (level.getMaxLocalRawBrightness(pos) >= lightLevel) return;
        int torchSlot = -1;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(Items.TORCH)) {
                torchSlot = i; break;
            }
        }
        if (torchSlot < 0) return;
        BlockState torchState = Blocks.TORCH.defaultBlockState();
        for (int dy = 0; dy >= -2; dy--) {
            for (BlockPos c : around(pos.above(dy))) {
                if (!level.getBlockState(c).isAir()) continue;
                if (torchState.canSurvive(level, c)) {
                    level.setBlock(c, torchState, 3);
                    player.getInventory().getItem(torchSlot).shrink(1);
                    return;
                }
            }
        }
    }

    /**
     * Center first, then the six face neighbours, so placement tries the center cell before its
     * sides.
     */
    private static List<BlockPos> around(BlockPos center) {
        List<BlockPos> list = new ArrayList<>(7);
        list.add(center);
        for (Direction d : Direction.values()) list.add(center.relative(d));
        return list;
    }

    /**
     * Builds one timestamped line with the player, origin, count and block, then sends it to the
     * logger, the history file, or both, as the config says.
     */
    private static void logVeinOperation(ServerPlayer player, BlockPos startPos,
                                          Block block, int count) {
        boolean logEnabled = VeinMiningConfig.VEIN_LOG.get();
        boolean historyEnabled = VeinMiningConfig.VEIN_HISTORY.get();
        if (!logEnabled && !historyEnabled) return;
        String ts = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now());
        String msg = String.format("[%s] %s @ (%d,%d,%d) 连锁 %d个 %s",
                ts, player.getName().getString(),
                startPos.getX(), startPos.getY(), startPos.getZ(),
                count, block);
        if (logEnabled) VeinMining.LOGGER.info("[连锁日志] {}", msg);
        if (historyEnabled) appendHistory(msg);
    }

    /**
     * synchronized keeps concurrent appends from interleaving. The file is resolved against the
     * working directory and opened in append mode, and write failures only log a warning.
     */
    private static synchronized void appendHistory(String line) {
        try (FileWriter fw = new FileWriter(new File("vein_history.log"), true)) {
            fw.write(line + System.lineSeparator());
        } catch (Exception e) {
            VeinMining.LOGGER.warn("写入连锁历史失败: {}", e.getMessage());
        }
    }

    /**
     * Player UUID mapped to the epoch-millisecond time of their last vein that broke at least one
     * extra block.
     */
    private static final ConcurrentHashMap<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    /**
     * Cached once because Direction.values() allocates a fresh array on every call. getNeighbors
     * uses it for the six face neighbours.
     */
    private static final Direction[] DIRS = Direction.values();
}
