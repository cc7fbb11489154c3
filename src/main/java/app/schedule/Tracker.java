// Tracker: the game's pointer input: owns the PointerTracker slots, takes the touches no widget takes and keeps the objects set up by their scripts.
package app.schedule;

import app.schedule.engine.CityUnit;
import app.schedule.engine.Ticker;
import app.schedule.engine.TimeMap;

public final class Tracker extends GameContext implements Ticker {

    private static Tracker instance = null;

    // id -> unit, from its first script run until its removal
    private TimeMap tracked = new TimeMap();
    // Time passed to update(long) since the last update().
    private long elapsed = 0;

    public Tracker(MainScreen game, SpriteWorld world) {
        super(game, world, 1);
        instance = this;
    }

    /**
     * Null until a Tracker is constructed.
     */
    public static Tracker getInstance() { return instance; }

    @Override
    public void update(long elapsed) { this.elapsed += elapsed; }

    /**
     * Dispatches the queued input of every slot, once per frame.
     */
    public void update() {
        long time = elapsed;
        elapsed = 0;
        for (int i = 0; i < targets.length; i++) targets[i].update(time);
    }

    /**
     * A touch no widget took, in screen pixels; type is 1 press, 2 drag, 4 release.
     */
    public void onPointer(int x, int y, int type) {
        targets[0].onPointer(x, y, type);
    }

    public void reset() {
        for (int i = 0; i < targets.length; i++) targets[i].reset();
        tracked.clear();
        elapsed = 0;
    }

    public void track(int id) {
        tracked.put(id, world.getSprite(id));
    }

    /**
     * The removed unit is dropped as drag target.
     */
    public void untrack(int id) {
        CityUnit unit = (CityUnit) tracked.remove(id);
        for (int i = 0; i < targets.length; i++) {
            if (unit != null && targets[i].hitTarget == unit) targets[i].hitTarget = null;
        }
    }
}
