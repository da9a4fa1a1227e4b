// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.world.phys.shapes;

/** 替身方块都是整格: 形状为单位立方体或空。 */
public class VoxelShape {
    /**
     * Only the full cube and the empty shape exist here, whereas the game's shapes can be any
     * union of boxes.
     */
    public static final VoxelShape BLOCK = new VoxelShape(false), EMPTY = new VoxelShape(true);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** 单位立方体的 12 条棱。 */
    public void forAllEdges(DoubleLineConsumer action) {
        if (empty) return;
        for (int a = 0; a <= 1; a++)
            for (int b = 0; b <= 1; b++) {
                action.consume(0, a, b, 1, a, b);
                action.consume(a, 0, b, a, 1, b);
                action.consume(a, b, 0, a, b, 1);
            }
    }

    public interface DoubleLineConsumer {
        void consume(double x0, double y0, double z0, double x1, double y1, double z1);
    }
}
