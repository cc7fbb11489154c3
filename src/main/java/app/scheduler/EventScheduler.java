/*
 * Keeps a queue of timed tasks per sprite and runs them as game time passes. Callers add tasks
 * with schedule, and the queue stays ordered so the soonest task is on top. Each update first
 * drops pending tasks that match MainScreen's deferred list, then pops and runs every task whose
 * due time has passed, then lowers the due time of the rest by the elapsed amount. Each kind has
 * its own handler. Most handlers do scene work through Achievements or Renderer and then queue the
 * next task of the same kind with Renderer.enqueueEvent. Several of them share per-slot lists in
 * GameState, such as phases, toggles, countdowns, totals and levels.
 */
package app.scheduler;

import app.schedule.Achievements;
import app.schedule.MainScreen;
import app.schedule.SceneLoader;
import app.schedule.SpriteWorld;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.Renderer;
import app.schedule.engine.Ticker;

import java.util.Enumeration;
import java.util.Stack;

/**
 * Timer queue keyed by sprite. Each task carries a kind (0 to 17, dispatched in update), a
 * sprite slot and that sprite's serial when it was scheduled. Every handler points
 * GameState.currentSlot at the task's sprite and restores the caller's value on every exit,
 * and its body reads the sprite from that global.
 */
public final class EventScheduler implements Ticker {

    /**
     * Set by the first createInstance call; getInstance returns null until then.
     */
    private static EventScheduler instance = null;

    // Kept sorted by due time, the soonest task on top of the stack.
    private Stack       pendingEvents = new Stack();
    /**
     * Used to look up a sprite by slot; update compares that sprite's serial with the task's
     * serial before running a handler.
     */
    private SpriteWorld world;
    private MainScreen  screen;

    /**
     * Private, so instances come only from createInstance.
     */
    private EventScheduler(SpriteWorld world, MainScreen screen) {
        this.world  = world;
        this.screen = screen;
    }

    public static EventScheduler getInstance() { return instance; }

    /**
     * Only the first call builds the scheduler; later calls ignore their arguments and return that
     * same instance.
     */
    public static EventScheduler createInstance(SpriteWorld world, MainScreen screen) {
        if (instance == null) instance = new EventScheduler(world, screen);
        return instance;
    }

