package app.schedule;

import static app.schedule.MainScreenTest.settle;
import static app.schedule.MainScreenTest.start;
import static app.schedule.MainScreenTest.tap;
import static app.schedule.MainScreenTest.waitFor;
import static app.schedule.MainScreenTest.whilePaused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import app.highscore.HighscoreView;
import app.scheduler.EventScheduler;
import app.scheduler.Task;
import app.schedule.engine.GameState;
import app.schedule.engine.CityUnit;
import app.schedule.engine.IntList;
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
        whilePaused(() -> Renderer.startTimer(9, MainScreen.instance.world.addSprite(unit), unit.serial, 100, false));
        waitFor(() -> !unit.sprite.visible);
        // an hourly pulse (kind 3) at phase 2880 whose countdown is spent takes nothing off it
        whilePaused(() -> {
            CityUnit pulsed = CityUnit.create("#91", 4, 0, 10, 10, 0, 0, 0, null, false);
            int id = MainScreen.instance.world.addSprite(pulsed);
            GameState.phases.put(id, 2880);
            GameState.toggles.put(id, 2880);
            GameState.countdowns.put(id, 0);
            GameState.flags[18] = 0;
            EventScheduler.getInstance().schedule(new Task(3, id, pulsed.serial, 0, false));
            EventScheduler.getInstance().update(0);
            GameState.flags[18] = 2880;
            assertEquals(0, ((Integer) GameState.countdowns.get(id)).intValue());
        });
    }

    @Test
    public void theStartScreensUnitIsDrawnWhereATapReachesItAndTheScoresShow() {
        Canvas canvas = start();
        enter(7);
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
            // the id looked up empty above is found again once it is reused
            assertNotNull(world.getSprite(ids[1]));
        });
        assertEquals(ids[0], ids[1]);
    }

    // a screen loaded anew, and frames after it, in which the tracker takes input again once the
    // level menu the Activity's resume opened is gone
    static void enter(int screen) {
        MenuTest.load(screen);
        long frame = MainScreen.instance.frameIndex;
        waitFor(() -> MainScreen.instance.frameIndex > frame + 2);
    }

    // the first unit of a group, e.g. the stage card a release on a 129 has made
    static int first(int group) {
        for (int i = 0; i < SpriteWorld.groups[group].size; i++) {
            if (SpriteWorld.groups[group].items[i] != -1) {
                return SpriteWorld.groups[group].items[i];
            }
        }
        return -1;
    }

    // a unit of the given type among a group's members, e.g. a 176 in its parent group 171
    static int member(int group, int type) {
        for (int i = 0; i < SpriteWorld.groups[group].size; i++) {
            int id = SpriteWorld.groups[group].items[i];
            if (id != -1 && MainScreen.instance.world.getSprite(id).type == type) {
                return id;
            }
        }
        return -1;
    }

    @Test
    public void aDecorationRunsItsParentsScriptAndItsParentsWalkStopsIt() {
        start();
        enter(5);
        CityUnit[] unit = new CityUnit[1];
        int[] marker = new int[1];
        whilePaused(() -> {
            // made and run as placeDecorations makes its 108s: code 54 seeds it and its script
            // counts it in values[15]
            int counted = GameState.values[15];
            int id = SceneLoader.createObject(108, 0, 0, Integer.MAX_VALUE, false, 3, true);
            SceneLoader.runObjectScripts(id);
            assertEquals(counted + 2880, ((Integer) GameState.offsets.get(id)).intValue());
            unit[0] = MainScreen.instance.world.getSprite(id);
            Renderer.setVelocity(unit[0], 2880, 2880);
            // a marker left of the screen's right edge, which its walk of group 85 times
            marker[0] = SceneLoader.createObjectWithFlags(85, 600 * 2880, 100 * 2880, Integer.MAX_VALUE, false, false);
        });
        // while values[5] is 0, TickHandler's walk of group 54 stops its members
        waitFor(() -> unit[0].sprite.vx == 0 && unit[0].sprite.vy == 0);
        waitFor(() -> TickHandler.lastBuildTime.containsKey(marker[0]));
    }

    @Test
    public void aSlotWhosePhaseMatchesMakesA75CentredOnItself() {
        start();
        enter(5);
        SpriteWorld world = MainScreen.instance.world;
        whilePaused(() -> {
            int slot = SceneLoader.createObject(61, 300 * 2880, 200 * 2880, Integer.MAX_VALUE, false, 0, true);
            SceneLoader.runObjectScripts(slot);
            CityUnit creator = world.getSprite(slot);
            int centreX = creator.sprite.x + creator.sprite.width / 2;
            int centreY = creator.sprite.y + creator.sprite.height / 2;
            // a 61 seeded at stage 0 renders for phase 0: it makes a 75 and a 72
            Achievements.renderSlot(slot, 0);
            CityUnit made = (CityUnit) ((Vector<?>) MenuTest.get(world, "slots")).stream()
                    .filter(unit -> unit instanceof CityUnit && ((CityUnit) unit).type == 75).findFirst().get();
            assertEquals(centreX, made.sprite.x + made.sprite.width / 2);
            assertEquals(centreY, made.sprite.y + made.sprite.height / 2);
        });
    }

    @Test
    public void aDragLeavingAZoneHidesItsMembersAndOneThatNeverEnteredDoesNot() {
        Canvas canvas = start();
        enter(5);
        SpriteWorld world = MainScreen.instance.world;
        int[] member = new int[1];
        whilePaused(() -> {
            SceneLoader.createObjectWithFlags(17, 300 * 2880, 300 * 2880, Integer.MAX_VALUE, false, false);
            member[0] = SceneLoader.createObject(12, 0, 0, 0, false, 0, false);
            Renderer.setSpriteVisible(world, member[0], true);
        });
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 50);
        for (int x = 60; x <= 100; x += 10) {
            touch(canvas, MotionEvent.ACTION_MOVE, x, 60);
        }
        assertTrue(world.getSprite(member[0]).sprite.visible);
        touch(canvas, MotionEvent.ACTION_MOVE, 305, 305);
        touch(canvas, MotionEvent.ACTION_MOVE, 100, 60);
        assertFalse(world.getSprite(member[0]).sprite.visible);
        touch(canvas, MotionEvent.ACTION_UP, 100, 60);
        settle();
    }

    // a touch of the given action, then the frames that take it
    static void touch(Canvas canvas, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        long frame = MainScreen.instance.frameIndex;
        waitFor(() -> MainScreen.instance.frameIndex > frame + 3);
    }

    @Test
    public void aStageCardGoesThroughItsStagesAndItsEndChangesTheScene() {
        Canvas canvas = start();
        enter(5);
        whilePaused(() -> SceneLoader.createObject(129, 300 * 2880, 200 * 2880, Integer.MAX_VALUE, false, 0, false));
        tap(canvas, 310, 210);
        waitFor(() -> first(128) != -1 && ((Integer) GameState.stages.get(first(128))).intValue() == 2880);
        int card = first(128);
        // a press ends a stage (its flag drops to 0), nextStage brings the next one; the press at
        // stage 14400 sets the card's end, and the scene changes
        for (int stage = 0; stage < 14400; stage += 2880) {
            tap(canvas, 50, 50);
            waitFor(() -> ((Integer) GameState.stages.get(card)).intValue() == 0);
            whilePaused(() -> Achievements.updateIcons(card));
            assertEquals(stage + 2880, ((Integer) GameState.offsets.get(card)).intValue());
        }
        tap(canvas, 50, 50);
        waitFor(() -> MainScreen.instance.currentScreen == 2);
        settle();
    }

    @Test
    public void aUnitsBranchRunsWhenTheEffectItsScriptPlaysHasPlayed() {
        start();
        enter(5);
        SpriteWorld world = MainScreen.instance.world;
        int[] unit = new int[2];
        // 23s made and run as the loaders make them: script 23 plays effect 5, whose branch makes
        // a 122 beside the 23 and removes it; an effect taken out before it has played is not
        // handed on
        whilePaused(() -> {
            unit[0] = SceneLoader.createObject(23, 0, 0, 0, false, 5, true);
            SceneLoader.runObjectScripts(unit[0]);
            unit[1] = SceneLoader.createObject(23, 0, 0, 0, false, 5, true);
            SceneLoader.runObjectScripts(unit[1]);
            Renderer.setEffect(world.getSprite(unit[1]), 5, false);
        });
        waitFor(() -> world.getSprite(unit[0]) == null);
        assertEquals(23, world.getSprite(unit[1]).type);
    }

    @Test
    public void unitsTickAndTakeTapsOnTheValuesTheLoaderSeeds() {
        Canvas canvas = start();
        enter(5);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            SpriteWorld world = MainScreen.instance.world;
            int[] companion = new int[1];
            int[] spawned = new int[3];
            whilePaused(() -> {
                // an achievement popup made by its grant, whose fifth call unlocks it; its script
                // makes two companions and puts each in the list its readers walk
                GameState.globals[21] = 0;
                for (int call = 0; call < 5; call++) {
                    Achievements.grantNoMoreTotems(0);
                }
                int popup = first(172);
                companion[0] = ((IntList) GameState.dependentObjects.get(popup)).get(0);
                assertTrue(world.getSprite(companion[0]).hasFlag((short) 175));
                assertTrue(world.getSprite(((IntList) GameState.linkedObjects.get(popup)).get(0)).hasFlag((short) 173));
            });
            // the popup's frames show its 175 companion (refreshHeader on the list it is in)
            waitFor(() -> world.getSprite(companion[0]).sprite.visible);
            // its event 17 runs until the run that spawns a 176 and a 174 with the 175's level
            waitFor(() -> member(171, 176) != -1 && member(171, 174) != -1);
            whilePaused(() -> {
                spawned[0] = member(171, 176);
                spawned[1] = member(171, 174);
                int level = ((Integer) GameState.levels.get(companion[0])).intValue();
                assertEquals(level, ((Integer) GameState.levels.get(spawned[0])).intValue());
                assertEquals(level, ((Integer) GameState.levels.get(spawned[1])).intValue());
                // a 160 used (event 2) makes a 168 (800x340 at the view's origin) that holds it
                MainScreen.instance.onSpriteEvent(2, SceneLoader.createObject(160, 600 * 2880, 400 * 2880, 0, false, 0, false));
            });
            // once the effect 2 their scripts play has played, the 176 goes to animation 7 and
            // makes a 177 that it lists, and the 174 hides; the 177 hides once its own 2 has played
            waitFor(() -> world.getSprite(spawned[0]).sprite.frame == 7 && !world.getSprite(spawned[1]).sprite.visible);
            whilePaused(() -> spawned[2] = ((IntList) GameState.objectLists.get(spawned[0])).get(0));
            assertEquals(177, world.getSprite(spawned[2]).type);
            waitFor(() -> !world.getSprite(spawned[2]).sprite.visible);
            // a press on the 168 walks the units it holds
            tap(canvas, 400, 170);
            // a type-100 unit (any release then leaves for screen 2), and a 57 that meets a 73
            // beside a 61 (the Simulator renders the 61 at the 57's offset)
            whilePaused(() -> {
                SceneLoader.runObjectScripts(SceneLoader.createObjectWithFlags(100, 600 * 2880, 400 * 2880, 0, false, false));
                SceneLoader.createObject(61, 0, 0, 0, false, 0, false);
                SceneLoader.createObjectWithFlags(57, 100 * 2880, 100 * 2880, 0, false, false);
                SceneLoader.createObjectWithFlags(73, 100 * 2880, 100 * 2880, 0, false, false);
            });
            long frame = MainScreen.instance.frameIndex;
            waitFor(() -> MainScreen.instance.frameIndex > frame + 50);
            MainScreen.instance.setScreen(3, true, false);
            waitFor(() -> MainScreen.instance.currentScreen == 3);
            settle();
        } finally {
            System.setErr(err);
        }
        // the frame loop prints what the game's code throws
        assertFalse(printed.toString(), printed.toString().contains("at app."));
    }
}
