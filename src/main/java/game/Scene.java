// Scene: the stage handlers' name for the world's group tables (the same arrays SpriteWorld holds).
package game;

import app.schedule.SpriteWorld;
import app.schedule.engine.IntList2;

public final class Scene {
    public static final IntList2[] groups = SpriteWorld.groups;
    public static final int[] groupLocks;

    static {
        // groupCounts is made with the world
        SpriteWorld.getInstance();
        groupLocks = SpriteWorld.groupCounts;
    }

    private Scene() {
    }
}
