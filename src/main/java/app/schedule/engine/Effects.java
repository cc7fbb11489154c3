package app.schedule.engine;

// Effects: the timed effect set of a sprite: frame entries that the world steps through while more
// than one is held (or while persistent); the first entry is the sprite's own frame.
public class Effects {
    private static final long STEP = 100L;
    public boolean persistent;
    private final Sprite sprite;
    private final IntList2 ids = new IntList2(4);
    private final IntList2 loops = new IntList2(4);
    private long time;
    private int current;

    public Effects(Sprite sprite) {
        this.sprite = sprite;
        add(0, true);
    }

    public int size() {
        return ids.top;
    }

    public boolean isTimed() {
        return sprite != null;
    }

    public boolean isIdle() {
        return size() <= 1 && !persistent;
    }

    public void add(int id, boolean loop) {
        ids.push(id);
        loops.push(loop ? 1 : 0);
    }

    public void remove(int id) {
        for (int i = ids.top - 1; i > 0; i--) {
            if (ids.data[i] == id) {
                ids.removeAt(i);
                loops.removeAt(i);
            }
        }
        if (current >= ids.top) {
            current = 0;
        }
    }

    // steps the frame; an entry added without loop is dropped once shown; false when idle again
    public boolean update(long elapsed) {
        time += elapsed;
        while (time >= STEP && ids.top > 0) {
            time -= STEP;
            current = (current + 1) % ids.top;
            sprite.frame = ids.data[current];
            if (current > 0 && loops.data[current] == 0) {
                ids.removeAt(current);
                loops.removeAt(current);
                current--;
            }
        }
        return !isIdle();
    }
}
