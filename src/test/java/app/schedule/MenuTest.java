/*
 * Drives the game through its Activity, view and keys the way a player would: taps at fixed frame
 * positions, soft, arrow and Back keys. Each step waits until the game's worker has reacted, using
 * the helpers shared with MainScreenTest. Private fields of the game and of PlatformStrings are
 * read by reflection through get. All tests act on the static MainScreen.instance and on static
 * state such as GameState.flagsC, Constants.score and the audio queue. For that reason, changes to
 * the game are made inside whilePaused, so no frame runs while they happen.
 */
package app.schedule;

import static app.schedule.MainScreenTest.settle;
import static app.schedule.MainScreenTest.sleep;
import static app.schedule.MainScreenTest.start;
import static app.schedule.MainScreenTest.tap;
import static app.schedule.MainScreenTest.waitFor;
import static app.schedule.MainScreenTest.whilePaused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import app.highscore.HighscoreView;
import app.highscore.Menu;
import app.highscore.OptionList;
import app.highscore.TextBox;
import app.schedule.engine.GameState;
import app.schedule.engine.SaveManager;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.Canvas;
import platforms.Android.GameActivity;
import platforms.Android.Graphics;
import platforms.Android.Storage;
import platforms.common.PlatformStrings;

// The menus, saving, sound and highscores as a player uses them through the Activity.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    // level menu rows: [82], [85], [88], [83], [84], [96]; quit confirm rows: [74], yes [86], no [87]
    static final int RESUME = 117, MUSIC = 160, SOUND = 203, CONTINUE = 246, NEW_GAME = 289, QUIT = 332;
    /**
     * Rows are 43 pixels apart, for example 117 + 43 = 160. tap sends view coordinates, which
     * equal frame coordinates because start lays the view out at exactly 800x480, so Canvas's
     * scaling factor is 1.
     */
    static final int YES = 225, NO = 268;
    /**
     * These mirror the private play-state constants of PlatformStrings, so they can be compared
     * with what music() reads.
     */
    static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

    static MainScreen game() {
        return MainScreen.instance;
    }

    /**
     * Looks the field up on the owner's class and then on each superclass until one declares it.
     * If the owner is a Class, the field is read as static with a null instance. A name that no
     * class declares ends the walk with a NullPointerException once it passes Object.
     */
    static Object get(Object owner, String name) {
        try {
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unboxes PlatformStrings' private musicState, which is one of STOPPED, PLAYING or PAUSED
     * above.
     */
    static int music() {
        return (Integer) get(PlatformStrings.class, "musicState");
    }

    static void load(int screen) {
        // currentScreen is reset to -1 first, so the wait below can't pass at once when the game
        // is already on the requested screen. Calling load(7) twice still waits for a real reload.
        whilePaused(() -> {
            game().currentScreen = -1;
            game().setScreen(screen, true, false);
        });
        waitFor(() -> game().currentScreen == screen && game().getActiveWidget() != null);
        // The screen counts as current from the start of its load, and the load ends with the
        // frame, so settle waits that frame out.
        settle();
    }

    static void key(Canvas canvas, int code) {
        // The game drops a key that comes within 300 ms of the previous one, so each key waits 310
        // ms first.
        sleep(310);
        canvas.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Back is handled by GameActivity, not by the view, so it is sent to the Activity.
     */
    static void back(Canvas canvas) {
        ((GameActivity) canvas.getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void openLevelMenu(Canvas canvas) {
        // KEYCODE_MENU becomes the left soft key bit 0x10000000 in Canvas.onKeyDown.
        key(canvas, KeyEvent.KEYCODE_MENU);
        waitFor(() -> game().isLevelMenuActive());
    }

    @Test
    public void levelMenuResumesAndStartsANewGame() {
        Canvas canvas = start();
        load(7);
        // Playback starts while the loop is held. The asserts that follow show that opening the
        // level menu pauses the music and that Resume plays it again.
        whilePaused(PlatformStrings::startPlayback);
        openLevelMenu(canvas);
        assertEquals(PAUSED, music());
        tap(canvas, 400, RESUME);
        waitFor(() -> game().getActiveWidget() == get(game(), "titleMenu"));
        assertEquals(PLAYING, music());
        // flagsC[0] is cleared first, so reaching 1152000 shows that New game wrote it again.
        whilePaused(() -> GameState.flagsC[0] = 0);
        openLevelMenu(canvas);
        tap(canvas, 400, NEW_GAME);
        waitFor(() -> game().currentScreen == 2 && GameState.flagsC[0] == 1152000);
    }

    @Test
    public void volumesAreSetAndSaved() {
        Canvas canvas = start();
        load(7);
        openLevelMenu(canvas);
        // Expects the volume to advance by one step of 25, wrapping after 100. For example, 50
        // gives (2 + 1) % 5 * 25 = 75, and 100 gives 5 % 5 * 25 = 0.
        int musicVolume = (SaveManager.getMusicVolume() / 25 + 1) % 5 * 25;
        int soundVolume = (SaveManager.getSoundVolume() / 25 + 1) % 5 * 25;
        // the second down comes within 300 ms and is dropped, so right steps the music row
        key(canvas, KeyEvent.KEYCODE_DPAD_DOWN);
        canvas.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        key(canvas, KeyEvent.KEYCODE_DPAD_RIGHT);
        tap(canvas, 400, SOUND);
        waitFor(() -> SaveManager.getSoundVolume() == soundVolume);
        assertEquals(musicVolume, SaveManager.getMusicVolume());
        // The platform's array holds sound at index 0 and music at index 1, while the saved record
        // stores music first, then sound.
        assertArrayEquals(new int[] { soundVolume, musicVolume }, (int[]) get(PlatformStrings.class, "volume"));
        assertArrayEquals(new byte[] { (byte) musicVolume, (byte) soundVolume }, Storage.load("SettingsRecord"));
        // a restarted Activity opens the level menu with the kept volumes
        start();
        waitFor(() -> game().isLevelMenuActive());
        // The slider index is the volume divided by 25, so 75 selects index 3.
        assertEquals(musicVolume / 25, ((OptionList) get(game(), "musicSlider")).getSelectedIndex());
    }

    @Test
    public void quitAsksAndBackCloses() {
        Canvas canvas = start();
        load(7);
        GameActivity activity = (GameActivity) canvas.getContext();
        File settings = new File(Storage.context.getFilesDir(), "SettingsRecord");
        openLevelMenu(canvas);
        tap(canvas, 400, QUIT);
        waitFor(() -> game().getActiveWidget() == get(game(), "confirmMenu"));
        tap(canvas, 400, NO);
        waitFor(() -> game().isLevelMenuActive());
        tap(canvas, 400, QUIT);
        waitFor(() -> game().getActiveWidget() == get(game(), "confirmMenu"));
        // The settings file is deleted here, so the delete at 845 succeeding proves that Back on
        // the confirm menu wrote it again.
        settings.delete();
        back(canvas);
        waitFor(() -> game().getActiveWidget() == get(game(), "titleMenu"));
        assertTrue(settings.delete());
        back(canvas);
        waitFor(() -> game().getActiveWidget() == get(game(), "confirmMenu"));
        whilePaused(PlatformStrings::startPlayback);
        tap(canvas, 400, YES);
        // Yes finishes the Activity. The asserts that follow check that it saved the settings and
        // stopped the music.
        waitFor(() -> activity.isFinishing());
        assertTrue(settings.exists());
        assertEquals(STOPPED, music());
        // the loop has ended; a new start runs it again
        waitFor(() -> get(game(), "worker") == null);
        start();
    }

    @Test
    public void backWithNothingOverTheScreensMenuAsksToQuit() {
        Canvas canvas = start();
        load(7);
        // With no menu open over the screen's title menu, Back asks to quit, and No returns to the
        // title menu.
        back(canvas);
        waitFor(() -> game().getActiveWidget() == get(game(), "confirmMenu"));
        tap(canvas, 400, NO);
        waitFor(() -> game().getActiveWidget() == get(game(), "titleMenu"));
        openLevelMenu(canvas);
        // on the home screen the soft key passes rootMenu to the title menu under it
        load(0);
        openLevelMenu(canvas);
        // On the home screen, Back steps out of the level menu to rootMenu, and a second Back asks
        // to quit.
        back(canvas);
        waitFor(() -> game().getActiveWidget() == get(game(), "rootMenu"));
        back(canvas);
        waitFor(() -> game().getActiveWidget() == get(game(), "confirmMenu"));
    }

    @Test
    public void pauseHoldsTheLoopAndResumeOpensTheLevelMenu() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        waitFor(() -> game() != null && game().currentScreen != -1);
        load(7);
        whilePaused(PlatformStrings::startPlayback);
        controller.pause();
        // The frame index is read after the pause. One frame that is already under way may still
        // finish, hence the allowance of one.
        long frame = game().frameIndex;
        sleep(300);
        assertTrue(game().frameIndex <= frame + 1);
        // music is paused, then stopped
        assertEquals(STOPPED, music());
        controller.resume();
        waitFor(() -> game().frameIndex > frame + 5 && game().isLevelMenuActive());
    }

    @Test
    public void highscoresShowKeepAndClear() {
        Canvas canvas = start();
        load(7);
        // Score, transition and the screen change are set together while the loop is held, so the
        // highscore screen's first frame sees all three.
        whilePaused(() -> { Constants.score = 0; Constants.transition = 2880; game().setScreen(3, true, false); });
        waitFor(() -> game().getActiveWidget() instanceof HighscoreView);
        HighscoreView view = (HighscoreView) game().getActiveWidget();
        // The tap at the bottom right opens a Menu and a second tap returns to the same view.
        // After this round trip all three rows read 0000. The tap at the bottom left then leaves
        // the view.
        tap(canvas, 700, 465);
        waitFor(() -> game().getActiveWidget() instanceof Menu);
        tap(canvas, 700, 465);
        waitFor(() -> game().getActiveWidget() == view);
        assertArrayEquals(new String[] { "0000", "0000", "0000" }, (String[]) get(view, "scores"));
        tap(canvas, 100, 465);
        waitFor(() -> game().getActiveWidget() != view);
        for (int score : new int[] { 500, 0 }) {
            // Screen 5 is entered once with 500 and once with 0. After both, the first row holds
            // 500, so the kept score survives the second round.
            whilePaused(() -> { Constants.score = score; Constants.transition = 2880; game().setScreen(5, true, false); });
            waitFor(() -> game().getActiveWidget() instanceof HighscoreView && game().getActiveWidget() != view);
            settle();
            // 500 takes the first row and is kept; 0 beats no row and is not entered
            assertArrayEquals(new String[] { "0500", "0000", "0000" }, (String[]) get(game().getActiveWidget(), "scores"));
            // the first row's name is drawn between its rank and its score
            Bitmap shot = Bitmap.createBitmap(Canvas.WIDTH, Canvas.HEIGHT, Bitmap.Config.ARGB_8888);
            whilePaused(() -> game().getActiveWidget().draw(new Graphics(new android.graphics.Canvas(shot))));
            // Copies a 230x300 block starting at (110, 100), with a row stride of 230, from the
            // drawn frame.
            int[] pixels = new int[230 * 300];
            shot.getPixels(pixels, 0, 230, 110, 100, 230, 300);
            // The name is taken as present if any pixel is mostly opaque with a low blue byte, as
            // the black text font draws.
            assertTrue("name at " + score, Arrays.stream(pixels).anyMatch(p -> p >>> 24 > 0x80 && (p & 0xFF) < 0x80));
            // Reloading screen 7 between rounds makes the next round build a fresh highscore view.
            load(7);
        }
    }

    @Test
    public void helpPageShowsWhenAsked() {
        Canvas canvas = start();
        load(7);
        // The flag is set while the loop is held. The next frame answers it by showing a TextBox,
        // and Back closes that box.
        whilePaused(() -> game().helpRequested = true);
        waitFor(() -> game().getActiveWidget() instanceof TextBox);
        assertEquals("Love is in the air", ((String[]) get(game().getActiveWidget(), "lines"))[0]);
        back(canvas);
        waitFor(() -> !(game().getActiveWidget() instanceof TextBox));
    }

    @Test
    public void homeScreenPlaysTheRoomMusic() {
        start();
        load(5);
        load(0);
        // Going from screen 5 to the home screen leaves room 3 current. Its music queue of two
        // items then plays, and leaving for screen 7 stops it and empties it.
        assertEquals(3, game().currentRoom);
        waitFor(() -> music() == PLAYING);
        assertEquals(2, ((Vector) get(PlatformStrings.class, "playing")).size());
        load(7);
        assertEquals(STOPPED, music());
        assertTrue(((Vector) get(PlatformStrings.class, "playing")).isEmpty());
    }

    @Test
    public void homeScreenSavesTheFlagsAndContinueRestoresThem() {
        Canvas canvas = start();
        load(0);
        // hasSaved lets Continue restore the saved flags. It is static, so the finally block sets
        // it back for the other tests.
        GameState.hasSaved = true;
        try {
            whilePaused(() -> { GameState.flagsC[1] = 12345; game().setScreen(7, true, false); });
            waitFor(() -> game().currentScreen == 7 && game().getActiveWidget() != null);
            // Moving from the home screen to screen 7 clears flagsC[1]. Only Continue brings back
            // the 12345 that was set on the home screen.
            assertEquals(0, GameState.flagsC[1]);
            openLevelMenu(canvas);
            Object title = get(game(), "titleMenu");
            tap(canvas, 400, CONTINUE);
            // the screen is loaded again, with the flags saved on the home screen
            waitFor(() -> game().restartRequested && get(game(), "titleMenu") != title);
            assertEquals(12345, GameState.flagsC[1]);
            assertEquals(1152000, GameState.flagsC[0]);
        } finally {
            GameState.hasSaved = false;
        }
        load(2);
    }
}
