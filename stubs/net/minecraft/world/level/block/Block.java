// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** 方块的属性全部来自 game-data.txt 的一行。 */
public class Block {
    private final Holder.Reference<Block> holder;
    private final BlockState defaultState = new BlockState(this);
    public final Set<ResourceLocation> tags;
    /** 挖掘工具类型 (pickaxe/axe/shovel/hoe), 可为 null */
    public final String tool;
    /** 掉落所需的最低工具等级, -1 = 徒手也掉落 */
    public final int need;
    public final int xp, color;
    /** 需要下方有支撑 (火把、树苗、作物) */
    public final boolean needsSupport;
    private final String drops;
    public final SoundType soundType;

    public Block(ResourceLocation id, Map<String, String> props) {
        holder = new Holder.Reference<>(ResourceKey.create(Registries.BLOCK, id), this);
        tags = Stream.of(props.getOrDefault("tags", "").split(",")).filter(t -> !t.isEmpty())
                .map(ResourceLocation::tryParse).collect(Collectors.toSet());
        tool = props.get("tool");
        need = Integer.parseInt(props.getOrDefault("need", "-1"));
        xp = Integer.parseInt(props.getOrDefault("xp", "0"));
        color = Integer.parseInt(props.getOrDefault("color", "808080"), 16);
        needsSupport = props.containsKey("support");
        drops = props.getOrDefault("drops", id.toString());
        soundType = new SoundType(new SoundEvent(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block." + id.getPath() + ".break")));
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return holder;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * The state comes back unchanged here, whereas Minecraft's version spawns break particles and
     * notifies nearby mobs.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public List<ItemStack> getDrops() {
        List<ItemStack> list = new ArrayList<>();
        for (String id : drops.split(",")) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id));
            if (item != null) list.add(new ItemStack(item));
        }
        return list;
    }

    /** 在方块中心生成掉落物实体。 */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        // The tool and breaker are ignored here, so Silk Touch and Fortune change nothing, whereas
        // Minecraft rolls the block's loot table with them.
        for (ItemStack drop : state.getBlock().getDrops()) {
            // Drops appear exactly at the block centre here, whereas Minecraft adds a small random
            // offset.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        }
    }

    @Override
    public String toString() {
        return "Block{" + holder.key().location() + "}";
    }
}
