// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** 36 格背包, 0~8 为快捷栏。 */
public class Inventory {
    public int selected;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int getContainerSize() {
        // Only 36 main slots exist here, whereas Minecraft's inventory also counts four armor
        // slots and the offhand, giving 41.
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** 先叠到同种物品上, 再放进空格; 全部放下时为 true, 放不下的数量留在 stack 里。 */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                boolean fits = pass == 0 ? !slot.isEmpty() && slot.isSameItemSameComponents(stack) : slot.isEmpty();
                int moved = Math.min(stack.getMaxStackSize() - slot.getCount(), stack.getCount());
                if (!fits || moved <= 0) continue;
                items.set(i, stack.copyWithCount(slot.getCount() + moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