    /**
     * Spawns four objects at the view position: two of type 65 turned to -576000, then two of type
     * 66 turned to -864000. It then queues the next kind 0 task 2000 later for the same sprite and
     * serial.
     */
    private final void triggerDailyPhase(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        // The new object gets its own slot; the task's sprite stays in currentSlot until the next
        // two lines switch context.
        int newSlot1 = SceneLoader.createObject(65, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, false, 7, true);
        // While the new object's scripts run, previousSlot points at the task's sprite and
        // currentSlot at the new object. Both are put back afterwards, so the next spawn starts
        // from the same context.
        int savedSlot1 = GameState.currentSlot, savedPrevious1 = GameState.previousSlot;
        GameState.previousSlot = GameState.currentSlot;
        GameState.currentSlot = newSlot1;
        SceneLoader.runObjectScripts(newSlot1);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        // The second coordinate is clampRange(0, 288000, dayLength) plus jitter(0), added as a
        // long and then narrowed to int.
        Renderer.moveUnit(GameState.currentUnit, Coords.currentTime(MainScreen.instance), (int)((long)Coords.clampRange(0, 288000, Coords.dayLength(MainScreen.instance)) + Coords.jitter(0)));
        Renderer.setAngle(GameState.currentUnit, -576000);
        GameState.currentSlot = savedSlot1; GameState.previousSlot = savedPrevious1;
        int newSlot2 = SceneLoader.createObject(65, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, false, 7, true);
        int savedSlot2 = GameState.currentSlot, savedPrevious2 = GameState.previousSlot;
        GameState.previousSlot = GameState.currentSlot;
        GameState.currentSlot = newSlot2;
        SceneLoader.runObjectScripts(newSlot2);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.moveUnit(GameState.currentUnit, Coords.currentTime(MainScreen.instance), (int)((long)Coords.clampRange(0, 288000, Coords.dayLength(MainScreen.instance)) + Coords.jitter(0)));
        Renderer.setAngle(GameState.currentUnit, -576000);
        GameState.currentSlot = savedSlot2; GameState.previousSlot = savedPrevious2;
        int newSlot3 = SceneLoader.createObject(66, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, false, 7, true);
        int savedSlot3 = GameState.currentSlot, savedPrevious3 = GameState.previousSlot;
        GameState.previousSlot = GameState.currentSlot;
        GameState.currentSlot = newSlot3;
        SceneLoader.runObjectScripts(newSlot3);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.moveUnit(GameState.currentUnit, Coords.currentTime(MainScreen.instance), (int)((long)Coords.clampRange(0, 288000, Coords.dayLength(MainScreen.instance)) + Coords.jitter(0)));
        Renderer.setAngle(GameState.currentUnit, -864000);
        GameState.currentSlot = savedSlot3; GameState.previousSlot = savedPrevious3;
        int newSlot4 = SceneLoader.createObject(66, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, false, 7, true);
        int savedSlot4 = GameState.currentSlot, savedPrevious4 = GameState.previousSlot;
        GameState.previousSlot = GameState.currentSlot;
        GameState.currentSlot = newSlot4;
        SceneLoader.runObjectScripts(newSlot4);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.moveUnit(GameState.currentUnit, Coords.currentTime(MainScreen.instance), (int)((long)Coords.clampRange(0, 288000, Coords.dayLength(MainScreen.instance)) + Coords.jitter(0)));
        Renderer.setAngle(GameState.currentUnit, -864000);
        GameState.currentSlot = savedSlot4; GameState.previousSlot = savedPrevious4;
        // currentUnit still holds the last spawned object here, so it is fetched again for the
        // task's sprite; that sprite's serial is the one the next task must match.
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.enqueueEvent(0, GameState.currentSlot, GameState.currentUnit.serial, 2000, false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 3. It queues the next kind 3 task only when the phase is one of 2880, 5760,
     * 8640, 11520 or 14400 and the countdown is above zero. If any of flags 18, 1 or 19 is set, or
     * the final else branch runs, no new task is queued.
     */
    private final void triggerHourlyPulse(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        // The early return restores currentSlot itself, because it skips the restore at the end of
        // the method.
        if (GameState.flags[18] != 0 || GameState.flags[1] != 0 || GameState.flags[19] != 0) { GameState.currentSlot = outerSlot; return; }
        // The Integer values are widened to long for these comparisons. Each branch takes 2880 off
        // the countdown and flips the toggle between 2880 and 0. Example: with toggle 2880 the
        // toggle becomes 0 and rebuildLayout runs; on the next pulse the toggle is 0, so it
        // becomes 2880 and scheduleLayoutBatch runs.
        if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 2880L && ((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() > 0L) {
            GameState.countdowns.set(GameState.currentSlot, new Integer(((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() - 2880));
            if (((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() == 2880L) {
                GameState.toggles.set(GameState.currentSlot, new Integer(0));
                Achievements.rebuildLayout(GameState.currentSlot, Coords.currentTime(MainScreen.instance), 777600);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                // The delay is computed left to right in long with integer division. Example:
                // currentTime 5760 and flags[0] 2880 give 5760, then 16588800000, then 5760000,
                // which goes to toTicks. If flags[0] is 0, an ArithmeticException is thrown.
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks((long)Coords.currentTime(MainScreen.instance) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            } else {
                GameState.toggles.set(GameState.currentSlot, new Integer(2880));
                Achievements.scheduleLayoutBatch(GameState.currentSlot, Coords.currentTime(MainScreen.instance), 518400);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks((long)Coords.currentTime(MainScreen.instance) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            }
        } else if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 5760L && ((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() > 0L) {
            GameState.countdowns.set(GameState.currentSlot, new Integer(((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() - 2880));
            if (((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() == 2880L) {
                GameState.toggles.set(GameState.currentSlot, new Integer(0));
                Achievements.rebuildLayout(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 748800L), 576000);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                // Same scaling as in the first branch, but 864000 is added to the current time
                // before multiplying.
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 864000L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            } else {
                GameState.toggles.set(GameState.currentSlot, new Integer(2880));
                Achievements.scheduleLayoutBatch(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 777600L), 0);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 864000L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            }
        } else if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 8640L && ((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() > 0L) {
            GameState.countdowns.set(GameState.currentSlot, new Integer(((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() - 2880));
            if (((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() == 2880L) {
                GameState.toggles.set(GameState.currentSlot, new Integer(0));
                Achievements.rebuildLayout(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 432000L), 777600);
                // In the 8640 phase, a delayed effect of -288000 is added next to the layout call.
                // This branch bases the next delay on 403200 here and on 345600 in the else
                // branch.
                Achievements.applyDelayedEffect(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 201600L), -288000);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 403200L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            } else {
                GameState.toggles.set(GameState.currentSlot, new Integer(2880));
                Achievements.scheduleLayoutBatch(GameState.currentSlot, Coords.currentTime(MainScreen.instance), 777600);
                Achievements.applyDelayedEffect(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 864000L), -288000);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 345600L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            }
        } else if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 11520L && ((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() > 0L) {
            GameState.countdowns.set(GameState.currentSlot, new Integer(((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() - 2880));
            if (((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() == 2880L) {
                GameState.toggles.set(GameState.currentSlot, new Integer(0));
                Achievements.rebuildLayout(GameState.currentSlot, Coords.currentTime(MainScreen.instance), 777600);
                // In the 11520 phase, both toggle branches apply the same timed change and use the
                // same delay base of 201600; only the layout call differs.
                Achievements.applyTimedChange(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 950400L), 460800);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 201600L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            } else {
                GameState.toggles.set(GameState.currentSlot, new Integer(2880));
                Achievements.scheduleLayoutBatch(GameState.currentSlot, Coords.currentTime(MainScreen.instance), 777600);
                Achievements.applyTimedChange(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 950400L), 460800);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 201600L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            }
        } else if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 14400L && ((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() > 0L) {
            GameState.countdowns.set(GameState.currentSlot, new Integer(((Integer) GameState.countdowns.get(GameState.currentSlot)).intValue() - 2880));
            if (((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() == 2880L) {
                GameState.toggles.set(GameState.currentSlot, new Integer(0));
                Achievements.rebuildLayout(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 748800L), 576000);
                // In the 14400 phase, a boosted effect of 230400 is applied on the rebuild branch
                // only.
                Achievements.applyBoostedEffect(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 1440000L), 230400);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 864000L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            } else {
                GameState.toggles.set(GameState.currentSlot, new Integer(2880));
                Achievements.scheduleLayoutBatch(GameState.currentSlot, (int)((long)Coords.currentTime(MainScreen.instance) + 777600L), 0);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                Renderer.enqueueEvent(3, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(((long)Coords.currentTime(MainScreen.instance) + 864000L) * 2880L / (long)GameState.flags[0] * 2880000L / 2880L), true);
            }
        } else {
            // Runs refreshScene for each live member of group 22; entries of -1 are skipped. The
            // group count is raised while the loop runs and lowered afterwards, with a floor of
            // zero. currentTarget keeps the last member's value after the loop.
            IntList2 list = SpriteWorld.groups[22];
            SpriteWorld.groupCounts[22]++;
            for (int index = 0; index < list.count; index++) if (list.items[index] != -1) { GameState.currentTarget = list.items[index]; Achievements.refreshScene(GameState.currentTarget); }
            SpriteWorld.groupCounts[22]--;
            if (SpriteWorld.groupCounts[22] < 0) SpriteWorld.groupCounts[22] = 0;
        }
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 1. It draws grid lines only when flags 1 and 18 are both zero, but it queues
     * the next kind 1 task 4000 later in every case.
     */
    private final void triggerPeriodicUpdate(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (GameState.flags[1] == 0 && GameState.flags[18] == 0) Achievements.drawGridLines(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.enqueueEvent(1, GameState.currentSlot, GameState.currentUnit.serial, 4000, false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 2. The build step is gated on flags 1 and 18, and the next task is always
     * queued.
     */
    private final void triggerWeeklyCycle(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (GameState.flags[1] == 0 && GameState.flags[18] == 0) Achievements.buildPhaseOne(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        // The delay is 7896268800 / (flags[0] * dayCounter / 2880) * 5760000 / 2880, all in long.
        // Example: flags[0] 2880 and dayCounter 2880 give a divisor of 2880, then 2741760, then
        // 5483520000 before toTicks. If flags[0] * dayCounter is below 2880, the divisor truncates
        // to 0 and the division throws.
        Renderer.enqueueEvent(2, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(7896268800L / ((long)GameState.flags[0] * (long)((Integer) GameState.dayCounters.get(GameState.currentSlot)).intValue() / 2880L) * 5760000L / 2880L), false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 4. It runs and queues the next kind 4 task only while the slot's day counter is
     * below 1244160, so the chain stops once the counter reaches that value.
     */
    private final void triggerLateEvent(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (((Integer) GameState.dayCounters.get(GameState.currentSlot)).intValue() < 1244160L) {
            Achievements.refreshScrollOffset(GameState.currentSlot);
            Achievements.grantRunLuluRun(GameState.currentSlot);
            GameState.currentUnit = world.getSprite(GameState.currentSlot);
            // The delay is 515978035200000 / dayCounter / 2880, so a larger counter gives a
            // shorter delay. Example: a counter of 2880 gives 62208000 before toTicks. A counter
            // of 0 passes the check above and throws on this division.
            Renderer.enqueueEvent(4, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(515978035200000L / (long)((Integer) GameState.dayCounters.get(GameState.currentSlot)).intValue() / 2880L), false);
        }
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 5. It advances the scroll state and queues the next kind 5 task every 1000,
     * with no condition.
     */
    private final void triggerSimpleTick(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        Achievements.advanceScrollState(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.enqueueEvent(5, GameState.currentSlot, GameState.currentUnit.serial, 1000, false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 6. It depends only on flags[1], unlike the periodic update, which also checks
     * flags[18]; the next task is always queued 4000 later.
     */
    private final void triggerMidEvent(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (GameState.flags[1] == 0) Achievements.placeOrbitalBodies(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.enqueueEvent(6, GameState.currentSlot, GameState.currentUnit.serial, 4000, false);
        GameState.currentSlot = outerSlot;
    }

    private final void triggerRatePulse(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (GameState.flags[1] == 0) Achievements.placeDecorations(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        // Same formula as the weekly cycle, but with the slot's toggle value in place of the day
        // counter. flags[0] * toggle must reach 2880, or the divisor truncates to zero and the
        // division throws.
        Renderer.enqueueEvent(7, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(7896268800L / ((long)GameState.flags[0] * (long)((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() / 2880L) * 5760000L / 2880L), false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 8. The next delay is clampRange(0, 288000, 1152000) plus jitter(0), passed
     * through toTicks and queued with the flag set to true.
     */
    private final void triggerDelayedEvent(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        Achievements.layoutTriple(GameState.currentSlot);
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.enqueueEvent(8, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks((long)Coords.clampRange(0, 288000, 1152000) + Coords.jitter(0)), true);
        GameState.currentSlot = outerSlot;
    }

    private final void triggerStatusCheck(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        // The sprite is shown exactly when its state is not idle. This is checked again every 600.
        Renderer.setVisible(GameState.currentUnit, !GameState.currentUnit.state.isIdle());
        Renderer.enqueueEvent(9, GameState.currentSlot, GameState.currentUnit.serial, 600, true);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 10, and queues no further task. It resets the angle and flips the phase: 2880
     * becomes 0, and any other value becomes 2880. The new phase is then passed to flipDirection.
     */
    private final void toggleHalfDay(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        Renderer.setAngle(GameState.currentUnit, 0);
        if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 2880L) GameState.phases.set(GameState.currentSlot, new Integer(0));
        else GameState.phases.set(GameState.currentSlot, new Integer(2880));
        Achievements.flipDirection(GameState.currentSlot, (int)(long)((Integer) GameState.phases.get(GameState.currentSlot)).intValue());
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 11. totals grows by 2880 per call until it reaches 8640. Starting from 0, the
     * steps are 2880 (next task after 35000), then 5760 and 8640 (after 60000 each). After that it
     * stays at 8640 and keeps queuing a task every 60000. A value off these steps, such as 1000
     * becoming 3880, matches neither branch and ends the chain.
     */
    private final void advanceCounter(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (((Integer) GameState.totals.get(GameState.currentSlot)).intValue() < 8640L) GameState.totals.set(GameState.currentSlot, new Integer(((Integer) GameState.totals.get(GameState.currentSlot)).intValue() + 2880));
        if (((Integer) GameState.totals.get(GameState.currentSlot)).intValue() == 2880L) {
            GameState.currentUnit = world.getSprite(GameState.currentSlot);
            Renderer.enqueueEvent(11, GameState.currentSlot, GameState.currentUnit.serial, 35000, true);
        } else if (((Integer) GameState.totals.get(GameState.currentSlot)).intValue() == 5760L || ((Integer) GameState.totals.get(GameState.currentSlot)).intValue() == 8640L) {
            GameState.currentUnit = world.getSprite(GameState.currentSlot);
            Renderer.enqueueEvent(11, GameState.currentSlot, GameState.currentUnit.serial, 60000, true);
        }
        GameState.currentSlot = outerSlot;
    }

    private final void goToNextScreen(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        // Moves to the screen whose index is one past the current one; the task's slot does not
        // affect which screen is chosen.
        MainScreen.instance.setScreen(MainScreen.instance.currentScreen + 1, false, false);
        GameState.currentSlot = outerSlot;
    }

    private final void triggerNotice(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        GameState.currentUnit = world.getSprite(GameState.currentSlot);
        // Handles kind 13. It sends command 51 once for the sprite and queues no further task.
        Renderer.sendCommand(world, GameState.currentUnit, 51);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 15. Each call adds 14400 to the phase and notifies with the new value. It
     * queues the next kind 15 task 300 later while the phase is at most 288000. Starting from 0,
     * the 20th call reaches 288000 and still queues, and the 21st reaches 302400 and stops.
     */
    private final void advanceMidday(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        GameState.phases.set(GameState.currentSlot, new Integer(((Integer) GameState.phases.get(GameState.currentSlot)).intValue() + 14400));
        Achievements.notifySlots(GameState.currentSlot, (int)(long)((Integer) GameState.phases.get(GameState.currentSlot)).intValue(), 0);
        if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() <= 288000L) {
            GameState.currentUnit = world.getSprite(GameState.currentSlot);
            Renderer.enqueueEvent(15, GameState.currentSlot, GameState.currentUnit.serial, 300, false);
        }
        GameState.currentSlot = outerSlot;
    }

    private final void goToScreen2(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        // The screen index is whatever toTicks returns for 5760, not the literal 5760.
        MainScreen.instance.setScreen(MathUtil.toTicks(5760L), false, false);
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 16, and queues no further task. It refreshes every live overlay in group 177
     * and then every live region in group 174, guarding each group's count the same way the hourly
     * pulse guards group 22.
     */
    private final void refreshOverlaysAndRegions(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        IntList2 list1 = SpriteWorld.groups[177];
        SpriteWorld.groupCounts[177]++;
        for (int index = 0; index < list1.count; index++) if (list1.items[index] != -1) { GameState.currentTarget = list1.items[index]; Achievements.refreshOverlay(GameState.currentTarget); }
        SpriteWorld.groupCounts[177]--;
        if (SpriteWorld.groupCounts[177] < 0) SpriteWorld.groupCounts[177] = 0;
        IntList2 list2 = SpriteWorld.groups[174];
        SpriteWorld.groupCounts[174]++;
        for (int index = 0; index < list2.count; index++) if (list2.items[index] != -1) { GameState.currentTarget = list2.items[index]; Achievements.refreshRegion(GameState.currentTarget); }
        SpriteWorld.groupCounts[174]--;
        if (SpriteWorld.groupCounts[174] < 0) SpriteWorld.groupCounts[174] = 0;
        GameState.currentSlot = outerSlot;
    }

    /**
     * Handles kind 17. While the phase is below 43200, it queues the next kind 17 task first and
     * then adds 2880 to the phase. Starting from 0, the call that raises the phase from 37440 to
     * 40320 spawns two units. One more call takes the phase to 43200, and the call after that does
     * nothing.
     */
    private final void scheduleTwoDayEvents(int slot) {
        int outerSlot = GameState.currentSlot;
        GameState.currentSlot = slot;
        if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() < 43200L) {
            GameState.currentUnit = world.getSprite(GameState.currentSlot);
            Renderer.enqueueEvent(17, GameState.currentSlot, GameState.currentUnit.serial, MathUtil.toTicks(124800L), false);
            GameState.phases.set(GameState.currentSlot, new Integer(((Integer) GameState.phases.get(GameState.currentSlot)).intValue() + 2880));
            Achievements.setCompletionLevel(GameState.currentSlot, (int)(long)((Integer) GameState.phases.get(GameState.currentSlot)).intValue());
            // Field 1 is half the sprite's elapsed value minus half its toggle, each halved with
            // integer division. Example: elapsed 1000 and toggle 2880 give 500 - 1440 = -940.
            world.getSpriteBody(GameState.currentSlot).setField(0, 1, (int)(2880L * Coords.elapsedAt(world, GameState.currentSlot) / 5760L - 2880L * (long)((Integer) GameState.toggles.get(GameState.currentSlot)).intValue() / 5760L), false);
            world.getSpriteBody(GameState.currentSlot).setField(0, 2, 0, false);
            world.getSpriteBody(GameState.currentSlot).setField(0, 3, (int)(long)((Integer) GameState.toggles.get(GameState.currentSlot)).intValue(), false);
            if (((Integer) GameState.phases.get(GameState.currentSlot)).intValue() == 40320L) {
                IntList2 list = SpriteWorld.groups[172];
                SpriteWorld.groupCounts[172]++;
                // Every member of group 172 draws using the level of the task's sprite, which is
                // still in currentSlot here; currentTarget changes to each member in turn.
                for (int index = 0; index < list.count; index++) if (list.items[index] != -1) { GameState.currentTarget = list.items[index]; Achievements.drawMoonPositions(GameState.currentTarget, (int)(long)((Integer) GameState.levels.get(GameState.currentSlot)).intValue()); }
                SpriteWorld.groupCounts[172]--;
                if (SpriteWorld.groupCounts[172] < 0) SpriteWorld.groupCounts[172] = 0;
                // This spawn goes through addSprite with a directly built CityUnit rather than
                // SceneLoader.createObject. The save and restore below also covers currentTarget,
                // because it is set to the new slot.
                int newSlot1 = world.addSprite(CityUnit.create(GameState.unitTypes[1], 176, 2, 145, 145, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, null, false));
                int savedSlot1 = GameState.currentSlot, savedPrevious1 = GameState.previousSlot, savedTarget1 = GameState.currentTarget;
                GameState.previousSlot = GameState.currentSlot; GameState.currentSlot = newSlot1; GameState.currentTarget = newSlot1;
                SceneLoader.runObjectScripts(newSlot1);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                // Places the new unit 74880 left of the spawning sprite, found through
                // previousSlot. Half of each sprite's offset is used to line them up vertically,
                // and the unit is then moved 8640 further.
                Renderer.moveUnit(GameState.currentUnit, (int)(Coords.xAt(world, GameState.previousSlot) - 74880L), (int)(Coords.yAt(world, GameState.previousSlot) + 2880L * Coords.offsetAt(world, GameState.previousSlot) / 5760L - 2880L * Coords.offsetAt(world, GameState.currentSlot) / 5760L - 8640L));
                Renderer.queueEvent(world, GameState.currentUnit, 11520, true);
                // The new unit takes its level from the spawning sprite, so this must run before
                // the context is restored.
                GameState.levels.set(GameState.currentSlot, new Integer((int)(long)((Integer) GameState.levels.get(GameState.previousSlot)).intValue()));
                GameState.currentSlot = savedSlot1; GameState.previousSlot = savedPrevious1; GameState.currentTarget = savedTarget1;
                int newSlot2 = world.addSprite(CityUnit.create(GameState.unitTypes[2], 174, 2, 277, 63, Coords.viewX(world), Coords.viewY(world), Integer.MAX_VALUE, null, false));
                int savedSlot2 = GameState.currentSlot, savedPrevious2 = GameState.previousSlot, savedTarget2 = GameState.currentTarget;
                GameState.previousSlot = GameState.currentSlot; GameState.currentSlot = newSlot2; GameState.currentTarget = newSlot2;
                SceneLoader.runObjectScripts(newSlot2);
                GameState.currentUnit = world.getSprite(GameState.currentSlot);
                // The second unit's x is shifted by the difference in elapsed values between the
                // two sprites, minus 57600, and its y is lined up the same way without the extra
                // shift.
                Renderer.moveUnit(GameState.currentUnit, (int)((long)Coords.xAt(world, GameState.previousSlot) + Coords.elapsedAt(world, GameState.previousSlot) - Coords.elapsedAt(world, GameState.currentSlot) - 57600L), (int)(Coords.yAt(world, GameState.previousSlot) + 2880L * Coords.offsetAt(world, GameState.previousSlot) / 5760L - 2880L * Coords.offsetAt(world, GameState.currentSlot) / 5760L));
                Renderer.queueEvent(world, GameState.currentUnit, 20160, true);
                GameState.levels.set(GameState.currentSlot, new Integer((int)(long)((Integer) GameState.levels.get(GameState.previousSlot)).intValue()));
                GameState.currentSlot = savedSlot2; GameState.previousSlot = savedPrevious2; GameState.currentTarget = savedTarget2;
            }
        }
        GameState.currentSlot = outerSlot;
    }

    /**
     * Removes every task for the sprite, whatever its kind or serial. i is decremented after each
     * removal because removeElementAt shifts the next element into index i.
     */
    public void cancelForId(int id) {
        for (int i = 0; i < pendingEvents.size(); i++) {
            if (((Task) pendingEvents.elementAt(i)).spriteId == id) { pendingEvents.removeElementAt(i); i--; }
        }
    }

    @Override
    public void update(long time) {
        // Each deferred task cancels the first pending task with the same sprite, kind and serial;
        // later copies are left in place. The deferred list itself is not cleared here.
        Enumeration enumeration = MainScreen.instance.deferredTasks.elements();
        while (enumeration.hasMoreElements()) {
            Task task = (Task) enumeration.nextElement();
            for (int i = 0; i < pendingEvents.size(); i++) {
                Task task1 = (Task) pendingEvents.elementAt(i);
                if (task1.spriteId == task.spriteId && task1.kind == task.kind && task1.serial == task.serial) { pendingEvents.removeElementAt(i); break; }
            }
        }
        // Compares absolute due times with time before any shifting, so every task due at or
        // before time runs, soonest first. nextEventTime returns Long.MAX_VALUE on an empty queue,
        // which ends the loop.
        while (nextEventTime() <= time) {
            Task task = (Task) pendingEvents.pop();
            CityUnit unit = world.getSprite(task.spriteId);
            // Skip tasks whose sprite is gone or was replaced since scheduling.
            if (unit == null || unit.serial != task.serial) continue;
            switch (task.kind) {
                case 0:  triggerDailyPhase(task.spriteId); break;
                case 1:  triggerPeriodicUpdate(task.spriteId); break;
                case 2:  triggerWeeklyCycle(task.spriteId); break;
                case 3:  triggerHourlyPulse(task.spriteId); break;
                case 4:  triggerLateEvent(task.spriteId); break;
                case 5:  triggerSimpleTick(task.spriteId); break;
                case 6:  triggerMidEvent(task.spriteId); break;
                case 7:  triggerRatePulse(task.spriteId); break;
                case 8:  triggerDelayedEvent(task.spriteId); break;
                case 9:  triggerStatusCheck(task.spriteId); break;
                case 10: toggleHalfDay(task.spriteId); break;
                case 11: advanceCounter(task.spriteId); break;
                case 12: goToNextScreen(task.spriteId); break;
                case 13: triggerNotice(task.spriteId); break;
                case 14: goToScreen2(task.spriteId); break;
                case 15: advanceMidday(task.spriteId); break;
                case 16: refreshOverlaysAndRegions(task.spriteId); break;
                case 17: scheduleTwoDayEvents(task.spriteId); break;
                // The bad task has already been popped when this is thrown.
                default: throw new RuntimeException("Invalid timer exception - no such timer" + task.kind);
            }
        }
        // Due times that remain are shifted down by time, so time is an elapsed amount, not an
        // absolute clock. Example: a task due at 500 is left due at 200 after update(300).
        for (int i = 0; i < pendingEvents.size(); i++) ((Task) pendingEvents.elementAt(i)).dueTime -= time;
    }

    /**
     * First drops queued tasks with the same kind, sprite and serial, reducing size so the insert
     * loop only scans remaining elements. The queue runs from the latest due time at index 0 to
     * the soonest at the top. A new task goes in front of the first element due no later than it,
     * so a task tied with existing ones sits below them and runs after them. Example: with [900,
     * 500, 100] and a new 500, the result is [900, 500(new), 500, 100]. On an empty queue, or when
     * every task is due later, the new task is pushed on top.
     */
    public void schedule(Task task) {
        int size = pendingEvents.size();
        for (int i = 0; i < size; i++) {
            Task t = (Task) pendingEvents.elementAt(i);
            if (t.kind == task.kind && t.spriteId == task.spriteId && t.serial == task.serial) { pendingEvents.removeElementAt(i); size--; }
        }
        for (int i = 0; i < size; i++) {
            Task t = (Task) pendingEvents.elementAt(i);
            if (task.dueTime >= t.dueTime) { pendingEvents.insertElementAt(task, i); return; }
        }
        pendingEvents.push(task);
    }

    /**
     * Drops every pending task, including the ones that would keep each handler's chain running.
     */
    public void clearAll() { pendingEvents.removeAllElements(); }

    /**
     * Scans from the top, where the soonest tasks are, down to index 0, so it returns the due time
     * of the soonest task with recurring set. It returns Long.MAX_VALUE if the queue is empty or
     * no task has that flag.
     */
    public long nextFlaggedTime() {
        if (pendingEvents.size() == 0) return Long.MAX_VALUE;
        for (int i = pendingEvents.size() - 1; i >= 0; i--) {
            Task task = (Task) pendingEvents.elementAt(i);
            if (task.recurring) return task.dueTime;
        }
        return Long.MAX_VALUE;
    }

    /**
     * Long.MAX_VALUE on an empty queue is what stops the loop in update.
     */
    public long nextEventTime() { return (pendingEvents.size() == 0) ? Long.MAX_VALUE : ((Task) pendingEvents.peek()).dueTime; }

}
