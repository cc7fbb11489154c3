package app.schedule;

import app.schedule.runtime.Actions;
import app.schedule.runtime.Calc;
import app.schedule.runtime.IntList;
import app.schedule.runtime.IntList2;

import static app.schedule.runtime.Globals.alertMap;
import static app.schedule.runtime.Globals.attachedList;
import static app.schedule.runtime.Globals.childList;
import static app.schedule.runtime.Globals.currentGroup;
import static app.schedule.runtime.Globals.currentId;
import static app.schedule.runtime.Globals.currentSlot;
import static app.schedule.runtime.Globals.firstStage;
import static app.schedule.runtime.Globals.holdCounter;
import static app.schedule.runtime.Globals.linkTimer;
import static app.schedule.runtime.Globals.parentId;
import static app.schedule.runtime.Globals.secondStage;
import static app.schedule.runtime.Globals.sprite;
import static app.schedule.runtime.Globals.state;
import static app.schedule.runtime.Globals.timerA;
import static app.schedule.runtime.Globals.timerB;

public final class Achievements {

    private SpriteWorld world;
    private MainApp session;



    public static final void scheduleUpdate(int objId)
    {
        // Sets up the object's cooldown, then starts effect 11 on its sprite.

        SpriteWorld world = MainApp.instance.world;
        // Every method saves and restores currentId, currentSlot and currentGroup, because callees
        // overwrite these shared globals.
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;
        // setupCooldown restores the globals itself, so currentId is still objId when the sprite
        // is fetched.
        setupCooldown(currentId);


        //--- sprite ---

        sprite = world.getSprite(currentId);

        Actions.playEffect(11, currentId, sprite.key, 25_000, true);
        //--- restore globals ---

        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void setupCooldown(int objId)
    {
        // Arms the first free timer; once both are armed, a random offset is used instead.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;
        // Only one timer is armed per call. timerA is preferred, with offset 2880, then timerB
        // with offset 5760. Once both are non-zero, neither timer changes and only the random
        // offset is applied.
        if( ((Integer) timerA.get(currentId)) == 0 )
        {
            timerA.put(currentId,2880);
            selectOffsetBranch(currentId, 2880L);
        }
        else if( ((Integer) timerB.get(currentId)) == 0 )
        {
            timerB.put(currentId,2880);
            selectOffsetBranch(currentId, 5760L);
        }
        else {
            // The long result is truncated to int by the cast.
            int rand = (int) ((long) Calc.randomBetween(0, 2880L, 11520L) + Calc.randomOffset(0));
            selectOffsetBranch(currentId, rand);
        }

        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void scheduleMediumTick(int objId)
    {
        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        //--- sprite ---

        sprite = world.getSprite(currentId);

        // The medium and long ticks both use rate 50. Only the short tick differs, with rate 3.
        Actions.setRate(world, sprite, 50);


        //--- restore globals ---

        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void scheduleShortTick(int objId)
    {
        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        //--- sprite ---

        sprite = world.getSprite(currentId);

        Actions.setRate(world, sprite, 3);


        //--- restore globals ---

        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void scheduleLongTick(int objId)
    {
        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        //--- sprite ---

        sprite = world.getSprite(currentId);

        Actions.setRate(world, sprite, 50);


        //--- restore globals ---

        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void resetStaleTimers(int objId)
    {
        // For each armed timer with no hold, resets every member of group 18.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;
        int count, groupId, slot;

        // Each slot is passed value 0, so adjustWaitCounter clears state[11]. The repetition per
        // slot changes nothing beyond the first clear.
        if ( ((Integer) timerB.get(currentId)) == 2880
                && (((Integer) holdCounter.get(currentId)) == 0  )
        )
        {
            groupId = 18;
            IntList2 groupSlots = SpriteWorld.groups[groupId];

            // The group's count is raised for the length of the walk and lowered after it. It is
            // clamped so it never goes below 0. Entries of -1 are empty and skipped.
            SpriteWorld.groupCounts[groupId]++;
            for (count = 0; count < groupSlots.size; count ++) {
                slot = groupSlots.values[count];
                if (slot == -1) {
                    continue;
                }

                //--- next task ---
                currentSlot = slot;
                adjustWaitCounter(currentSlot, 0);
            }
            SpriteWorld.groupCounts[groupId]--;
            if( SpriteWorld.groupCounts[groupId] < 0) {
                SpriteWorld.groupCounts[groupId] = 0;
            }
        }
        // This check runs after the timerB block and independently of it, so both blocks can run
        // in one call.
        if ( ((Integer) timerA.get(currentId)) == 2880
                && (((Integer) holdCounter.get(currentId)) == 0  )

        )
        {
            groupId = 18;
            IntList2 groupSlots = SpriteWorld.groups[groupId];

            SpriteWorld.groupCounts[groupId]++;
            for (count = 0; count < groupSlots.size; count ++) {
                slot = groupSlots.values[count];
                if (slot == -1) {
                    continue;
                }

                //--- next task ---
                currentSlot = slot;
                adjustCooldown(currentSlot, 0);
            }
            SpriteWorld.groupCounts[groupId]--;
            if( SpriteWorld.groupCounts[groupId] < 0) {
                SpriteWorld.groupCounts[groupId] = 0;
            }
        }
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void handleTimerExpiry(int objId, long value)
    {
        // 2880: spawns archetype 58 as a child and marks group 22; 0: removes all children and clears group 22.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        int savedGroup, count, groupId, slot;

        // The linkTimer check uses the calling object. The group loop below sets linkTimer to 2880
        // for every member of group 22, so a repeat call on a member spawns nothing until value 0
        // clears it again.
        if( value == 2880
                && (((Integer) linkTimer.get(currentId)) == 0
        ) )
        {
            //embed sub object
            int createdId, objectArchetype, x, y;

            objectArchetype = 58;
            x = Calc.viewX(world);
            y = Calc.viewY(world);

            // The object is created at the view origin and moved to its real position further
            // down, once its size is known.
            createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                    , false, 11, true);

            int prevId = currentId;
            int savedParent = parentId;
            // From here on the new object is currentId and its creator is parentId. Both are
            // restored after the child list is updated.
            parentId = currentId;
            currentId = createdId;


            groupId = 22;
            IntList2 groupSlots = SpriteWorld.groups[groupId];

            SpriteWorld.groupCounts[groupId]++;
            for (count = 0; count < groupSlots.size; count ++) {
                slot = groupSlots.values[count];
                if (slot == -1) {
                    continue;
                }

                //--- next task ---
                currentSlot = slot;
                linkTimer.put(currentSlot,2880);
            }
            SpriteWorld.groupCounts[groupId]--;
            if( SpriteWorld.groupCounts[groupId] < 0) {
                SpriteWorld.groupCounts[groupId] = 0;
            }



            //--- sprite ---
            sprite = world.getSprite(currentId);

            // Products are taken in long before dividing, so small sizes keep their precision.
            // With value 2880, x is -(width / 3) - 28800 and y is parentY + height / 4. For
            // example, width 900 gives x = -29100.
            Actions.setPosition(sprite, (int) (0L - ((value) * (Calc.objectWidth(world, currentId)) / 8640L) - 28800L),
                    (int) (Calc.objectY(world, parentId) + (((value) * (Calc.objectHeight(world, currentId))) / 11520L)) );

            Actions.setLifetime(world, sprite, 2592000, false);

            Actions.setLayer(world, sprite, 11, true);


            // copy the parent's child list before changing it while it is shared
            IntList list = (IntList) childList.get(parentId);
            // Only a non-empty list is cloned. An empty list gets the new child added in place.
            if (list.count > 0) {
                childList.put(parentId, list.clone());
                list = (IntList) childList.get(parentId);
            }
            list.add(currentId);

            //--- restore globals ---

            currentId = prevId;
            parentId = savedParent;

        }
        else if( value == 0
        )
        {

            savedGroup = currentSlot;

            // Only occupied capacity slots are visited, between beginIteration and endIteration,
            // and each child is removed. Values other than 2880 and 0 leave everything unchanged.
            IntList list = (IntList) childList.get(currentId);
            list.beginIteration();
            for (count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    Actions.removeObject(world, currentSlot, true);
                }
            }
            list.endIteration();

            currentSlot = savedGroup;


            groupId = 22;
            IntList2 groupSlots = SpriteWorld.groups[groupId];

            SpriteWorld.groupCounts[groupId]++;
            for (count = 0; count < groupSlots.size; count ++) {
                slot = groupSlots.values[count];
                if (slot == -1) {
                    continue;
                }

                //--- next task ---
                currentSlot = slot;
                linkTimer.put(currentSlot,0);
            }
            SpriteWorld.groupCounts[groupId]--;
            if( SpriteWorld.groupCounts[groupId] < 0) {
                SpriteWorld.groupCounts[groupId] = 0;
            }



        }
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void rebuildLayout(int objId, long value2, long value)
    {
        // Spawns archetypes 42, 41, 43 and 44, each one nested under the one before, and places them relative to their parent.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;


        int createdId, objectArchetype, x, y;
        int prevId, savedParent, prevId2, savedParent2, prevId3, savedParent3, prevId4, savedParent4;


        objectArchetype = 42;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        // Each spawn saves currentId and parentId, then makes the new object current with the
        // previous current object as its parent. Restores must run in the reverse order of these
        // saves.
        prevId = currentId;
        savedParent = parentId;
        parentId = currentId;
        currentId = createdId;
        //run script
        SceneLoader.runObjectScripts( createdId);

        // The long arguments are narrowed to int, so values outside int range are truncated.
        moveToPair(currentId, (int) value2, (int) value);


        objectArchetype = 41;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        prevId2 = currentId;
        savedParent2 = parentId;
        parentId = currentId;
        currentId = createdId;

        SceneLoader.runObjectScripts( createdId);



        int pointer = currentId;

        scheduleRange(pointer,
                (int) (Calc.objectX(world, parentId) + 1656000L), (int) (Calc.objectY(world, parentId) + 11520L));

        // Restoring here makes archetype 43 a sibling of 41 under the object from archetype 42,
        // not a child of 41. Archetype 44 is then nested under 43, because 43's globals stay in
        // place until the unwinding below.
        currentId = prevId2;
        parentId = savedParent2;


        objectArchetype = 43;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 8, true);

        prevId3 = currentId;
        savedParent3 = parentId;
        parentId = currentId;
        currentId = createdId;

        SceneLoader.runObjectScripts( createdId);




        sprite = world.getSprite(currentId);

        Actions.setPosition(sprite, (int) (Calc.objectX(world, parentId) + 691200L)
                ,(int)( Calc.objectY(world, parentId) - 443520L));


        objectArchetype = 44;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 9, true);

        prevId4 = currentId;
        savedParent4 = parentId;
        parentId = currentId;
        currentId = createdId;

        SceneLoader.runObjectScripts( createdId);




        sprite = world.getSprite(currentId);

        Actions.setPosition(sprite, (int) (Calc.objectX(world, parentId) + 400320L)
                ,(int)(Calc.objectY(world, parentId) + 218880L));




        // Unwinding runs from the innermost spawn outward, ending with the caller's own currentId
        // and parentId.
        currentId = prevId4;
        parentId = savedParent4;




        currentId = prevId3;
        parentId = savedParent3;



        currentId = prevId;
        parentId = savedParent;

        //---*
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;

    }
    public static final void repositionIfDue(int objId, long value, long value3, long value2)
    {
        // When timerA matches the given value, moves the sprite back by half its size, shows it and starts effect 16.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        //--- sprite ---

        long timerCur;


        timerCur = ((Integer) timerA.get(currentId));
        // Nothing happens unless timerA equals value exactly.
        if( (timerCur) == value
        )
        {
            sprite = world.getSprite(currentId);

            // Evaluated left to right, 2880L * size / 5760L is half the size. For example, width
            // 100 moves x back by 50 from value3. value3 is the x coordinate and value2 is the y
            // coordinate.
            Actions.setPosition(sprite, (int) (value3 - 2880L * Calc.objectWidth(world, currentId) / 5760L),
                    (int) (value2 - 2880L * Calc.objectHeight(world, currentId) / 5760L)
            );
            Actions.setVisible(sprite, true);

            Actions.playEffect(16, currentId, sprite.key, 20 * 80, false);
        }
        //---*
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void clearQueuedSlots(int objId)
    {
        // When state[8] is clear and state[5] is set, resets the object and every entry of its three lists,
        // then sets their opacity from state[7].

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        //--- sprite ---
        if (!( (state[8] != 0) )
                && (state[5] == 2880)
        ) {
            // This runs only when state[8] is 0 and state[5] is exactly 2880.
            sprite = world.getSprite(currentId);

            Actions.setFrame(sprite, 0);
            Actions.setOpacity(sprite, 0);
            // Each list walk reuses currentSlot as its cursor, so the outer value is parked here
            // and put back after the loop.
            int savedGroup = currentSlot;
            IntList list = (IntList) attachedList.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setFrame(sprite, 0);
                    Actions.setOpacity(sprite, 0);
                }
            }
            list.endIteration();


            currentSlot = savedGroup;

            savedGroup = currentSlot;
            list = (IntList) timerB.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setFrame(sprite, 0);
                    Actions.setOpacity(sprite, 0);
                }
            }
            list.endIteration();


            currentSlot = savedGroup;

            savedGroup = currentSlot;
            list = (IntList) childList.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setFrame(sprite, 0);
                    Actions.setOpacity(sprite, 0);
                }
            }
            list.endIteration();


