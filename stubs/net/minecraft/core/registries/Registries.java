// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public final class Registries {
    private static final ResourceLocation ROOT = ResourceLocation.fromNamespaceAndPath("minecraft", "root");
    public static final ResourceKey<Registry<Block>> BLOCK = new ResourceKey<>(ROOT, ResourceLocation.tryParse("block"));
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>(ROOT, ResourceLocation.tryParse("enchantment"));
}
