// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public void translate(double x, double y, double z) {
        pose.pose().translate((float) x, (float) y, (float) z);
    }

    public Pose last() {
        return pose;
    }

    public record Pose(Matrix4f pose) {
    }
}
