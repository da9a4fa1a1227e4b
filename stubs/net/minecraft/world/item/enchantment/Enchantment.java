// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
