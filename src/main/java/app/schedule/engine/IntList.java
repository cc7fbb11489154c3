package app.schedule.engine;

import app.schedule.SpriteWorld;

// IntList: the per-object id list the scene loader seeds (new IntList(world)); it is also a
// ScheduledEvent and a LinkList, the names other handlers cast it to.
public class IntList extends ScheduledEvent {
    public IntList(SpriteWorld world) {
        super(world);
    }

    public IntList clone() {
        return copyInto(new IntList(world));
    }
}
