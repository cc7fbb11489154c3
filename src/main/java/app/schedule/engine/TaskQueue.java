package app.schedule.engine;

import platforms.Android.Graphics;

// TaskQueue: the scene the world holds in slot 0: its background, ticked with the units. No
// background art ships, so the background is blank and the world clears the frame under it.
public class TaskQueue implements Ticker {
    private Sprite background;

    public TaskQueue(int width, int height) {
        this.background = new Sprite(null, 0, 0, width, height, Integer.MIN_VALUE);
        this.background.visible = false;
    }

    public void update(long elapsed) {
        if (background != null) {
            background.move(elapsed);
        }
    }

    public void release() {
        background = null;
    }

    public void invalidate(int dx, int dy) {
        if (background != null) {
            background.invalidate(dx, dy);
        }
    }

    public boolean needsClear() {
        return background == null || !background.visible;
    }

    public Sprite getBackground() {
        return background;
    }
}
