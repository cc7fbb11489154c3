package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.Canvas;
import platforms.Android.GameActivity;

// The game as its Activity starts it: the first screen, a screen change, the level menu.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    static Canvas start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Canvas canvas = (Canvas) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        canvas.layout(0, 0, Canvas.WIDTH, Canvas.HEIGHT);
        waitFor(() -> MainScreen.instance != null && MainScreen.instance.currentScreen != -1);
        return canvas;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    // Robolectric's SystemClock.sleep takes no real time: wait in real time
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // waits for the running frame to end: a key event of no key goes through the game's worker
    static void settle() {
        sleep(50);
        MainScreen.instance.keyEvent(0);
    }

    // holds the frame loop while the job changes the game, as a frame would
    static void whilePaused(Runnable job) {
        Constants game = MainScreen.instance;
        synchronized (game.lock) {
            game.paused = true;
        }
        settle();
        job.run();
        synchronized (game.lock) {
            game.paused = false;
            game.lock.notifyAll();
        }
    }

    static void tap(Canvas canvas, int x, int y) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startLoadsTheStartScreenWithItsMenu() {
        start();
        waitFor(() -> MainScreen.instance.getActiveWidget() != null);
        assertTrue(MainScreen.instance.world.getSprite(1) != null);
    }

    @Test
    public void setScreenLoadsTheRequestedScreen() {
        start();
        MainScreen.instance.setScreen(5, true, false);
        waitFor(() -> MainScreen.instance.currentScreen == 5);
        // the screen is current from the start of its load; the load ends with the frame
        settle();
    }

    @Test
    public void softKeyOpensTheLevelMenuAndNewGameLoadsScreenTwo() {
        Canvas canvas = start();
        waitFor(() -> MainScreen.instance.getActiveWidget() != null);
        canvas.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor(() -> MainScreen.instance.isLevelMenuActive());
        // the fifth row of the level menu is new game
        tap(canvas, 400, 289);
        waitFor(() -> MainScreen.instance.currentScreen == 2);
        assertEquals(2, MainScreen.instance.currentScreen);
    }
}
