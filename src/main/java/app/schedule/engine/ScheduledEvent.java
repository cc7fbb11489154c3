package app.schedule.engine;

import app.schedule.SpriteWorld;

// ScheduledEvent: the per-object id list under the name some handlers cast it to.
public class ScheduledEvent extends LinkList {
    public ScheduledEvent(SpriteWorld world) {
        super(world);
    }

    public ScheduledEvent clone() {
        return copyInto(new ScheduledEvent(world));
    }
}
