// Inventory: the world's inventory ticker; no scene of this game gives it work, so a tick and a reset leave nothing to do.
package app.schedule;

import app.schedule.engine.Ticker;

public final class Inventory implements Ticker {

    private static Inventory instance = null;

    public Inventory(MainScreen game, SpriteWorld world) {
        instance = this;
    }

    /**
     * Null until an Inventory is constructed.
     */
    public static Inventory getInstance() { return instance; }

    @Override
    public void update(long elapsed) {
    }

    public void reset() {
    }
}
