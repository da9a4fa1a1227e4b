// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Block block) {
        this(BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(block)), 1);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int n) {
        count -= n;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = new ItemStack(item, n);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        // Only 64 or 1 is possible here, whereas Minecraft reads each item's own limit, such as 16
        // for ender pearls.
        return isDamageableItem() ? 1 : 64;
    }

    public Component getHoverName() {
        return Component.literal(item.toString());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public boolean isSameItemSameComponents(ItemStack other) {
        return item == other.item && damage == other.damage && components.equals(other.components);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return !isEmpty() && item.isCorrectToolForDrops(state);
    }

    public boolean isDamageableItem() {
        return item != null && item.maxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public int getMaxDamage() {
        return item == null ? 0 : item.maxDamage();
    }

    /** 挖掉一块方块: 工具扣 1 点耐久, 耐久用尽时损坏消失。 */
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        if (!isDamageableItem()) return;
        // Every damageable item loses exactly one point here, with no Unbreaking check, whereas
        // Minecraft lets the item decide and applies enchantments.
        if (++damage >= getMaxDamage()) shrink(1);
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
