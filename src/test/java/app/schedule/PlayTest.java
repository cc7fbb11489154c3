package app.schedule;

import static app.schedule.MainScreenTest.start;
import static app.schedule.MainScreenTest.tap;
import static app.schedule.MainScreenTest.waitFor;
import static app.schedule.MainScreenTest.whilePaused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import app.highscore.HighscoreView;
import app.schedule.engine.GameState;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Renderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.Canvas;

// A scene as the running game plays it: the loaders, the world, the scheduler and taps on units.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    @Test
    public void everyScreenLoadsAndRuns() {
        start();
        for (int screen = 0; screen <= 7; screen++) {
            final int n = screen;
            MainScreen.instance.setScreen(n, true, false);
            waitFor(() -> MainScreen.instance.currentScreen == n && MainScreen.instance.getActiveWidget() != null);
        }
        long frames = MainScreen.instance.frameIndex;
        waitFor(() -> MainScreen.instance.frameIndex > frames + 10);
    }

    @Test
    public void aScheduledTaskFiresOnItsUnit() {
        start();
        CityUnit unit = CityUnit.create("#91", 4, 0, 10, 10, 0, 0, 0, null, false);
        // kind 9 shows a unit only while its effects run; this one has none, so it is hidden
        whilePaused(() -> Renderer.spawnEffect(9, MainScreen.instance.world.addSprite(unit), unit.serial, 100, false));
        waitFor(() -> !unit.sprite.visible);
    }

    @Test
    public void theStartScreensUnitIsDrawnWhereATapReachesItAndTheScoresShow() {
        Canvas canvas = start();
        MenuTest.load(7);
        long frame = MainScreen.instance.frameIndex;
        waitFor(() -> MainScreen.instance.frameIndex > frame + 2);
        // its type-46 unit (position 11, at 313,214 px, 173x52) is drawn 6 px right, as the view
        // lines up on the focus left of its window; a release on it leaves for screen 3
        Bitmap shown = Bitmap.createBitmap(Canvas.WIDTH, Canvas.HEIGHT, Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(shown));
        assertEquals(0xff808080, shown.getPixel(319 + 86, 214));
        GameState.states[17] = 2880;
        tap(canvas, 319 + 86, 214 + 26);
        waitFor(() -> MainScreen.instance.currentScreen == 3);
        waitFor(() -> MainScreen.instance.getActiveWidget() instanceof HighscoreView);
        assertEquals(0, GameState.states[17]);
    }

    @Test
    public void theWorldKeepsGroupsAndReusesFreedIds() {
        start();
        SpriteWorld world = MainScreen.instance.world;
        int[] ids = new int[3];
        whilePaused(() -> {
            ids[0] = SceneLoader.createObject(129, 0, 0, 0, false, 0, false);
            assertTrue(SpriteWorld.groups[129].contains(ids[0]));
            world.queueRemoval(ids[0]);
            world.flushRemovals();
            world.update(0);
            assertNull(world.getSprite(ids[0]));
            assertFalse(SpriteWorld.groups[129].contains(ids[0]));
            ids[1] = SceneLoader.createObject(129, 0, 0, 0, false, 0, false);
        });
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void aStageCardAdvancesThroughTheStageHandlers() {
        start();
        int[] card = new int[1];
        whilePaused(() -> {
            card[0] = SceneLoader.createObject(128, 0, 0, 0, false, 0, false);
            Achievements.updateIcons(card[0]);
        });
        assertEquals(2880, ((Integer) GameState.offsets.get(card[0])).intValue());
        assertEquals(2880, ((Integer) GameState.stages.get(card[0])).intValue());
        assertEquals(platforms.common.PlatformStrings.labels[20], MainScreen.instance.world.getSpriteBody(card[0]).lines[0]);
    }
}
