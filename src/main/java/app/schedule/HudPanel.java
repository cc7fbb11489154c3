// HudPanel: the world's HUD ticker; no scene of this game gives it work, so a tick and a reset leave nothing to do.
package app.schedule;

import app.schedule.engine.Ticker;

public final class HudPanel implements Ticker {

    private static HudPanel instance = null;

    public HudPanel(MainScreen game, SpriteWorld world) {
        instance = this;
    }

    /**
     * Null until a HudPanel is constructed.
     */
    public static HudPanel getInstance() { return instance; }

    @Override
    public void update(long elapsed) {
    }

    public void reset() {
    }
}
