package app.schedule;

import app.schedule.core.Coords;
import app.schedule.core.GameState;
import app.schedule.core.IntList;
import app.schedule.core.MathUtil;
import app.schedule.core.MathUtil2;
import app.schedule.core.Renderer;

/**
 * Static builders that create scene objects, place them and fill per-slot schedule tables.
 * GameState.slot, cursor, item and list work as shared registers: each method saves slot, item and
 * list on entry and puts them back before returning. There is no finally block, so an exception
 * thrown partway leaves those registers holding intermediate values.
 */
public final class Achievements {
    private SpriteWorld spriteWorld;
    private MainApp mainApp;

    /**
     * Sets the slot to time, creates a 108 parent and four children positioned from it, and
     * records a valueTable entry for each object. It then draws every member of group 54 at a
     * wrapped position derived from scale[0] and the time slot's timeTable value.
     */
    public static final void buildPhaseOne(int time) {
        SpriteWorld world = MainApp.Host.world;
        int item = GameState.slot;
        int object = GameState.item;
        IntList list = GameState.list;
        GameState.slot = time;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        // The creator's slot goes into cursor, so placement code can read the creator's
        // coordinates through GameState.cursor while slot holds the new object.
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) ((long) Coords.coordX(0, 288000L, 1152000L) + Coords.coordX(0) + Coords.coordY(MainApp.Host)), (int) ((long) Coords.coordX(0, -864000L, 864000L) + Coords.coordX(0)));
        // This line runs after placeSprite for the same slot. Moving it above the placement would
        // record the value from before the sprite was moved.
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        // Each child is created and placed relative to the parent, then the parent is made current again.
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(110, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        GameState.current = world.getSprite(GameState.slot);
        // The offsets are relative to the parent, whose slot is in GameState.cursor. A parent at
        // (1000000, 500000) puts this child at (1138240, 284000).
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 138240), (int) (((long) Coords.coordY(world, GameState.cursor)) - 216000));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(109, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 558720), (int) (((long) Coords.coordY(world, GameState.cursor)) - 120960));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        SceneLoader loader4 = SceneLoader.instance;
        int childId3 = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot3 = GameState.slot;
        int childCursor3 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId3;
        SceneLoader.runObjectScripts(childId3);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1180800), Coords.coordY(world, GameState.cursor));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot3;
        GameState.cursor = childCursor3;
        SceneLoader loader5 = SceneLoader.instance;
        int childId4 = SceneLoader.createObject(111, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot4 = GameState.slot;
        int childCursor4 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId4;
        SceneLoader.runObjectScripts(childId4);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1428480), (int) (((long) Coords.coordY(world, GameState.cursor)) - 313920));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot4;
        GameState.cursor = childCursor4;
        SceneLoader loader6 = SceneLoader.instance;
        int childId5 = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot5 = GameState.slot;
        int childCursor5 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId5;
        SceneLoader.runObjectScripts(childId5);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1771200), Coords.coordY(world, GameState.cursor));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot5;
        GameState.cursor = childCursor5;
        // This must run before the group walk below, because the walk reads timeTable at
        // GameState.slot. It needs the time argument there, not the 108 parent's id.
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        // The group's use count is raised while its members are walked.
        IntList iterList = SpriteWorld.groups[54];
        SpriteWorld.groupUseCounts[54]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            // An entry of -1 is skipped. The size is read again on every pass, so entries appended
            // by a callee during the walk are visited too.
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                GameState.current = world.getSprite(GameState.item);
                // The product is taken in long so scale[0] times the timeTable value cannot
                // overflow int before the division. It is truncated to int afterwards. For
                // example, scale[0] = 5760 and a time of 1440 give 5760 * 1440 / 2880 = 2880.
                // GameState.slot must have a timeTable entry here, or unboxing the null result
                // throws NullPointerException.
                Renderer.drawSprite(GameState.current,
                        (int) MathUtil2.wrapX((int) ((long) GameState.scale[0] * ((Integer) GameState.timeTable.get(GameState.slot)).intValue() / 2880L), 518400L),
                        -(int) MathUtil2.wrapY((int) ((long) GameState.scale[0] * ((Integer) GameState.timeTable.get(GameState.slot)).intValue() / 2880L), 518400L));
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[54]--;
        // The count is never left below zero. If a callee reset the count during the walk, the
        // decrement alone would push it to -1.
        if (SpriteWorld.groupUseCounts[54] < 0) {
            SpriteWorld.groupUseCounts[54] = 0;
        }
        // GameState.current is not restored. Callers see the last sprite fetched in this method.
        GameState.slot = item;
        GameState.item = object;
        // The list is put back even though this method never assigns it, so a callee that changes
        // it cannot leak the change to the caller.
        GameState.list = list;
    }

    /**
     * Builds two parent/child pairs (43 with 44, 104 with 105). The offset moves only the parents'
     * Y. Each child follows through its parent's coordinates.
     */
    public static final void buildPhaseOneAt(int shift, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int slot4 = GameState.slot;
        int index = GameState.item;
        IntList variable = GameState.list;
        GameState.slot = shift;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(43, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 8, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordY(MainApp.Host)) + 884160), (int) (187200 + offset));
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(44, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 9, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 400320), (int) (((long) Coords.coordY(world, GameState.cursor)) + 218880));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int parentId2 = SceneLoader.createObject(104, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 8, true);
        int parentSlot2 = GameState.slot;
        int parentCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId2;
        SceneLoader.runObjectScripts(parentId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordY(MainApp.Host)) + 2275200), (int) (-72000 + offset));
        SceneLoader loader4 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(105, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 9, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 624960), (int) (((long) Coords.coordY(world, GameState.cursor)) + 342720));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        GameState.slot = parentSlot2;
        GameState.cursor = parentCursor2;
        GameState.slot = slot4;
        GameState.item = index;
        GameState.list = variable;
    }

    /**
     * Walks groups 47 and 22, writes the three tables for the slot, lays out and renders its span.
     * Item is overwritten during the walks and restored at the end.
     */
    public static final void buildPhaseTwo(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int slot4 = GameState.slot;
        int result = GameState.item;
        IntList resultList = GameState.list;
        GameState.slot = slot;
        IntList iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index2 = 0;
        while (true) {
            int i2 = index2;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                refreshBadge(GameState.item);
            }
            index2 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(2880));
        GameState.offsetTable.put(GameState.slot, new Integer(2880));
        GameState.labelTable.put(GameState.slot, new Integer(14400));
        scheduleLayoutBatch(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 230400), 515520);
        GameState.current = world.getSprite(GameState.slot);
        // (X * 2880000) / 2880 is exactly X * 1000, so the argument is always a multiple of 1000.
        // The earlier division by scale[0] truncates first. With coordY(Host) = 0 and scale[0] =
        // 2880 this gives 2880 * 374400 / 2880 = 374400, and scaleValue receives 374400000. If
        // scale[0] is 0, the long division throws ArithmeticException.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 374400)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = slot4;
        GameState.item = result;
        GameState.list = resultList;
    }

    /**
     * buildPhaseFourAt and buildSunriseOffset always run first. The rest depends on the slot's
     * durationTable value.
     */
    public static final void buildPhaseTwoAt(int time, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int index4 = GameState.slot;
        int index = GameState.item;
        IntList variable = GameState.list;
        GameState.slot = time;
        // Narrowing the long offset to int keeps only its low 32 bits, so values outside the int
        // range wrap.
        buildPhaseFourAt(GameState.slot, (int) offset);
        buildSunriseOffset(GameState.slot, (int) offset);
        // Only the exact values 0, 2880, 5760 and 8640 schedule anything more. Any other duration
        // leaves just the two calls above. Each comparison fetches and unboxes the entry again, so
        // a missing entry throws NullPointerException.
        if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 0) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 2880) {
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 5760) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
            if (((long) Coords.coordX(0, 0L, 5760L)) + Coords.coordX(0) > 2880) {
                buildPhaseThreeAt(GameState.slot, (int) offset);
            }
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 8640) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
            // This branch calls extendWindow before buildPhaseThreeAt, the reverse of the 5760
            // branch, with different thresholds. Swapping them changes the order in which objects
            // are created.
            if (((long) Coords.coordX(0, 0L, 8640L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                buildPhaseThreeAt(GameState.slot, (int) offset);
            }
        }
        GameState.slot = index4;
        GameState.item = index;
        GameState.list = variable;
    }

    /**
     * Like buildPhaseFour, but with different table values, rebuildLayout in place of
     * scheduleLayoutBatch, and no delayed effect.
     */
    public static final void buildPhaseThree(int time) {
        SpriteWorld world = MainApp.Host.world;
        int slot5 = GameState.slot;
        int index = GameState.item;
        IntList result = GameState.list;
        GameState.slot = time;
        IntList iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index2 = 0;
        while (true) {
            int i = index2;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index2 = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index3 = 0;
        while (true) {
            int i2 = index3;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                updateBadge(GameState.item);
            }
            index3 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        IntList iterList3 = SpriteWorld.groups[48];
        SpriteWorld.groupUseCounts[48]++;
        int index4 = 0;
        while (true) {
            int i3 = index4;
            if (i3 >= iterList3.size) {
                break;
            }
            if (iterList3.values[i3] != -1) {
                GameState.item = iterList3.values[i3];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 0, 5760);
            }
            index4 = i3 + 1;
        }
        SpriteWorld.groupUseCounts[48]--;
        if (SpriteWorld.groupUseCounts[48] < 0) {
            SpriteWorld.groupUseCounts[48] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(5760));
        GameState.offsetTable.put(GameState.slot, new Integer(0));
        GameState.labelTable.put(GameState.slot, new Integer(8640));
        rebuildLayout(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 835200), 316800);
        GameState.current = world.getSprite(GameState.slot);
        // This is the same formula as in buildPhaseTwo with 1728000 as the addend: at coordY(Host)
        // = 0 and scale[0] = 2880 the argument is 1728000000.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 1728000)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = slot5;
        GameState.item = index;
        GameState.list = result;
    }

    /**
     * Creates a 41 object under the slot and schedules its range. It then chains schedules on the
     * slot itself and sets the range of every group 85 member.
     */
    public static final void buildPhaseThreeAt(int index2, long y) {
        SpriteWorld world = MainApp.Host.world;
        int index6 = GameState.slot;
        int slot = GameState.item;
        IntList index5 = GameState.list;
        GameState.slot = index2;
        SceneLoader loader = SceneLoader.instance;
        int childId = SceneLoader.createObject(41, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        scheduleRange(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 2597760), (int) (645120 + y));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        // This runs on the method's own slot, after the 41 child's slot has been put back. The X
        // term doubles coordY(Host) in long: 100000 becomes 200000 + 817920 = 1017920.
        chainSchedules(GameState.slot, (int) ((((long) Coords.coordY(MainApp.Host)) * 5760) / 2880 + 817920), (int) (305280 + y));
        IntList iterList = SpriteWorld.groups[85];
        SpriteWorld.groupUseCounts[85]++;
        int index4 = 0;
        while (true) {
            int i = index4;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 884160, 0);
            }
            index4 = i + 1;
        }
        SpriteWorld.groupUseCounts[85]--;
        if (SpriteWorld.groupUseCounts[85] < 0) {
            SpriteWorld.groupUseCounts[85] = 0;
        }
        GameState.slot = index6;
        GameState.item = slot;
        GameState.list = index5;
    }

    /**
     * Walks groups 47, 22 and 48, writes the three tables, then schedules layout and a delayed
     * effect before rendering the span.
     */
    public static final void buildPhaseFour(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int slot5 = GameState.slot;
        int result = GameState.item;
        IntList resultList = GameState.list;
        GameState.slot = slot;
        IntList iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index2 = 0;
        while (true) {
            int i2 = index2;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                updateBadge(GameState.item);
            }
            index2 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        IntList iterList3 = SpriteWorld.groups[48];
        SpriteWorld.groupUseCounts[48]++;
        int index3 = 0;
        while (true) {
            int i3 = index3;
            if (i3 >= iterList3.size) {
                break;
            }
            if (iterList3.values[i3] != -1) {
                GameState.item = iterList3.values[i3];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 0, 5760);
            }
            index3 = i3 + 1;
        }
        SpriteWorld.groupUseCounts[48]--;
        if (SpriteWorld.groupUseCounts[48] < 0) {
            SpriteWorld.groupUseCounts[48] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(8640));
        GameState.offsetTable.put(GameState.slot, new Integer(2880));
        GameState.labelTable.put(GameState.slot, new Integer(8640));
        scheduleLayoutBatch(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 720000), 777600);
        applyDelayedEffect(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 864000), -288000);
        GameState.current = world.getSprite(GameState.slot);
        // At coordY(Host) = 0 and scale[0] = 2880 the argument is 259200000.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 259200)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = slot5;
        GameState.item = result;
        GameState.list = resultList;
    }

    /**
     * Creates a 117 parent with three children placed from its position, then a 41 object owned by
     * the original slot. The offset y2 enters only the Y of the parent and of the 41 object.
     */
    public static final void buildPhaseFourAt(int y, long y2) {
        SpriteWorld world = MainApp.Host.world;
        int cursor4 = GameState.slot;
        int index = GameState.item;
        IntList variable = GameState.list;
        GameState.slot = y;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(117, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        moveTo(GameState.slot, Coords.coordY(MainApp.Host), (int) (633600 + y2));
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(115, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        placePosition(GameState.slot, Coords.coordX(world, GameState.cursor), (int) (Coords.coordY(world, GameState.cursor) + 43200));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(116, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        placeAt(GameState.slot, (int) (((long) Coords.coordX(world, GameState.cursor)) + 835200), (int) (((long) Coords.coordY(world, GameState.cursor)) + 34560));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        SceneLoader loader4 = SceneLoader.instance;
        int childId3 = SceneLoader.createObject(115, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot3 = GameState.slot;
        int childCursor3 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId3;
        SceneLoader.runObjectScripts(childId3);
        placePosition(GameState.slot, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1656000), (int) (((long) Coords.coordY(world, GameState.cursor)) + 25920));
        GameState.current = world.getSprite(GameState.slot);
        // This runs while slot still holds the third child, so only that child has its visibility
        // changed.
        Renderer.setVisibility(GameState.current, 2, false);
        GameState.slot = childSlot3;
        GameState.cursor = childCursor3;
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        SceneLoader loader5 = SceneLoader.instance;
        // The parent's slot and cursor were restored just above. This object's cursor is therefore
        // the method's own slot argument, not the 117 parent.
        int childId4 = SceneLoader.createObject(41, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot4 = GameState.slot;
        int childCursor4 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId4;
        SceneLoader.runObjectScripts(childId4);
        scheduleRange(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1506240), (int) (-339840 + y2));
        GameState.slot = childSlot4;
        GameState.cursor = childCursor4;
        GameState.slot = cursor4;
        GameState.item = index;
        GameState.list = variable;
    }
}
