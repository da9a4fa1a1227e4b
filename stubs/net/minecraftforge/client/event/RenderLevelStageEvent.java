// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only the stage, whereas the game's event also supplies the pose stack, camera and
 * partial tick.
 */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public record Stage(String name) {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_SOLID_BLOCKS = new Stage("after_solid_blocks");
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        /** 一帧内依次渲染的阶段 */
        public static final List<Stage> ORDER = List.of(AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES);
    }
}
