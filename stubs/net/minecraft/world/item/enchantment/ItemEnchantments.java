// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }
}
