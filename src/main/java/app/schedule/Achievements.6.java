package app.schedule;

import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList2;
import app.schedule.engine.Renderer;

// Every handler saves the shared GameState context, works on the given id and restores it.
public final class Achievements {
    /**
     * Fills group 57's values from states[5] and, on the non-2880 path, also updates layer, depth
     * and icons. The caller's context is restored at the end.
     */
    public static final void refreshScene(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // When states[5] is 2880, only the group 57 values are set. Every other value clears them
        // and also runs the layer, depth and icon passes below.
        if (GameState.states[5] == 2880) {
            IntList2 list = SpriteWorld.groups[57];
            // The group's count is raised while its list is walked and lowered afterwards. It is
            // clamped so it never stays below zero.
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] + 1;
            for (int idx = 0; idx < list.size; idx++) {
                // Entries of -1 are empty slots and are skipped.
                if (list.items[idx] != -1) {
                    GameState.currentSlot = list.items[idx];
                    GameState.values.put(GameState.currentSlot, new Integer(2880));
                }
            }
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] - 1;
            if (SpriteWorld.groupCounts[57] < 0) {
                SpriteWorld.groupCounts[57] = 0;
            }
        } else {
            IntList2 list = SpriteWorld.groups[57];
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] + 1;
            for (int idx = 0; idx < list.size; idx++) {
                if (list.items[idx] != -1) {
                    GameState.currentSlot = list.items[idx];
                    GameState.values.put(GameState.currentSlot, new Integer(0));
                }
            }
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] - 1;
            if (SpriteWorld.groupCounts[57] < 0) {
                SpriteWorld.groupCounts[57] = 0;
            }
            GameState.states[18] = 2880;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
            // Adds 2880 on every call that takes this branch, so repeated calls keep growing
            // states[16].
            GameState.states[16] = GameState.states[16] + 2880;
            IntList2 list2 = SpriteWorld.groups[0];
            SpriteWorld.groupCounts[0] = SpriteWorld.groupCounts[0] + 1;
            for (int idx = 0; idx < list2.size; idx++) {
                if (list2.items[idx] != -1) {
                    GameState.currentSlot = list2.items[idx];
                    GameState.currentSprite = world.getSprite(GameState.currentSlot);
                    Renderer.setSpriteDepth(GameState.currentSprite, 0);
                }
            }
            SpriteWorld.groupCounts[0] = SpriteWorld.groupCounts[0] - 1;
            if (SpriteWorld.groupCounts[0] < 0) {
                SpriteWorld.groupCounts[0] = 0;
            }
            IntList2 list3 = SpriteWorld.groups[128];
            SpriteWorld.groupCounts[128] = SpriteWorld.groupCounts[128] + 1;
            for (int idx = 0; idx < list3.size; idx++) {
                if (list3.items[idx] != -1) {
                    GameState.currentSlot = list3.items[idx];
                    updateIcons(GameState.currentSlot);
                }
            }
            SpriteWorld.groupCounts[128] = SpriteWorld.groupCounts[128] - 1;
            if (SpriteWorld.groupCounts[128] < 0) {
                SpriteWorld.groupCounts[128] = 0;
            }
        }
        // Restoring here keeps the caller's currentId, currentSlot and currentList intact even
        // though the loops overwrite currentSlot.
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyTimeShift(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // Depth is the negation of states[0]: states[0] = 5 gives depth -5.
        Renderer.setSpriteDepth(GameState.currentSprite, (int) ((long) 0 - GameState.states[0]) + 0);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyShiftWithFlag(int id, long delay) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // A zero states[1] shifts depth by -delay. Any other value resets depth to 0 and also
        // makes the sprite fully transparent.
        if (GameState.states[1] == 0) {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteDepth(GameState.currentSprite, (int) ((long) 0 - delay) + 0);
        } else {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteDepth(GameState.currentSprite, 0);
            Renderer.setSpriteAlpha(GameState.currentSprite, 0);
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void resetEntries(int id, long flag, long extra) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // The value entry is cleared only when the timer is cleared too: extra is ignored unless
        // flag is 2880.
        if (flag == 2880L) {
            GameState.timers.put(GameState.currentId, new Integer(0));
            if (extra == 2880L) {
                GameState.values.put(GameState.currentId, new Integer(0));
            }
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void updateIfMatch(int id, long flag, long arg, long extra) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // Expects timers to hold an entry for id. The long flag is compared with the widened int
        // timer.
        if (flag == ((Integer) GameState.timers.get(GameState.currentId)).intValue()) {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // arg and extra are cast to int, so values outside int range lose their high bits.
            Renderer.setSpritePosition(GameState.currentSprite, (int) arg, (int) extra);
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyDefaultLayer(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyLayerFifty(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 50);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyLayerThree(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    /**
     * Makes every occupied slot of group 9 visible, then every occupied slot of group 4, with the
     * same count bracketing around each group.
     */
    public static final void applyLayerPair(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        IntList2 list = SpriteWorld.groups[9];
        SpriteWorld.groupCounts[9] = SpriteWorld.groupCounts[9] + 1;
        for (int idx = 0; idx < list.size; idx++) {
            if (list.items[idx] != -1) {
                GameState.currentSlot = list.items[idx];
                Renderer.setSlotVisible(world, GameState.currentSlot, true);
            }
        }
        SpriteWorld.groupCounts[9] = SpriteWorld.groupCounts[9] - 1;
        if (SpriteWorld.groupCounts[9] < 0) {
            SpriteWorld.groupCounts[9] = 0;
        }
        IntList2 list2 = SpriteWorld.groups[4];
        SpriteWorld.groupCounts[4] = SpriteWorld.groupCounts[4] + 1;
        for (int idx = 0; idx < list2.size; idx++) {
            if (list2.items[idx] != -1) {
                GameState.currentSlot = list2.items[idx];
                Renderer.setSlotVisible(world, GameState.currentSlot, true);
            }
        }
        SpriteWorld.groupCounts[4] = SpriteWorld.groupCounts[4] - 1;
        if (SpriteWorld.groupCounts[4] < 0) {
            SpriteWorld.groupCounts[4] = 0;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void placeCelestialBodies(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // A nonzero timerBase only changes the two second coordinates (1036800/1267200 against
        // 576000/950400). Object kinds and order stay the same.
        if (Constants.timerBase != 0L) {
            SceneLoader loader = SceneLoader.instance;
            int id1 = loader.createObject(147, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            // Nested save of currentId and currentTemp: inside, currentTemp is the caller's object
            // and currentId is the new one.
            int savedIdA = GameState.currentId;
            int savedTempA = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id1;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // 2880 * a / 5760 halves a, so y-source = hostFocusY/2 - time/2, each half truncated
            // on its own. With hostFocusY 1000 and time 400 that gives 500 - 200 = 300. The long
            // math keeps 2880 * a from overflowing int.
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 1036800);
            GameState.currentId = savedIdA;
            GameState.currentTemp = savedTempA;
            SceneLoader loader2 = SceneLoader.instance;
            int id2 = loader2.createObject(146, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdB = GameState.currentId;
            int savedTempB = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id2;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 1267200);
            // Called while currentId is the second object (146), so the orbit set is anchored to
            // it rather than to id.
            placeOrbitSet(GameState.currentId);
            GameState.currentId = savedIdB;
            GameState.currentTemp = savedTempB;
        } else {
            SceneLoader loader = SceneLoader.instance;
            int id1 = loader.createObject(147, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdA = GameState.currentId;
            int savedTempA = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id1;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 576000);
            GameState.currentId = savedIdA;
            GameState.currentTemp = savedTempA;
            SceneLoader loader2 = SceneLoader.instance;
            int id2 = loader2.createObject(146, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdB = GameState.currentId;
            int savedTempB = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id2;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 950400);
            placeOrbitSet(GameState.currentId);
            GameState.currentId = savedIdB;
            GameState.currentTemp = savedTempB;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    /**
     * Builds two 144 objects and eight units around id, leaving timers[id] and values[id]
     * overwritten.
     */
    public static final void placeOrbitSet(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int id1 = loader.createObject(144, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 8, true);
        int savedIdA = GameState.currentId;
        int savedTempA = GameState.currentTemp;
        GameState.currentTemp = GameState.currentId;
        GameState.currentId = id1;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // Same halving as the x of the other objects: y = parentY + phase(parent)/2 -
        // phase(child)/2. Equal phases leave it at parentY.
        Renderer.setSpritePosition(GameState.currentSprite, Coords.getX(world, GameState.currentTemp), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
        // Writes the parent's timer (currentTemp is id here), not the new object's. The loop below
        // adds it to every unit's x.
        GameState.timers.put(GameState.currentTemp, new Integer((int) ((long) Coords.getTime(world, GameState.currentId) - (long) 2880)));
        GameState.timers.put(GameState.currentId, new Integer(28800));
        GameState.currentId = savedIdA;
        GameState.currentTemp = savedTempA;
        SceneLoader loader2 = SceneLoader.instance;
        int id2 = loader2.createObject(144, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 8, true);
        int savedIdB = GameState.currentId;
        int savedTempB = GameState.currentTemp;
        GameState.currentTemp = GameState.currentId;
        GameState.currentId = id2;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // x = parentX + time(parent) - time(child). Equal times put it exactly on the parent's x.
        Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) Coords.getX(world, GameState.currentTemp) + Coords.getTime(world, GameState.currentTemp) - Coords.getTime(world, GameState.currentId)), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
        Renderer.setSpriteLayer(world, GameState.currentSprite, 9);
        GameState.timers.put(GameState.currentId, new Integer(288000));
        GameState.currentId = savedIdB;
        GameState.currentTemp = savedTempB;
        // values[id] must be 0 and timers[id] must already be written before the loop, because
        // each step reads both through currentTemp.
        GameState.values.put(GameState.currentId, new Integer(0));
        for (int step = 0; step < 8; step++) {
            int id3 = world.addSprite(CityUnit.createUnit(GameState.templates[22], 145, 2, 41, 18, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, null, false));
            int savedIdC = GameState.currentId;
            int savedTempC = GameState.currentTemp;
            int savedSlotC = GameState.currentSlot;
            // currentTemp holds the parent while currentId and currentSlot name the new unit. All
            // three are restored before the counter update, which must land on the parent.
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id3;
            GameState.currentSlot = id3;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // Step k of the loop (k = 0..7) reads values[parent] = k*2880, so x = parentX +
            // timers[parent] + time*k. With time 100, step 3 sits 300 right of step 0.
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) Coords.getX(world, GameState.currentTemp) + (long) ((Integer) GameState.timers.get(GameState.currentTemp)).intValue() + (long) Coords.getTime(world, GameState.currentId) * (long) ((Integer) GameState.values.get(GameState.currentTemp)).intValue() / (long) 2880), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
            // Timer = (values[parent] + 5760) * 10: step 0 gives 57600, step 1 gives 86400, and
            // step 7 gives (20160 + 5760) * 10 = 259200.
            GameState.timers.put(GameState.currentId, new Integer((int) ((((Integer) GameState.values.get(GameState.currentTemp)).intValue() + 5760L) * 28800L / 2880L)));
            GameState.currentId = savedIdC;
            GameState.currentTemp = savedTempC;
            GameState.currentSlot = savedSlotC;
            // Advances the parent's counter after each unit, so it ends at 8 * 2880 = 23040.
            // Callers reading values[id] afterwards see that value, not 0.
            GameState.values.put(GameState.currentId, new Integer(((Integer) GameState.values.get(GameState.currentId)).intValue() + 2880));
        }
        // Hides every occupied slot of group 141 after the units are placed.
        IntList2 list = SpriteWorld.groups[141];
        SpriteWorld.groupCounts[141] = SpriteWorld.groupCounts[141] + 1;
        for (int step = 0; step < list.size; step++) {
            if (list.items[step] != -1) {
                GameState.currentSlot = list.items[step];
                GameState.currentSprite = world.getSprite(GameState.currentSlot);
                Renderer.setSpriteVisible(GameState.currentSprite, false);
            }
        }
        SpriteWorld.groupCounts[141] = SpriteWorld.groupCounts[141] - 1;
        if (SpriteWorld.groupCounts[141] < 0) {
            SpriteWorld.groupCounts[141] = 0;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }
}
