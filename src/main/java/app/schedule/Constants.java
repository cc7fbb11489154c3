package app.schedule;

import android.app.Activity;
import app.highscore.Menu;
import app.highscore.Widget;
import app.schedule.engine.SaveManager;
import app.schedule.engine.Ticker;
import java.io.IOException;
import java.util.Vector;
import platforms.Android.Canvas;
import platforms.Android.Display;
import platforms.Android.Graphics;
import platforms.common.PlatformStrings;

// Constants: the base of MainScreen: the canvas, the tickers, and the frame loop that
// ticks them, updates the screen and draws it with its active widget. The loop waits on lock
// while paused; the frame and the input run one at a time on a Worker thread.
public abstract class Constants extends Counters {
    // frame period in ms
    private static final int FRAME_TIME = 40;
    // the screen loaded first
    private static final int START_SCREEN = 7;

    protected Canvas canvas;
    protected Vector tickers;
    protected Object lock;
    protected boolean paused;
    protected boolean resumed;
    protected int frameIndex;
    protected long lastTime;
    protected int elapsed;
    protected Menu rootMenu;
    private Worker worker;
    private boolean running;
    private boolean started;
    // the ms the loop has counted, from which the game clock is taken
    private long clockMs;

    protected Constants(Canvas canvas) {
        this.canvas = canvas;
        tickers = new Vector();
        lock = new Object();
        updateLayout();
    }

    protected abstract void onTick();

    public abstract void onRender(Graphics graphics);

    protected abstract void createMenus();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void resetSaveData();

    public abstract void fireExit();

    public abstract void fireShutdown();

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        updateLayout();
    }

    public void updateLayout() {
        screenWidth = canvas.getFrameWidth();
        screenHeight = canvas.getFrameHeight();
    }

    // Starts the frame loop if it is not running, and repaints.
    public void activate() {
        if (worker == null) {
            worker = new Worker();
            worker.start();
            running = true;
            new Thread(new Runnable() {
                public void run() {
                    runLoop();
                }
            }).start();
        }
        canvas.postInvalidate();
    }

    private void runLoop() {
        Runnable frame = new Runnable() {
            public void run() {
                frame();
            }
        };
        lastTime = System.currentTimeMillis();
        try {
            while (running) {
                synchronized (lock) {
                    while (paused) {
                        lock.wait();
                    }
                    if (resumed) {
                        // the time spent paused is not counted
                        resumed = false;
                        lastTime = System.currentTimeMillis();
                    }
                }
                long now = System.currentTimeMillis();
                elapsed = (int) (now - lastTime);
                lastTime = now;
                frameIndex++;
                worker.run(frame);
                long spent = System.currentTimeMillis() - now;
                if (spent < FRAME_TIME) {
                    Thread.sleep(FRAME_TIME - spent);
                }
            }
        } catch (InterruptedException e) {
        }
        worker.stop();
        worker = null;
    }

    // The first frame builds the menus and asks for the start screen.
    private void frame() {
        if (!started) {
            started = true;
            createMenus();
            setScreen(START_SCREEN, true, false);
        }
        if (onUpdate()) {
            Graphics g = canvas.getGraphics();
            // the world's flush waits for the widget, so no frame is shown without it
            Display.screen.hold(true);
            onRender(g);
            Widget widget = getActiveWidget();
            if (widget != null) {
                widget.draw(g);
            }
            Display.screen.hold(false);
            Display.screen.flush();
        }
    }

    // Ticks every entry of tickers by the frame's elapsed ms, then the screen and its active
    // widget. False once the game has quit.
    protected boolean onUpdate() {
        clockMs += elapsed;
        currentTime = (int) (clockMs * 2880 / 1000);
        for (int i = 0; i < tickers.size(); i++) {
            ((Ticker) tickers.elementAt(i)).update(elapsed);
        }
        onTick();
        Widget widget = getActiveWidget();
        if (widget != null) {
            widget.onTick(elapsed);
        }
        return running;
    }

    // A touch (type 1 press, 2 drag, 4 release, in frame pixels) goes to the active widget when it
    // takes it, else to the game.
    public void pointerEvent(final int x, final int y, final int type) {
        submit(new Runnable() {
            public void run() {
                boolean release = type == 4;
                Widget widget = getActiveWidget();
                if (widget != null && widget.hitTest(x, y, release)) {
                    widget.handleTouch(x, y, release);
                } else {
                    Tracker.getInstance().onPointer(x, y, type);
                }
            }
        });
    }

    // Key bits go to the active widget, and past one that is not modal to the widget under it.
    public void keyEvent(final int bits) {
        submit(new Runnable() {
            public void run() {
                Widget widget = getActiveWidget();
                Widget below = getWidgetBelow();
                if (widget != null) {
                    widget.dispatchKey(bits);
                    // a widget that is not modal lets the key reach the one under it
                    if (!widget.isModal() && below != null) {
                        below.dispatchKey(bits);
                    }
                }
            }
        });
    }

    // Back closes what is open over the screen's own menus, which are not modal; with nothing
    // open over them, it asks to quit.
    public void backEvent() {
        submit(new Runnable() {
            public void run() {
                Widget widget = getActiveWidget();
                if (widget != null && widget.isModal()) {
                    fireExit();
                } else {
                    fireShutdown();
                }
            }
        });
    }

    // Input that comes once the loop has ended and dropped its worker is dropped.
    private void submit(Runnable task) {
        Worker current = worker;
        try {
            if (current != null) {
                current.run(task);
            }
        } catch (InterruptedException e) {
        }
    }

    // "Yes" in the quit dialog: save the settings, stop the audio, end the loop and the app.
    public void confirmSelection() {
        try {
            SaveManager.save();
        } catch (IOException e) {
        }
        PlatformStrings.stopMusic();
        PlatformStrings.stopSounds();
        running = false;
        final Activity activity = (Activity) canvas.getContext();
        canvas.post(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }

    public int getScore() {
        return score;
    }
}
