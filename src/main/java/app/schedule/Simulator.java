/*
 * Once per tick, update() drops the pair keys queued by removeKeysFor(), then walks up to ten
 * fixed pairs of sprite groups. A walk runs only when both of its groups are non-empty, and for
 * every live cross pair it asks computeState() for the pair's transition. nextState() derives that
 * transition from the previous tick's value in stateA and a fresh overlap test, and stateB
 * memoises it for the tick. The processGroup methods react to starts, and in processGroupD also to
 * ends, by writing GameState fields and flags and calling Actions and Achievements handlers over
 * other groups. After the walks, counters for keys in accumulators go up by 100 and the two state
 * maps swap, so this tick's states become the next tick's previous states. All of this state is
 * static and shared, and the walks run in a fixed order, so a flag set by an earlier walk gates
 * later walks in the same tick.
 */
package app.schedule;

import app.schedule.engine.Actions;
import app.schedule.engine.CityUnit;
import app.schedule.engine.GameState;
import app.schedule.engine.IntEnumerator;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.ScheduledEvent;
import app.schedule.engine.SpriteData;
import app.schedule.engine.Ticker;
import app.schedule.engine.TimeMap;

import java.util.Enumeration;

/**
 * Per-tick interaction scheduler: tracks the interaction state of sprite
 * pairs across two swapped buffers and dispatches handlers when a pair
 * starts or stops interacting. Only one instance may exist.
 */
public final class Simulator implements Ticker {
    // Pair state read from the previous tick.
    private static TimeMap stateA;
    // Per-pair counter, advanced by 100 each tick for keys in accumulators.
    private static TimeMap counters;
    // Pair state computed during the current tick; swapped with stateA.
    private static TimeMap stateB;
    // Pair keys queued for removal by flushDirty().
    private static IntList2 dirtyKeys;

    // Keys whose counters are advanced on the next tick.
    private static TimeMap accumulators;
    private static Object lock = new Object();
    /**
     * Set once by the constructor; getInstance() returns null until then.
     */
    private static Simulator instance = null;

    /**
     * Running sum of the elapsed values passed to update(), truncated to int on each addition.
     */
    private static int elapsedTime = 0;

    // Loop state shared by the process*() methods.
    private static int outerIndex, innerIndex;
    /**
     * These cursors are static, so a handler called from inside a walk must not start another
     * processGroup method; doing so would overwrite outerIndex and innerIndex, and the outer walk
     * would resume from the inner walk's position.
     */
    private static IntList2 outerList, innerList;
    /**
     * Cursor for the third-level loops that apply a handler to every member of a target group;
     * these loops share it the same way the pair loops share theirs.
     */
    private static int targetIndex;
    private static IntList2 targetList;
    /**
     * The source's entry in GameState.slots while processGroupD adds or removes the other sprite;
     * it is replaced by a clone first when shareCount is above 0.
     */
    private static ScheduledEvent currentSlot;

    /**
     * States are distinct boxed objects made with new Integer and are compared with ==. Only these
     * five constants may be stored in stateA and stateB; an equal Integer from Integer.valueOf
     * matches none of them, and nextState() would throw. FORWARD means overlap began this tick,
     * BOTH_A means it continues, BACKWARD means it ended this tick, and NONE means no overlap.
     */
    public static final Integer STATE_NONE = new Integer(1);
    public static final Integer STATE_FORWARD = new Integer(2);
    public static final Integer STATE_BACKWARD = new Integer(3);
    public static final Integer STATE_BOTH_A = new Integer(4);
    /**
     * Accepted by nextState() as a previous state and treated like BOTH_A, but nextState() never
     * returns it.
     */
    public static final Integer STATE_BOTH_B = new Integer(5);

    private SpriteWorld world;
    private MainApp host;

