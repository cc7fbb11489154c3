package app.schedule;

import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.Renderer;
import app.schedule.engine.ScheduledEvent;

/**
 * Static helpers that each act on one object id. Each one puts the id into GameState.currentId,
 * then restores currentId, targetId and currentGroup before returning, so the caller's own context
 * survives the call. Any new step must go before that restore.
 */
public final class Achievements {
    private SpriteWorld world;

    public static final void cycleStage(int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        final int current = GameState.currentId;
        final int intValue = (int)GameState.stageVar.get(GameState.currentId);
        // Steps the stored stage by 2880 within 8640: 0 becomes 2880, 2880 becomes 5760, and 5760
        // becomes 0. A negative stored value keeps its sign under Java's remainder, so -5760
        // becomes -2880.
        final int intValue2 = (int)((2880L + (int)GameState.stageVar.get(GameState.currentId)) % 8640L);
        GameState.stageVar.set(GameState.currentId, (int)intValue2);
        // Event 4 is posted only when the stored stage actually changed.
        if (intValue != intValue2) {
            MainApp.Host.postEvent(4, current);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void startTimer(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.linkVar.set(GameState.currentId, (int)2880);
        // The long value is cut to int when stored.
        GameState.timerVar.set(GameState.currentId, (int)value);
        GameState.startTimeVar.set(GameState.currentId, Coords.currentTime(MainApp.Host));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void placeAndActivate(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)y);
        // onPlaced runs after the move. placeAt makes the same move without calling it.
        onPlaced(GameState.currentId);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void shiftRight(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.shiftX(GameState.sprite, 86400);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void setLabels(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Both label lines get the same converted value.
        world.getLabels(GameState.currentId).setLine(0, Integer.toString(MathUtil.toUnits(value)));
        world.getLabels(GameState.currentId).setLine(1, Integer.toString(MathUtil.toUnits(value)));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void placeAt(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)y);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void retreatIfIdle(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Runs only while flags[1] is 0, which resetFlags sets. The shift of -129600 is one and a
        // half times shiftRight's 86400.
        if (GameState.flags[1] == 0L) {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftX(GameState.sprite, -129600);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void advanceStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Runs only when the object's stage equals the given one; otherwise nothing changes.
        if ((int)GameState.stageVar.get(GameState.currentId) == stage) {
            // targetId is saved around each walk because every pass overwrites it.
            final int target2 = GameState.targetId;
            final ScheduledEvent list = (ScheduledEvent)GameState.childrenVar.get(GameState.currentId);
            list.beginIteration();
            for (int j = 0; j < list.size(); ++j) {
                if (list.isSet(j)) {
                    GameState.targetId = list.get(j);
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            list.endIteration();
            GameState.targetId = target2;
            final int target3 = GameState.targetId;
            final ScheduledEvent list2 = (ScheduledEvent)GameState.linkVar.get(GameState.currentId);
            list2.beginIteration();
            for (int k = 0; k < list2.size(); ++k) {
                if (list2.isSet(k)) {
                    GameState.targetId = list2.get(k);
                    buildEvening(GameState.targetId);
                }
            }
            list2.endIteration();
            GameState.targetId = target3;
            // Group 18's count is raised while the group is walked and lowered afterwards, and it
            // is never left below zero. The same bracket wraps every group walk in this class.
            final IntList2 list3 = SpriteWorld.groups[18];
            final int[] groupCounts = SpriteWorld.groupCounts;
            final int groupIndex = 18;
            ++groupCounts[groupIndex];
            for (int l = 0; l < list3.count; ++l) {
                // -1 marks an empty slot and is skipped.
                if (list3.items[l] != -1) {
                    GameState.targetId = list3.items[l];
                    adjustCooldown(GameState.targetId, 2880L);
                }
            }
            final int[] groupCounts2 = SpriteWorld.groupCounts;
            final int groupIndex2 = 18;
            --groupCounts2[groupIndex2];
            if (SpriteWorld.groupCounts[18] < 0) {
                SpriteWorld.groupCounts[18] = 0;
            }
            // resetFlags sets flags[17] to 2880, which skips this pass until something sets the
            // flag back to 0.
            if (GameState.flags[17] == 0L) {
                final IntList2 list4 = SpriteWorld.groups[18];
                final int[] groupCounts3 = SpriteWorld.groupCounts;
                final int groupIndex3 = 18;
                ++groupCounts3[groupIndex3];
                for (int m = 0; m < list4.count; ++m) {
                    if (list4.items[m] != -1) {
                        GameState.targetId = list4.items[m];
                        grantNoMoreTotems(GameState.targetId);
                    }
                }
                final int[] groupCounts4 = SpriteWorld.groupCounts;
                final int groupIndex4 = 18;
                --groupCounts4[groupIndex4];
                if (SpriteWorld.groupCounts[18] < 0) {
                    SpriteWorld.groupCounts[18] = 0;
                }
            }
            // Runs only after the children are removed, the linked objects are rebuilt and group
            // 18 is processed.
            drawDayPart(GameState.currentId);
            Renderer.triggerEvent(0, 124, 0, false);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnPair(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.counterVar.set(GameState.currentId, (int)((int)GameState.counterVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObjectWithFlags(124, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        // Saved before the spawned objects take over currentId and parentId, and put back in
        // reverse order at the end.
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        // the spawned object becomes current, its creator the parent
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        placeAt(GameState.currentId, (int)x, (int)y);
        initSpawned(GameState.currentId);
        // The spawned object copies, through parentId, the creator's counter that was just raised
        // by 2880.
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.counterVar.get(GameState.parentId));
        final int created2 = SceneLoader.createObjectWithFlags(63, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // Object 63's parent is object 124, so its stage below is copied from that object, not
        // from the caller.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Placed from the x and y passed in, not from object 124. For example, x 0 and y 0 put it
        // at 345600, 34560.
        Renderer.setPosition(GameState.sprite, (int)(345600L + x), (int)(34560L + y));
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.stageVar.get(GameState.parentId));
        GameState.counterVar.set(GameState.currentId, (int)x);
        GameState.counterVar.set(GameState.currentId, (int)y);
        GameState.currentId = current3;
        GameState.parentId = parent2;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void resetFlags(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // flags[1] at 0 lets retreatIfIdle move sprites, and flags[17] at 2880 stops advanceStage
        // from running grantNoMoreTotems.
        GameState.flags[1] = 0;
        GameState.flags[17] = 2880;
        GameState.flags[18] = 2880;
        GameState.flags[8] = 0;
        GameState.flags[4] = 0;
        GameState.flags[11] = 0;
        GameState.flags[12] = 0;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void clearLinkedAtStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        if ((int)GameState.stageVar.get(GameState.currentId) == stage) {
            final int target2 = GameState.targetId;
            final ScheduledEvent list = (ScheduledEvent)GameState.linkVar.get(GameState.currentId);
            list.beginIteration();
            for (int j = 0; j < list.size(); ++j) {
                if (list.isSet(j)) {
                    GameState.targetId = list.get(j);
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            list.endIteration();
            GameState.targetId = target2;
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnStageObjects(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Raised by 2880 before spawning so that object 62 copies the new value.
        GameState.stageVar.set(GameState.currentId, (int)((int)GameState.stageVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObject(62, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.stageVar.get(GameState.parentId));
        updateIfMatch(GameState.currentId, (int)(int)GameState.stageVar.get(GameState.currentId), (int)x, (int)y);
        final int created2 = SceneLoader.createObjectWithFlags(83, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // The parent is now object 62, so object 83 is placed 28800 in x and 5760 in y from
        // wherever updateIfMatch left object 62.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.objectX(world, GameState.parentId) + 28800L), (int)(Coords.objectY(world, GameState.parentId) + 5760L));
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.stageVar.get(GameState.parentId));
        GameState.currentId = current3;
        GameState.parentId = parent2;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void clearGroupForMode(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // flags[16] picks the group to clear: 0 clears group 45, 5760 clears group 130, and any
        // other value clears nothing.
        if (GameState.flags[16] == 0L) {
            final IntList2 list = SpriteWorld.groups[45];
            final int[] groupCounts = SpriteWorld.groupCounts;
            final int groupIndex = 45;
            ++groupCounts[groupIndex];
            for (int j = 0; j < list.count; ++j) {
                if (list.items[j] != -1) {
                    GameState.targetId = list.items[j];
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            final int[] groupCounts2 = SpriteWorld.groupCounts;
            final int groupIndex2 = 45;
            --groupCounts2[groupIndex2];
            if (SpriteWorld.groupCounts[45] < 0) {
                SpriteWorld.groupCounts[45] = 0;
            }
        }
        else if (GameState.flags[16] == 5760L) {
            final IntList2 list2 = SpriteWorld.groups[130];
            final int[] groupCounts3 = SpriteWorld.groupCounts;
            final int groupIndex3 = 130;
            ++groupCounts3[groupIndex3];
            for (int k = 0; k < list2.count; ++k) {
                if (list2.items[k] != -1) {
                    GameState.targetId = list2.items[k];
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            final int[] groupCounts4 = SpriteWorld.groupCounts;
            final int groupIndex4 = 130;
            --groupCounts4[groupIndex4];
            if (SpriteWorld.groupCounts[130] < 0) {
                SpriteWorld.groupCounts[130] = 0;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void flipAndAnnounce(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Stage 2880 shifts the sprite by -86400 in x and +57600 in y, and any other stage applies
        // the opposite shifts. Calls made at alternating stages therefore return it to where it
        // started.
        if ((int)GameState.stageVar.get(GameState.currentId) == 2880L) {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftX(GameState.sprite, -86400);
            Renderer.shiftY(GameState.sprite, 57600);
        }
        else {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftY(GameState.sprite, -57600);
            Renderer.shiftX(GameState.sprite, 86400);
        }
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.showPopup(10, GameState.currentId, GameState.sprite.anchor, 370, true);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnTriple(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Raised by 2880 before spawning, because object 61 copies the new value as its stage.
        GameState.linkVar.set(GameState.currentId, (int)((int)GameState.linkVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObject(61, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(144000L + x), (int)y);
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.linkVar.get(GameState.parentId));
        final int created2 = SceneLoader.createObject(123, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // Object 123 is created with object 61 as its parent and is added to 61's childrenVar list
        // below, so advanceStage run on 61 removes it.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)(224640L + y));
        // copy the list before changing it while it is being iterated
        ScheduledEvent list;
        if ((list = (ScheduledEvent)GameState.childrenVar.get(GameState.parentId)).iterating > 0) {
            GameState.childrenVar.set(GameState.parentId, list.clone());
            list = (ScheduledEvent)GameState.childrenVar.get(GameState.parentId);
        }
        list.add(GameState.currentId);
        GameState.currentId = current3;
        GameState.parentId = parent2;
        // The parent is back to object 61, not 123. Object 73 is therefore placed 40320 in x and
        // 77760 in y from object 61 and takes 61's stage.
        final int created3 = SceneLoader.createObjectWithFlags(73, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current4 = GameState.currentId;
        final int parent3 = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created3;
        SceneLoader.runObjectScripts(created3);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.objectX(world, GameState.parentId) + 40320L), (int)(Coords.objectY(world, GameState.parentId) + 77760L));
        GameState.stageVar.set(GameState.currentId, (int)(int)GameState.stageVar.get(GameState.parentId));
        GameState.currentId = current4;
        GameState.parentId = parent3;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnMarker(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        SceneLoader.runObjectScripts(SceneLoader.createObject(128, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void dispatchByStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // buildSunsetOffset runs first, for every stage. A stage other than 2880, 5760, 8640 or
        // 11520 gets only this call and the new modeVar.
        buildSunsetOffset(GameState.currentId, (int)stage);
        // modeVar picks the offset passed to the builder below: 0 gives 0, 2880 gives -288000, and
        // any other value gives 288000.
        GameState.modeVar.set(GameState.currentId, (int)((long)Coords.randomBetween(0, 0L, 5760L) + Coords.baseOffset(0)));
        if (stage == 2880L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                drawMoonPositions(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                drawMoonPositions(GameState.currentId, -288000L);
            }
            else {
                drawMoonPositions(GameState.currentId, 288000L);
            }
        }
        else if (stage == 5760L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                buildPhaseTwoAt(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                buildPhaseTwoAt(GameState.currentId, -288000L);
            }
            else {
                buildPhaseTwoAt(GameState.currentId, 288000L);
            }
        }
        else if (stage == 8640L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                drawEclipses(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                drawEclipses(GameState.currentId, -288000L);
            }
            else {
                drawEclipses(GameState.currentId, 288000L);
            }
        }
        else if (stage == 11520L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                buildPhaseFourAt(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                buildPhaseFourAt(GameState.currentId, -288000L);
            }
            else {
                buildPhaseFourAt(GameState.currentId, 288000L);
            }
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void finishOrShowCountdown(final int id, final long amount, final long extra) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        final IntList2 list = SpriteWorld.groups[141];
        final int[] groupCounts = SpriteWorld.groupCounts;
        final int groupIndex = 141;
        ++groupCounts[groupIndex];
        // Every object in group 141 is checked against amount before the transition or the popup.
        for (int i = 0; i < list.count; ++i) {
            if (list.items[i] != -1) {
                GameState.targetId = list.items[i];
                showIfBelowLimit(GameState.targetId, (int)amount);
            }
        }
        final int[] groupCounts2 = SpriteWorld.groupCounts;
        final int groupIndex2 = 141;
        --groupCounts2[groupIndex2];
        if (SpriteWorld.groupCounts[141] < 0) {
            SpriteWorld.groupCounts[141] = 0;
        }
        // The transition happens only when amount is 288000 and either 2880000 has passed since
        // the time held in counterVar or Constants.mode is 0.
        if (amount == 288000L && ((long)Coords.currentTime(MainApp.Host) - (int)GameState.counterVar.get(GameState.currentId) >= 2880000L || Constants.mode == 0L)) {
            MainApp.Host.transition(MathUtil.toUnits(5760L), false, false);
        }
        else {
            // Shows the time left. With 2000000 elapsed it passes toUnits(880000). With any other
            // amount and more than 2880000 elapsed, the value passed is negative.
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.showPopup(14, GameState.currentId, GameState.sprite.anchor, MathUtil.toUnits(2880000L - ((long)Coords.currentTime(MainApp.Host) - (int)GameState.counterVar.get(GameState.currentId))), false);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }
}
