// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item TORCH = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("torch"));
}