    /**
     * Creates the three pair maps and the removal queue in the static fields, then registers this
     * object; once an instance exists, another construction throws RuntimeException.
     */
    public Simulator(MainApp main, SpriteWorld world) {
        this.world = world;
        this.host = main;
        stateA = new TimeMap(100, 100);
        counters = new TimeMap(100, 100);
        stateB = new TimeMap(100, 100);
        dirtyKeys = new IntList2();
        accumulators = new TimeMap();

        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        } else {
            instance = this;
        }
    }

    // Smaller id in the bits from 17 up, larger id shifted left by one, flag in bit 0.
    private static int packKey(int idA, int idB, boolean allowEffects) {
        // Ordering the ids makes the key independent of argument order. packKey(5, 3, false) and
        // packKey(3, 5, false) both give lo 3, hi 5 and (3 << 17) + (5 << 1) = 393216 + 10 =
        // 393226; true adds 1. The fields stay apart only while the larger id is below 65536,
        // which is also all that extractLow() reads back.
        int hi = Math.max(idA, idB), lo = Math.min(idA, idB);
        return (allowEffects ? 1 : 0) + (lo << 17) + (hi << 1);
    }

    // Returns the pair's state for this tick, computing and storing it in
    // stateB on the first request. If either sprite is suspended, the state
    // decays without checking for overlap.
    private static Integer computeState(SpriteWorld world, int idA, int idB, boolean commStart, boolean skipFrameMemo) {
        // commStart is part of the key and is also passed to the overlap test, so the same two
        // sprites keep separate state for each flag value.
        int key = packKey(idA, idB, commStart);
        CityUnit spriteA = world.getSprite(idA);
        CityUnit spriteB = world.getSprite(idB);

        // A hit means an earlier walk in this tick already evaluated the pair, so every later walk
        // sees the same transition without a second overlap test.
        Integer cached = (Integer) stateB.get(key);
        if (cached != null) {
            // If a sprite is suspended by the time of a later call in the tick, the cached value
            // is replaced by the decay of the previous tick's state. A pair cached as FORWARD
            // whose stateA value was NONE becomes nextState(NONE, false) = NONE, so later walks no
            // longer see the start.
            if (spriteA.suspended || spriteB.suspended) {
                cached = (Integer) stateA.get(key);
                if (cached == null) cached = STATE_NONE;
                Integer decayed = nextState(cached, false);
                // Written back only when the decayed object differs by reference from the value
                // taken from stateA.
                if (decayed != cached) stateB.put(key, decayed);
                cached = decayed;
            }
            return cached;
        }

        // First evaluation this tick. A pair absent from stateA, because it is new, was removed,
        // or was not evaluated in the previous tick, starts from NONE, so an overlapping pair that
        // skipped a tick reports FORWARD again.
        Integer prev = (Integer) stateA.get(key);
        if (prev == null) prev = STATE_NONE;

        Integer next;
        // A suspended sprite counts as not overlapping and overlaps() is not called, so an ongoing
        // pair ends with BACKWARD and a pair that was not overlapping stays NONE.
        if (spriteA.suspended || spriteB.suspended) {
            next = nextState(prev, false);
        } else {
            boolean overlapping = spriteA.area.overlaps(spriteB.area, commStart);
            next = nextState(prev, overlapping);
            // Storing NONE still memoises the idle pair for the rest of the tick; the early return
            // skips the counter check, which cannot apply because next is not BACKWARD.
            if (prev == next && next == STATE_NONE) {
                stateB.put(key, STATE_NONE);
                return STATE_NONE;
            }
            // When a continuing overlap ends, the pair's counter is dropped. A pair that ends
            // straight from FORWARD, one tick after starting, keeps its counter, and so does a
            // pair ended through the suspended branch.
            if ((prev == STATE_BOTH_A || prev == STATE_BOTH_B) && next == STATE_BACKWARD) {
                counters.remove(key);
            }
        }

        stateB.put(key, next);
        return next;
    }

    /**
     * Two-step machine over the previous state and the overlap result. From NONE or BACKWARD,
     * overlap gives FORWARD and no overlap gives NONE. From FORWARD, BOTH_A or BOTH_B, overlap
     * gives BOTH_A and no overlap gives BACKWARD. So FORWARD and BACKWARD each last one tick per
     * start or end, and any other object, even an equal Integer, throws RuntimeException.
     */
    private static Integer nextState(Integer prev, boolean overlapping) {
        if (prev == STATE_NONE || prev == STATE_BACKWARD) {
            return overlapping ? STATE_FORWARD : STATE_NONE;
        } else if (prev == STATE_FORWARD || prev == STATE_BOTH_A || prev == STATE_BOTH_B) {
            return overlapping ? STATE_BOTH_A : STATE_BACKWARD;
        } else {
            throw new RuntimeException("Unknown state");
        }
    }

    /**
     * Walk pattern shared by every processGroup method: groupCounts for a group is raised while
     * that group is walked and lowered afterwards, never below 0. Slots holding -1 and ids found
     * in world.lookup are skipped, GameState.source and GameState.other carry the current pair to
     * the handlers, and a sprite is never paired with itself. Here each sprite of group 49 is
     * paired with each sprite of group 55, and only starts are handled.
     */
    public static final void processGroupA() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        // world.groups is the same static array that update() reads as SpriteWorld.groups, so the
        // emptiness checks there refer to these lists.
        outerList = world.groups[49];
        world.groupCounts[49]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[55];
            world.groupCounts[55]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    // Pairs where both sprites are suspended are skipped while the world is updating.
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        // Both flags are false in every walk, so all ten walks share one key
                        // space, and a pair that appears in two walks hits the memo in the second.
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            // With flags 1 and 17 both 0, a start sets flag 1 to 2880, which
                            // closes the flag-1 branches of processGroupE to processGroupH later
                            // in this tick while it stays 2880; otherwise only flag 19 is set and
                            // the current screen is applied again.
                            if (GameState.flags[1] == 0 && GameState.flags[17] == 0) {
                                GameState.flags[1] = 2880;
                                MainApp.instance.setScreen(MathUtil.valueOf(11520L), false, false);
                            }
                            else {
                                GameState.flags[19] = 2880;
                                MainApp.instance.setScreen(MainApp.instance.currentScreen, false, false);
                            }
                        }
                    }
                }
            }
            world.groupCounts[55]--; if (world.groupCounts[55] < 0) world.groupCounts[55] = 0;

        }
        world.groupCounts[49]--; if (world.groupCounts[49] < 0) world.groupCounts[49] = 0;
    }

    /**
     * Returns bits 17 and up of a packed key, which packKey() fills with the smaller id; for the
     * key 393226 it gives 3.
     */
    private static int extractHigh(int key) { return key >> 17; }

    /**
     * Pairs group 51 with group 56; each start passes the group-51 sprite to
     * Achievements.buildMorning.
     */
    public static final void processGroupB() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[51];
        world.groupCounts[51]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[56];
            world.groupCounts[56]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            Achievements.buildMorning(GameState.source);
                        }
                    }
                }
            }
            world.groupCounts[56]--; if (world.groupCounts[56] < 0) world.groupCounts[56] = 0;

        }
        world.groupCounts[51]--; if (world.groupCounts[51] < 0) world.groupCounts[51] = 0;
    }

    /**
     * Returns bits 1 to 16, where packKey() puts the larger id; for 393226 it gives 196613 &
     * 0xFFFF = 5.
     */
    private static int extractLow(int key)  { return (key >> 1) & 0xFFFF; }

    /**
     * Same handler as processGroupB, but group 51 is paired with group 64, so a group-51 sprite
     * that starts overlapping one sprite of each group gets buildMorning twice in one tick.
     */
    public static final void processGroupC() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[51];
        world.groupCounts[51]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[64];
            world.groupCounts[64]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            Achievements.buildMorning(GameState.source);
                        }
                    }
                }
            }
            world.groupCounts[64]--; if (world.groupCounts[64] < 0) world.groupCounts[64] = 0;

        }
        world.groupCounts[51]--; if (world.groupCounts[51] < 0) world.groupCounts[51] = 0;
    }

    /**
     * Pairs group 57 with group 52 and is the only walk that acts on ends as well as starts. A
     * start adds the other sprite to the source's slot in GameState.slots, an end removes it, and
     * flag 5 records whether an emptied slot has already triggered decay.
     */
    public static final void processGroupD() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[57];
        world.groupCounts[57]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[52];
            world.groupCounts[52]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            // The slot update below runs only when SpriteData.indexOf finds the
                            // source; the flag-17 refresh after it does not depend on this check.
                            if (SpriteData.indexOf(world, GameState.source) >= 0L) {
                                // Copy the slot before changing it if it is shared.
                                currentSlot = (ScheduledEvent) GameState.slots.get(GameState.source);
                                if (currentSlot.shareCount > 0) {
                                    GameState.slots.put(GameState.source, currentSlot.clone());
                                    // Read again so that currentSlot is the clone now stored in
                                    // slots and not the shared original.
                                    currentSlot = (ScheduledEvent) GameState.slots.get(GameState.source);
                                }
                                currentSlot.add(GameState.other);
                                Achievements.resetTimedState(GameState.source, SpriteData.getValue(world, GameState.other));
                                // In this file only the end branch below sets flag 5 to 2880 (12 *
                                // 240 = 2880), so the first start after a slot was emptied clears
                                // every group-48 slot and resets the flag to 0.
                                if (GameState.flags[5] == 2880) {
                                    targetList = world.groups[48];
                                    world.groupCounts[48]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        GameState.targetId = targetId; Achievements.clearSlot(GameState.targetId);
                                    }
                                    world.groupCounts[48]--; if (world.groupCounts[48] < 0) world.groupCounts[48] = 0;
                                    GameState.flags[5] = 0;
                                }
                            }
                            // Needs flag 17 at 2880 and the source's timer at 2880; timers must
                            // hold an entry for the source here, because the value is unboxed
                            // without a null check.
                            if (GameState.flags[17] == 2880 && ((Integer) GameState.timers.get(GameState.source)).intValue() == 2880L) {
                                targetList = world.groups[22];
                                world.groupCounts[22]++;
                                for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                    int targetId = targetList.items[targetIndex];
                                    if (targetId == -1) continue;
                                    GameState.targetId = targetId; Achievements.refreshSlot(GameState.targetId);
                                }
                                world.groupCounts[22]--; if (world.groupCounts[22] < 0) world.groupCounts[22] = 0;
                            }
                        }
                        // An end does not depend on the indexOf check; the other sprite is removed
                        // from the source's slot using the same copy-before-write step.
                        if (state == Simulator.STATE_BACKWARD) {
                            currentSlot = (ScheduledEvent) GameState.slots.get(GameState.source);
                            if (currentSlot.shareCount > 0) {
                                GameState.slots.put(GameState.source, currentSlot.clone());
                                currentSlot = (ScheduledEvent) GameState.slots.get(GameState.source);
                            }
                            currentSlot.remove(GameState.other);
                            // count() * 12 * 240 <= 0 holds for a count of 0 or less: count 0
                            // gives 0, count 1 gives 2880. With flag 5 at 0, every group-48 sprite
                            // decays once and flag 5 becomes 2880, so a later emptying does
                            // nothing until a start resets the flag.
                            if (GameState.flags[5] == 0 &&
                                ((ScheduledEvent) GameState.slots.get(GameState.source)).count() * 12 * 240 <= 0L) {
                                targetList = world.groups[48];
                                world.groupCounts[48]++;
                                for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                    int targetId = targetList.items[targetIndex];
                                    if (targetId == -1) continue;
                                    GameState.targetId = targetId; Achievements.applyPeriodicDecay(GameState.targetId);
                                }
                                world.groupCounts[48]--; if (world.groupCounts[48] < 0) world.groupCounts[48] = 0;
                                GameState.flags[5] = 12 * 240;
                            }
                        }
                    }
                }
            }
            world.groupCounts[52]--; if (world.groupCounts[52] < 0) world.groupCounts[52] = 0;

        }
        world.groupCounts[57]--; if (world.groupCounts[57] < 0) world.groupCounts[57] = 0;
    }

    /**
     * Pairs group 57 with group 73. On a start, the source's value minus the other's value is
     * stored in GameState.offsets, which processGroupF and processGroupG also read for their
     * source, and the size of that offset picks between two handler paths.
     */
    public static final void processGroupE() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[57];
        world.groupCounts[57]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[73];
            world.groupCounts[73]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            GameState.offsets.put(GameState.source, Integer.valueOf((int) ((long) SpriteData.getValue(world, GameState.source) - SpriteData.getValue(world, GameState.other))));

                            // Equivalent to offset <= 43200. Source 50000 and other 10000 give
                            // 40000 and take this branch; source 60000 and other 10000 give 50000
                            // and take the else branch.
                            if (SpriteData.getValue(world, GameState.source) - 43200L <= SpriteData.getValue(world, GameState.other)) {
                                // This branch needs flag 1 at 0 but leaves it unchanged, so it can
                                // repeat for later starts; the else branch sets flag 1 and so
                                // closes every flag-1 branch after it.
                                if (GameState.flags[1] == 0) {
                                    targetList = world.groups[61];
                                    world.groupCounts[61]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        // Passes the offset just stored for the source sprite.
                                        GameState.targetId = targetId; Achievements.renderSlot(GameState.targetId, ((Integer) GameState.offsets.get(GameState.source)).intValue());
                                    }
                                    world.groupCounts[61]--; if (world.groupCounts[61] < 0) world.groupCounts[61] = 0;
                                    Actions.release(world, GameState.other, true);
                                }
                            } else {
                                if (GameState.flags[1] == 0) {
                                    Actions.release(world, GameState.other, true);
                                    Actions.trigger(5, 57, 0, false);
                                    GameState.flags[1] = 2880;
                                    // Flag 17 at 2880 selects applyPairedEffect over group 40;
                                    // otherwise drawPosition runs over group 18, both given the
                                    // source's type and value. processGroupG and processGroupH
                                    // make the same choice.
                                    if (GameState.flags[17] == 2880) {
                                        targetList = world.groups[40];
                                        world.groupCounts[40]++;
                                        for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                            int targetId = targetList.items[targetIndex];
                                            if (targetId == -1) continue;
                                            GameState.targetId = targetId; Achievements.applyPairedEffect(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                        }
                                        world.groupCounts[40]--; if (world.groupCounts[40] < 0) world.groupCounts[40] = 0;
                                    } else {
                                        targetList = world.groups[18];
                                        world.groupCounts[18]++;
                                        for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                            int targetId = targetList.items[targetIndex];
                                            if (targetId == -1) continue;
                                            GameState.targetId = targetId; Achievements.drawPosition(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                        }
                                        world.groupCounts[18]--; if (world.groupCounts[18] < 0) world.groupCounts[18] = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            world.groupCounts[73]--; if (world.groupCounts[73] < 0) world.groupCounts[73] = 0;

        }
        world.groupCounts[57]--; if (world.groupCounts[57] < 0) world.groupCounts[57] = 0;
    }

    /**
     * Pairs group 63 with group 64. A start with flag 1 at 0 labels every group-124 sprite with
     * the source's stored offset, then releases the source itself and not the other sprite.
     */
    public static final void processGroupF() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[63];
        world.groupCounts[63]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[64];
            world.groupCounts[64]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            if (GameState.flags[1] == 0) {
                                targetList = world.groups[124];
                                world.groupCounts[124]++;
                                for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                    int targetId = targetList.items[targetIndex];
                                    if (targetId == -1) continue;
                                    // The offset is unboxed without a null check, so offsets must
                                    // hold an entry for this source; in this file it is written
                                    // only by processGroupE.
                                    GameState.targetId = targetId; Achievements.setSlotLabels(GameState.targetId, ((Integer) GameState.offsets.get(GameState.source)).intValue());
                                }
                                world.groupCounts[124]--; if (world.groupCounts[124] < 0) world.groupCounts[124] = 0;
                                Actions.release(world, GameState.source, true);
                            }
                        }
                    }
                }
            }
            world.groupCounts[64]--; if (world.groupCounts[64] < 0) world.groupCounts[64] = 0;

        }
        world.groupCounts[63]--; if (world.groupCounts[63] < 0) world.groupCounts[63] = 0;
    }

    /**
     * Pairs group 63 with group 56. Like processGroupF, it reads the stored offset, but it also
     * sets flag 1, spawns paired objects for the source and makes the same flag-17 choice as
     * processGroupE.
     */
    public static final void processGroupG() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[63];
        world.groupCounts[63]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[56];
            world.groupCounts[56]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            if (GameState.flags[1] == 0) {
                                // Flag 1 is set before any handler runs, so every later start in
                                // this walk and in processGroupH skips this branch while flag 1
                                // stays 2880.
                                GameState.flags[1] = 2880;
                                targetList = world.groups[124];
                                world.groupCounts[124]++;
                                for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                    int targetId = targetList.items[targetIndex];
                                    if (targetId == -1) continue;
                                    GameState.targetId = targetId; Achievements.setLabels(GameState.targetId, ((Integer) GameState.offsets.get(GameState.source)).intValue());
                                }
                                world.groupCounts[124]--; if (world.groupCounts[124] < 0) world.groupCounts[124] = 0;
                                Achievements.spawnPairedObjects(GameState.source);
                                if (GameState.flags[17] == 2880) {
                                    targetList = world.groups[40];
                                    world.groupCounts[40]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        GameState.targetId = targetId; Achievements.applyPairedEffect(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                    }
                                    world.groupCounts[40]--; if (world.groupCounts[40] < 0) world.groupCounts[40] = 0;
                                } else {
                                    targetList = world.groups[18];
                                    world.groupCounts[18]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        GameState.targetId = targetId; Achievements.drawPosition(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                    }
                                    world.groupCounts[18]--; if (world.groupCounts[18] < 0) world.groupCounts[18] = 0;
                                }
                            }
                        }
                    }
                }
            }
            world.groupCounts[56]--; if (world.groupCounts[56] < 0) world.groupCounts[56] = 0;

        }
        world.groupCounts[63]--; if (world.groupCounts[63] < 0) world.groupCounts[63] = 0;
    }

    /**
     * Pairs group 64 with group 73. A start with flag 1 at 0 releases the other sprite, sets flag
     * 1 and makes the flag-17 choice, without touching offsets.
     */
    public static final void processGroupH() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[64];
        world.groupCounts[64]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[73];
            world.groupCounts[73]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            if (GameState.flags[1] == 0) {
                                Actions.release(world, GameState.other, true);
                                GameState.flags[1] = 2880;
                                if (GameState.flags[17] == 2880) {
                                    targetList = world.groups[40];
                                    world.groupCounts[40]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        GameState.targetId = targetId; Achievements.applyPairedEffect(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                    }
                                    world.groupCounts[40]--; if (world.groupCounts[40] < 0) world.groupCounts[40] = 0;
                                } else {
                                    targetList = world.groups[18];
                                    world.groupCounts[18]++;
                                    for (targetIndex = 0; targetIndex < targetList.size; targetIndex++) {
                                        int targetId = targetList.items[targetIndex];
                                        if (targetId == -1) continue;
                                        GameState.targetId = targetId; Achievements.drawPosition(GameState.targetId, SpriteData.getType(world, GameState.source), SpriteData.getValue(world, GameState.source));
                                    }
                                    world.groupCounts[18]--; if (world.groupCounts[18] < 0) world.groupCounts[18] = 0;
                                }
                            }
                        }
                    }
                }
            }
            world.groupCounts[73]--; if (world.groupCounts[73] < 0) world.groupCounts[73] = 0;

        }
        world.groupCounts[64]--; if (world.groupCounts[64] < 0) world.groupCounts[64] = 0;
    }

    /**
     * Pairs group 83 with group 56; each start calls Achievements.updateIfIdle on the group-83
     * sprite, with no flag checks.
     */
    public static final void processGroupI() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[83];
        world.groupCounts[83]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[56];
            world.groupCounts[56]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            Achievements.updateIfIdle(GameState.source);
                        }
                    }
                }
            }
            world.groupCounts[56]--; if (world.groupCounts[56] < 0) world.groupCounts[56] = 0;

        }
        world.groupCounts[83]--; if (world.groupCounts[83] < 0) world.groupCounts[83] = 0;
    }

    /**
     * Same as processGroupI but with group 64 as the partner, so both can fire for one source in
     * the same tick.
     */
    public static final void processGroupJ() {
        MainApp host = MainApp.instance;
        SpriteWorld world = host.world;
        outerList = world.groups[83];
        world.groupCounts[83]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            int idA = outerList.items[outerIndex];
            if (idA == -1 || world.lookup.contains(idA)) continue;
            GameState.source = idA;
            innerList = world.groups[64];
            world.groupCounts[64]++;
            for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                int idB = innerList.items[innerIndex];
                if (idB == -1 || world.lookup.contains(idB)) continue;
                GameState.other = idB;
                if (GameState.other != GameState.source) {
                    if (!world.updating || !world.getSprite(GameState.other).suspended || !world.getSprite(GameState.source).suspended) {
                        Integer state = computeState(world, GameState.source, GameState.other, false, false);

                        if (state == STATE_FORWARD) {
                            Achievements.updateIfIdle(GameState.source);
                        }
                    }
                }
            }
            world.groupCounts[64]--; if (world.groupCounts[64] < 0) world.groupCounts[64] = 0;

        }
        world.groupCounts[83]--; if (world.groupCounts[83] < 0) world.groupCounts[83] = 0;
    }

    public static Simulator getInstance() {
        return instance;
    }

    // Queues every pair key that involves the given sprite id for removal;
    // the keys are removed by flushDirty() at the start of the next tick.
    public void removeKeysFor(int source) {
        // Only stateA is scanned, so only pairs whose state survived the last swap can be queued;
        // each key whose smaller or larger id equals source is queued once per call.
        for (Enumeration keys = stateA.keys(); keys.hasMoreElements(); ) {
            int key = ((Integer) keys.nextElement()).intValue();
            // For key 393226, source 3 matches through extractHigh and source 5 matches through
            // extractLow.
            if (extractHigh(key) == source || extractLow(key) == source) {
                dirtyKeys.add(key);
            }
        }
    }

    @Override
    public void update(long elapsed) {
        // Queued removals run first. Keys queued during the previous tick therefore leave the
        // stateA produced by that tick's swap, and their counters, before any walk reads them.
        flushDirty();
        elapsedTime = (int) (elapsedTime + elapsed);
        // Each walk runs only when both of its groups are non-empty. The order from A to J matters
        // because flag 1, set by an earlier walk, closes branches in later walks in the same tick.
        if (SpriteWorld.groups[55].size > 0 && SpriteWorld.groups[49].size > 0)
            processGroupA();
        if (SpriteWorld.groups[56].size > 0 && SpriteWorld.groups[51].size > 0)
            processGroupB();
        if (SpriteWorld.groups[64].size > 0 && SpriteWorld.groups[51].size > 0)
            processGroupC();
        if (SpriteWorld.groups[52].size > 0 && SpriteWorld.groups[57].size > 0)
            processGroupD();
        if (SpriteWorld.groups[73].size > 0 && SpriteWorld.groups[57].size > 0)
            processGroupE();
        if (SpriteWorld.groups[64].size > 0 && SpriteWorld.groups[63].size > 0)
            processGroupF();
        if (SpriteWorld.groups[56].size > 0 && SpriteWorld.groups[63].size > 0)
            processGroupG();
        if (SpriteWorld.groups[73].size > 0 && SpriteWorld.groups[64].size > 0)
            processGroupH();
        if (SpriteWorld.groups[56].size > 0 && SpriteWorld.groups[83].size > 0)
            processGroupI();
        if (SpriteWorld.groups[64].size > 0 && SpriteWorld.groups[83].size > 0)
            processGroupJ();

        // Every key in accumulators gets 100 added to its counter, starting from 0 when it has
        // none: a fresh key reads 100 after this tick and 200 after the next. accumulators is
        // emptied afterwards, so a key must be listed again each tick to keep growing.
        IntEnumerator it = accumulators.keys();
        while (it.hasMoreElements()) {
            int key = it.nextInt();
            Integer prevInt = (Integer) counters.get(key);
            int prev = (prevInt == null) ? 0 : prevInt.intValue();
            counters.put(key, Integer.valueOf(prev + 100));
        }

        accumulators.clear();
        // Swap buffers: this tick's states become the previous states for the next tick.
        TimeMap tmp = stateA; stateA = stateB; stateB = tmp;
        // stateB now holds the older map, and clearing it means the next tick's first lookup of
        // any pair misses the memo. Pairs not evaluated this tick are absent from the new stateA
        // and restart from NONE.
        stateB.clear();
    }

    // Removes the queued pair keys from the state and counter maps.
    public final void flushDirty() {
        // The queue is walked up to size with -1 entries skipped, as in the group lists. Each key
        // leaves stateA and counters; stateB needs nothing when update() calls this, because it is
        // empty at that point.
        if (dirtyKeys.count != 0) {
            for (int f = 0; f < dirtyKeys.size; f++) {
                if (dirtyKeys.items[f] != -1) { stateA.remove(dirtyKeys.items[f]); counters.remove(dirtyKeys.items[f]); }
            }
            dirtyKeys.clear();
        }
    }

    // Clears all pair state, counters and queued keys.
    public final void clearAll() {
        // Afterwards every pair starts again from NONE, so any pair still overlapping reports
        // FORWARD on its next evaluation.
        if (stateA != null) {
            stateA.clear();
        }
        if (counters != null) {
            counters.clear();
        }
        if (stateB != null) {
            stateB.clear();
        }
        if (dirtyKeys != null) {
            dirtyKeys.clear();
        }
    }
}
