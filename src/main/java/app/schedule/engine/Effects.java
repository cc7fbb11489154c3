package app.schedule.engine;

import app.schedule.MainScreen;

// Effects: the effects a sprite plays over its animation (the sprite's frame, which the first entry
// stands for). No art ships, so the length of an effect is not known: each plays for one step of
// the effect clock (STEP), and then it has played.
public class Effects {
    private static final long STEP = 100L;
    public boolean persistent;
    // the unit the sprite is the body of, whose played effects are reported
    public CityUnit unit;
    private final Sprite sprite;
    private final IntList2 ids = new IntList2(4);
    private final IntList2 reports = new IntList2(4);
    private long time;

    public Effects(Sprite sprite) {
        this.sprite = sprite;
        add(0, false);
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

    // report: the effect, once played, is handed to MainScreen.dispatchSprite, whose branches wait
    // for the effects played with it; the clock starts anew when an idle set gets one
    public void add(int id, boolean report) {
        if (isIdle()) {
            time = 0;
        }
        ids.push(id);
        reports.push(report ? 1 : 0);
    }

    public void remove(int id) {
        for (int i = ids.top - 1; i > 0; i--) {
            if (ids.data[i] == id) {
                ids.removeAt(i);
                reports.removeAt(i);
            }
        }
    }

    // once a step has passed, the effects held have played and are dropped, each reported one
    // handed on; effects its handler plays wait for the next step. False when idle again
    public boolean update(long elapsed) {
        time += elapsed;
        if (time >= STEP) {
            time -= STEP;
            for (int n = ids.top - 1; n > 0 && ids.top > 1; n--) {
                int id = ids.data[1];
                boolean report = reports.data[1] != 0;
                ids.removeAt(1);
                reports.removeAt(1);
                if (report) {
                    MainScreen.dispatchSprite(id, unit);
                }
            }
        }
        return !isIdle();
    }
}