            currentSlot = savedGroup;

            sprite = world.getSprite(currentId);

            // Opacity is state[7] * 5, computed in long before the cast. For example, state[7]
            // 2880 gives 14400. Every sprite is first reset to frame 0 and opacity 0, and only
            // then given this opacity.
            Actions.setOpacity(sprite,  (int)(0 + ((long)(state[7]) * 14400/ 2880)));
            savedGroup = currentSlot;
            list = (IntList) attachedList.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setOpacity(sprite,  (int)(0 + ((long)(state[7]) * 14400/ 2880)));
                }
            }
            list.endIteration();


            currentSlot = savedGroup;


            savedGroup = currentSlot;
            list = (IntList) timerB.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setOpacity(sprite,  (int)(0 + ((long)(state[7]) * 14400/ 2880)));
                }
            }
            list.endIteration();


            currentSlot = savedGroup;


            savedGroup = currentSlot;
            list = (IntList) childList.get(currentId);
            list.beginIteration();
            for (int count = 0; count < list.capacity(); count ++) {
                if (list.isOccupied(count) == true) {
                    currentSlot = list.get(count);
                    sprite = world.getSprite(currentSlot);
                    Actions.setOpacity(sprite,  (int)(0 + ((long)(state[7]) * 14400/ 2880)));
                }
            }
            list.endIteration();


            currentSlot = savedGroup;

        }


        //---*
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void adjustCounter(int objId, long value)
    {
        // A positive value is added to state[4]; any other value replaces it.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        // Zero and negative values replace state[4] rather than adding to it, so 0 resets the
        // counter. The addition is int and wraps on overflow.
        if( (value) > 0 )
        {
            state[4] = ((int)(value)) + state[4];
        }
        else {
            state[4] = (int) value;
        }


        //---* restore
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void scheduleLayoutBatch(int objId, long value2, long value)
    {
        // Spawns archetypes 117, 115, 116, 115, 104 and 105 and places them relative to their parent.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        int createdId, objectArchetype, x, y;
        int prevId, savedParent, prevId2, savedParent2, prevId3, savedParent3, prevId4, savedParent4,
                prevId5, savedParent5, prevId6, savedParent6;



        objectArchetype = 117;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        // Same nesting pattern as rebuildLayout: each spawn becomes current and the previous
        // current object becomes its parent.
        prevId = currentId;
        savedParent = parentId;
        parentId = currentId;
        currentId = createdId;
        //run script
        SceneLoader.runObjectScripts( createdId);

        placePosition(currentId, (int) value2, (int) value);


        objectArchetype = 115;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        prevId2 = currentId;
        savedParent2 = parentId;
        parentId = currentId;
        currentId = createdId;

        SceneLoader.runObjectScripts( createdId);

        // The first copy of 115 is placed at the parent's x, 43200 below it. The second copy below
        // is 1656000 to the right and faces direction 2.
        alignTo(currentId, Calc.objectX(world, parentId),
                (int) (Calc.objectY(world, parentId) + 43200L));

        currentId = prevId2;
        parentId = savedParent2;


        objectArchetype = 116;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        prevId3 = currentId;
        savedParent3 = parentId;
        parentId = currentId;
        currentId = createdId;

        SceneLoader.runObjectScripts( createdId);

        moveTo(currentId, (int) (Calc.objectX(world, parentId) + 835200L),
                (int) (Calc.objectY(world, parentId) + 34560L));

        currentId = prevId3;
        parentId = savedParent3;


        objectArchetype = 115;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 3, true);

        prevId4 = currentId;
        savedParent4 = parentId;
        parentId = currentId;
        currentId = createdId;
        //run script
        SceneLoader.runObjectScripts( createdId);

        alignTo(currentId,
                (int) (Calc.objectX(world, parentId) + 1656000L),
                (int) (Calc.objectY(world, parentId) + 25920L));
        sprite = world.getSprite(currentId);
        Actions.setDirection(sprite, 2, false);

        currentId = prevId4;
        parentId = savedParent4;


        objectArchetype = 104;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 8, true);

        prevId5 = currentId;
        savedParent5 = parentId;
        parentId = currentId;
        currentId = createdId;
        //run script
        SceneLoader.runObjectScripts( createdId);

        sprite = world.getSprite(currentId);

        // Because currentId and parentId were not restored after archetype 104, the object from
        // 105 created next is nested under 104. Archetypes 115, 116, 115 and 104 all sit under the
        // object from 117.
        Actions.setPosition(sprite, (int) (Calc.objectX(world, parentId) + 1296000L),
                (int) (Calc.objectY(world, parentId) - 694080L));

        objectArchetype = 105;
        x = Calc.viewX(world);
        y = Calc.viewY(world);

        createdId = SceneLoader.createObject(objectArchetype, x, y, Integer.MAX_VALUE
                , false, 9, true);

        prevId6 = currentId;
        savedParent6 = parentId;
        parentId = currentId;
        currentId = createdId;
        //run script
        SceneLoader.runObjectScripts( createdId);

        sprite = world.getSprite(currentId);

        Actions.setPosition(sprite, (int) (Calc.objectX(world, parentId) + 624960L),
                (int) (Calc.objectY(world, parentId) + 342720L));

        currentId = prevId6;
        parentId = savedParent6;

        currentId = prevId5;
        parentId = savedParent5;

        currentId = prevId;
        parentId = savedParent;


        //---*
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void updateAlertState(int objId)
    {
        // When state[8] and state[1] are clear and state[2] or state[17] is set, arms the first free stage
        // and raises the counter; when state[8] is set, flags the object in alertMap.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;


        if( !(state[8] != 0)
                && !(state[1] != 0)
                && (state[2] == 2880
                ||
                (state[17] == 2880
                ))
        )
        {
            // The first stage is taken only while state[4] is at most 11520. Each stage adds 2880
            // through adjustCounter, so 11520 becomes 14400. At most one stage is armed per call,
            // and once both are set nothing changes.
            if( (((Integer) firstStage.get(currentId)) == 0 )
                    && ((state[4]) <= 11520) )
            {
                firstStage.put(currentId,2880);
                adjustCounter(currentId, 2880);
                refreshStatus(currentId);
            }

            else if( ((Integer) secondStage.get(currentId)) == 0 )
            {
                secondStage.put(currentId,2880);
                adjustCounter(currentId, 2880);
                refreshStatus(currentId);
            }

        }
        else if ((state[8]) == 2880)
        {
            alertMap.put(currentId,2880);
        }
        //---* restore
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }
    public static final void adjustWaitCounter(int objId, long value)
    {
        // A positive value raises state[11] by 2880 while it is below 28800; any other value clears it.

        SpriteWorld world = MainApp.instance.world;
        int savedId = currentId;
        int savedSlot = currentSlot;
        IntList2 savedSlots = currentGroup;
        currentId = objId;

        if ((value) > 0
        )
        {

            // 10 * 60 * 48 = 28800. From 0 the counter reaches the cap after 10 raises. A start
            // that is not a multiple of 2880, such as 27000, overshoots to 29880.
            if( state[11] < (10 * 60 * 48))
            {
                state[11] = (state[11] + 2880);
            }

        }
        else {
            state[11] = 0;
        }




        //---* restore
        currentId = savedId;
        currentSlot = savedSlot;
        currentGroup = savedSlots;
    }

}
