// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final ResourceLocation id;
    /** 工具类型 (pickaxe/axe/shovel), 非工具为 null */
    private final String tool;
    private final int tier, maxDamage;

    public Item(ResourceLocation id, Map<String, String> props) {
        this.id = id;
        tool = props.get("tool");
        tier = Integer.parseInt(props.getOrDefault("tier", "0"));
        maxDamage = Integer.parseInt(props.getOrDefault("dur", "0"));
    }

    public ResourceLocation id() {
        return id;
    }

    public int maxDamage() {
        return maxDamage;
    }

    /** 工具类型对得上方块的挖掘工具, 且等级不低于方块所需。 */
    public boolean isCorrectToolForDrops(BlockState state) {
        // Tool kind and tier come from data properties here, whereas Minecraft decides this with
        // mineable and needs-tool block tags.
        return tool != null && tool.equals(state.getBlock().tool) && tier >= state.getBlock().need;
    }

    @Override
    public String toString() {
        return id.getPath();
    }
}
