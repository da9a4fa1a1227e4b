// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "minecraft:stone"、"stone" 均可; 格式不对时为 null。 */
    public static ResourceLocation tryParse(String id) {
        int i = id.indexOf(':');
        String ns = i < 0 ? "minecraft" : id.substring(0, i), path = id.substring(i + 1);
        if (!ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(ns, path);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
