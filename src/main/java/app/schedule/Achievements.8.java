package app.schedule;

import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList2;
import app.schedule.engine.Renderer;
import app.schedule.engine.ScheduledEvent;
import app.schedule.engine.TimeMap;
import platforms.common.PlatformStrings;

/**
 * Script handlers; each one saves the current script context, runs, and restores the context.
 */
public final class Achievements {

    private SpriteWorld world;
    private MainScreen session;

    /**
     * Runs one handler step for the object id under the shared script context. currentId, slotId
     * and listBuffer are put back before returning, but GameState.sprite is not, so callers see it
     * left on this object's sprite. Every handler below follows the same rule.
     */
    public static final void refreshFrame(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setMode(GameState.sprite, 2, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Chooses promotion art and a message from the object's period. Only the exact values 2880 and
     * 5760 do anything. Any other period leaves the screen untouched.
     */
    public static final void updateLoadingScreen(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        // The period is unboxed from GameState.periods with no null check, so every id passed here
        // must have a periods entry.
        if (((Integer)GameState.periods.get(GameState.currentId)).intValue() == 2880L) {
            Renderer.loadResource("/custom/LoadingScreenPromotion/Selected/Ninja_Chicken");
            Renderer.showMessage(PlatformStrings.entries[144]);
        }

        if (((Integer)GameState.periods.get(GameState.currentId)).intValue() == 5760L) {
            Renderer.loadResource("/custom/LoadingScreenPromotion/Selected/Bubble_Monkey_Valentines");
            Renderer.showMessage(PlatformStrings.entries[145]);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshPanel(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setMode(GameState.sprite, 2, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns two hidden companions for the calling object, a type 175 object and a type 173
     * object, and moves the caller next to the first one. Both companions are created with the
     * caller's id held in savedId.
     */
    public static final void layoutBubbles(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(175, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        // Inner context: savedId becomes the caller and currentId the new object until this block
        // ends. Both are restored before the next object is created, so each companion sees the
        // caller as savedId.
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.startAnimation(world, GameState.sprite, 5760, true);
        // When the caller's stored event already has entries, a clone is stored under the same key
        // and the new id is added to that clone. The object that was there before is not modified.
        ScheduledEvent event = (ScheduledEvent)GameState.events.get(GameState.savedId);
        if (event.count > 0) {
            GameState.events.put(GameState.savedId, event.clone());
            event = (ScheduledEvent)GameState.events.get(GameState.savedId);
        }

        event.add(GameState.currentId);
        // Centres the new object horizontally on the screen, 72000 below the world origin, because
        // 2880/5760 is one half. Example: screen width 288000 and object width 96000 give originX
        // + 96000. The product is done in long so it cannot overflow int before the divide.
        Renderer.setPosition(GameState.sprite, (int)(Coords.originX(world) + 2880L * ((long)Coords.screenWidth(MainScreen.instance) - Coords.getWidth(world, GameState.currentId)) / 5760L), (int)(Coords.originY(world) + 72000L));
        // The caller's xs/ys entries are written here from the first companion's position. The
        // type 173 object below is placed from them, so this must happen before it is positioned.
        GameState.xs.put(GameState.savedId, new Integer(Coords.getX(world, GameState.currentId)));
        GameState.ys.put(GameState.savedId, new Integer(Coords.getY(world, GameState.currentId)));
        GameState.sprite = world.getSprite(GameState.savedId);
        // Moves the caller 72000 right of the first companion and lines up their vertical centres.
        // Example: companion height 40000 and caller height 20000 give y + 20000 - 10000 = y +
        // 10000.
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.currentId) + 72000L), (int)(Coords.getY(world, GameState.currentId) + 2880L * Coords.getHeight(world, GameState.currentId) / 5760L - 2880L * Coords.getHeight(world, GameState.savedId) / 5760L));
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, false);
        // The companion's duration is copied from the caller's elapsed value at the moment of
        // creation.
        GameState.durations.put(GameState.currentId, new Integer((int)(long)((Integer)GameState.elapsed.get(GameState.savedId)).intValue()));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObjectWithFlags(173, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        GameState.sprite = world.getSprite(GameState.currentId);
        // The second companion lands exactly where the first one was stored for the caller.
        Renderer.setPosition(GameState.sprite, (int)(long)((Integer)GameState.xs.get(GameState.savedId)).intValue(), (int)(long)((Integer)GameState.ys.get(GameState.savedId)).intValue());
        // Same clone-before-add rule as above, applied to the caller's timers list instead of its
        // events.
        event = (ScheduledEvent)GameState.timers.get(GameState.savedId);
        if (event.count > 0) {
            GameState.timers.put(GameState.savedId, event.clone());
            event = (ScheduledEvent)GameState.timers.get(GameState.savedId);
        }

        event.add(GameState.currentId);
        Renderer.startAnimation(world, GameState.sprite, 17280, true);
        Renderer.setVisible(GameState.sprite, false);
        GameState.durations.put(GameState.currentId, new Integer((int)(long)((Integer)GameState.elapsed.get(GameState.savedId)).intValue()));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Passes the caller's elapsed value to updateMaximumValue for every occupied slot in the
     * caller's selection.
     */
    public static final void refreshSelections(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        int outerSlot = GameState.slotId;
        ScheduledEvent selection = (ScheduledEvent)GameState.selected.get(GameState.currentId);
        // beginIteration and endIteration bracket the walk. Slots that are not occupied are
        // skipped rather than read.
        selection.beginIteration();

        for(int index = 0; index < selection.size(); ++index) {
            if (selection.isOccupied(index)) {
                GameState.slotId = selection.valueAt(index);
                updateMaximumValue(GameState.slotId, (int)(long)((Integer)GameState.elapsed.get(GameState.currentId)).intValue());
            }
        }

        selection.endIteration();
        GameState.slotId = outerSlot;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Shows the caller and plays effect 52 on it. Then, for each live member of group 173,
     * toggleIfMatches is called with the caller's duration.
     */
    public static final void refreshRegion(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.playEffect(world, GameState.sprite, 52, true);
        IntList2 group = SpriteWorld.groups[173];
        // groupCounts for the group is raised for the length of the walk and lowered afterwards.
        // It is clamped so it never stays below zero. Every group walk in this class uses the same
        // bracket.
        SpriteWorld.groupCounts[173]++;

        for(int index = 0; index < group.size; ++index) {
            // Entries equal to -1 are empty slots and are skipped. Only real ids reach the
            // handler.
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                toggleIfMatches(GameState.slotId, (int)(long)((Integer)GameState.durations.get(GameState.currentId)).intValue());
            }
        }

        SpriteWorld.groupCounts[173]--;
        if (SpriteWorld.groupCounts[173] < 0) {
            SpriteWorld.groupCounts[173] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshHeader(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.sendEvent(17, GameState.currentId, GameState.sprite.group, 50, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshOverlay(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.playEffect(world, GameState.sprite, 52, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshBadge(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.applyStyle(world, GameState.sprite, 4);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Runs four full passes over group 48, in this order: adjustCounter, resetEntries,
     * handleTimerExpiry, clearAllStates. Each pass finishes on every member before the next pass
     * starts, so no member is reset before all members have been adjusted. After that it applies a
     * scaled shift to group 47.
     */
    public static final void resetTimers(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        // values[8] is set to 2880 here, and resetState sets it back to 0.
        GameState.values[8] = 2880;
        IntList2 group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        int index;
        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                adjustCounter(GameState.slotId, 2880L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                resetEntries(GameState.slotId, 2880L, 0L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                handleTimerExpiry(GameState.slotId, 0L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                clearAllStates(GameState.slotId);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        // The shift sent to group 47 is values[0] × 1.4, computed in long before truncation.
        // Example: 2880 gives 4032 and 1000 gives 1400. resetState later applies the unscaled
        // values[0].
        GameState.values[9] = (int)(GameState.values[0] * 4032L / 2880L);
        group = SpriteWorld.groups[47];
        SpriteWorld.groupCounts[47]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                applyShiftWithFlag(GameState.slotId, GameState.values[9]);
            }
        }

        --SpriteWorld.groupCounts[47];
        if (SpriteWorld.groupCounts[47] < 0) {
            SpriteWorld.groupCounts[47] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshBanner(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.playEffect(world, GameState.sprite, 12, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns a type 64 object offset by (+115200, +100800) from the caller. The object's own
     * scripts run first.
     */
    public static final void layoutCentered(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(64, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.savedId) + 115200L), (int)(Coords.getY(world, GameState.savedId) + 100800L));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Removes every live member of group 64 from the world. The id argument only sets currentId
     * for the duration of the call.
     */
    public static final void refreshGroup(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        IntList2 group = SpriteWorld.groups[64];
        SpriteWorld.groupCounts[64]++;

        for(int index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                Renderer.removeObject(world, GameState.slotId, true);
            }
        }

        SpriteWorld.groupCounts[64]--;
        if (SpriteWorld.groupCounts[64] < 0) {
            SpriteWorld.groupCounts[64] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Undoes a run. Group 22 is shown, all group 64 objects are removed, values[8] is zeroed, and
     * group 47 gets the unscaled values[0] shift. Group 48 decays only when values[5] is 2880.
     * Last of all, the calling object removes itself.
     */
    public static final void resetState(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        IntList2 group = SpriteWorld.groups[22];
        SpriteWorld.groupCounts[22]++;

        int index;
        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                GameState.sprite = world.getSprite(GameState.slotId);
                Renderer.setVisible(GameState.sprite, true);
            }
        }

        SpriteWorld.groupCounts[22]--;
        if (SpriteWorld.groupCounts[22] < 0) {
            SpriteWorld.groupCounts[22] = 0;
        }

        // refreshGroup saves and restores the same context fields, so currentId is still the
        // caller when this returns.
        refreshGroup(GameState.currentId);
        GameState.values[8] = 0;
        group = SpriteWorld.groups[47];
        SpriteWorld.groupCounts[47]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                applyShiftWithFlag(GameState.slotId, GameState.values[0]);
            }
        }

        --SpriteWorld.groupCounts[47];
        if (SpriteWorld.groupCounts[47] < 0) {
            SpriteWorld.groupCounts[47] = 0;
        }

        // When values[5] is not exactly 2880, no decay runs and values[4] is cleared instead.
        if (GameState.values[5] == 2880) {
            group = SpriteWorld.groups[48];
            SpriteWorld.groupCounts[48]++;

            for(index = 0; index < group.size; ++index) {
                if (group.data[index] != -1) {
                    GameState.slotId = group.data[index];
                    applyPeriodicDecay(GameState.slotId);
                }
            }

            SpriteWorld.groupCounts[48]--;
            if (SpriteWorld.groupCounts[48] < 0) {
                SpriteWorld.groupCounts[48] = 0;
            }
        } else {
            GameState.values[4] = 0;
        }

        // The caller is removed last because every earlier step reads its id through currentId.
        Renderer.removeObject(world, GameState.currentId, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns three type 127 objects at the caller's x position. Each is placed at a random height
     * inside the caller and given a random speed. The y expressions subtract half of the new
     * object's height, so the object's centre sits at the random point.
     */
    public static final void layoutTriple(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // First object: the point falls within the first half of the caller's height, measured
        // from the caller's y.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 0L, 2880L * Coords.getHeight(world, GameState.savedId) / 5760L) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - 2880L * Coords.getHeight(world, GameState.currentId) / 5760L));
        // Speed is drawn between 288000 and 576000, reduced by values[0] and shifted by
        // randomOffset. All arithmetic is in long before the cast to int.
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Second object: the range starts at half of this new object's height, not the caller's,
        // and runs to the caller's full height.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 2880L * Coords.getHeight(world, GameState.currentId) / 5760L, Coords.getHeight(world, GameState.savedId)) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - 2880L * Coords.getHeight(world, GameState.currentId) / 5760L));
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Third object: the point can fall anywhere in the caller's full height.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 0L, Coords.getHeight(world, GameState.savedId)) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - Coords.getHeight(world, GameState.currentId) * 2880L / 5760L));
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Adds a unit-64 sprite and places it at the fixed world position (864000, 682560), whatever
     * the caller's position. For that step currentId and slotId both hold the new sprite id.
     */
    public static final void createWidget(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        int spriteId = world.addSprite(CityUnit.create(GameState.units[64], 114, 40, 226, 59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        int outerSlot = GameState.slotId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = spriteId;
        GameState.slotId = spriteId;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, 864000, 682560);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.slotId = outerSlot;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Runs only while values[1] is 0. It advances every live group 62 member by the caller's
     * period and then removes the caller. Otherwise nothing changes and the caller stays in the
     * world.
     */
    public static final void updateIfIdle(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        if (GameState.values[1] == 0) {
            IntList2 group = SpriteWorld.groups[62];
            SpriteWorld.groupCounts[62]++;

            for(int index = 0; index < group.size; ++index) {
                if (group.data[index] != -1) {
                    GameState.slotId = group.data[index];
                    advanceSlot(GameState.slotId, (int)(long)((Integer)GameState.periods.get(GameState.currentId)).intValue());
                }
            }

            SpriteWorld.groupCounts[62]--;
            if (SpriteWorld.groupCounts[62] < 0) {
                SpriteWorld.groupCounts[62] = 0;
            }

            Renderer.removeObject(world, GameState.currentId, true);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Each call adds the caller's period to its timeline value and 2880 to its elapsed value. Once
     * elapsed reaches 172800, only the labels are set, to Constants.maximum. From an elapsed value
     * of 0 this allows 60 advancing calls (172800 / 2880).
     */
    public static final void advanceTimer(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        if (((Integer)GameState.elapsed.get(GameState.currentId)).intValue() < 172800L) {
            TimeMap map = GameState.timeline;
            int key = GameState.currentId;
            int period = (int)(long)((Integer)GameState.periods.get(GameState.currentId)).intValue();
            int total = ((Integer)GameState.timeline.get(GameState.currentId)).intValue() + period;
            map.put(key, new Integer(total));
            // assignSchedule runs after the period is added but before the clamp below.
            assignSchedule(GameState.currentId, (int)(long)((Integer)GameState.rates.get(GameState.currentId)).intValue());
            // The comparison is done in long. A timeline above Constants.maximum is clamped down
            // to it, and the clamped value is what the labels show.
            if ((long)((Integer)GameState.timeline.get(GameState.currentId)).intValue() > Constants.maximum) {
                map = GameState.timeline;
                key = GameState.currentId;
                int limit = Constants.maximum;
                map.put(key, new Integer(limit));
            }

            setSlotLabels(GameState.currentId, (int)(long)((Integer)GameState.timeline.get(GameState.currentId)).intValue());
            map = GameState.elapsed;
            key = GameState.currentId;
            int elapsedTotal = ((Integer)GameState.elapsed.get(GameState.currentId)).intValue() + 2880;
            map.put(key, new Integer(elapsedTotal));
        } else {
            setSlotLabels(GameState.currentId, Constants.maximum);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns a type 76 object offset by (+80640, +72000) from the caller, after the object's
     * scripts have run.
     */
    public static final void layoutOffset(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(76, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.savedId) + 80640L), (int)(Coords.getY(world, GameState.savedId) + 72000L));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }
}
