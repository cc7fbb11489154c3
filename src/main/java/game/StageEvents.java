/*
 * Runs the per-object stage flow of a scene. nextStage moves an object's stage counter up by one
 * unit (2880), centers the object and sets its two text lines. endStage dispatches on that same
 * counter to per-stage handlers over the members of group 40, then either runs continueStage for
 * them or changes the scene once the finished flag is set. spawnStageEffect, createBanner and
 * spawnPair add new scene objects and place them relative to the caller or at fixed coordinates.
 * The five larger handlers share the static State slots: each points self at its id, uses other
 * for the caller while a new object is self, and restores self, targetId and list before
 * returning.
 */
package game;

import app.schedule.Constants;
import app.schedule.SpriteWorld;
import app.schedule.engine.Actions;
import app.schedule.engine.Fixed;
import app.schedule.engine.Geometry;
import app.schedule.engine.IntList;
import app.schedule.engine.IntList2;
import app.schedule.engine.Label;
import app.schedule.engine.State;
import app.schedule.engine.Trig;
import platforms.res.Strings;

// Stage handlers of the scene objects. Positions and counters are fixed-point
// values with 2880 as one unit.
// Handlers declared at the end of this class and called here:
//   onStage0(int), onStage1(int), onStage2(int), onStage3(int), onStage4(int),
//   continueStage(int), onLastStage(int), applyLayer(int, long)
public final class StageEvents {

    /**
     * Spawns one effect over object id with an image chosen by globals[12], then sets the layer.
     * State.self, targetId and list are saved and restored so the caller's context survives the
     * handlers.
     */
    public static final void spawnStageEffect(int id)
    {
        SpriteWorld scene = Game.instance.scene;
        int savedSelf = State.self;
        int savedCurrent = State.targetId;
        IntList savedList = State.list;
        // From here State.self is the object the effect belongs to; each branch moves it into
        // State.other before spawning, so the Geometry calls on other measure this object.
        State.self = id;
        // globals[12] picks the image in whole units: 2880 gives image 24, 5760 gives 41, 8640
        // gives 26, and 11520 through 28800 give 42 through 48 in order. A value of 0, one above
        // 28800, or one that is not an exact multiple of 2880 spawns nothing.
        if(State.globals[12] == 2880L)
        {
            // The effect is spawned at viewX, viewY with type 60; the setPosition call below
            // replaces that starting point.
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            // Swapping roles before Spawner.init lets init run with the new effect as self and
            // this object as other; prevSelf and prevOther undo the swap at the end of the branch.
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 24);
            // 2880 * w / 5760 is half a width, so the effect is centered horizontally on this
            // object, and its y is this object's y plus half its height. For example, x 0, width
            // 57600 and effect width 28800 give x = 0 + 28800 - 14400 = 14400.
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            // Both polar arguments are constants, so every branch gives the effect the same
            // velocity, with the Y component negated before it is passed on.
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 5760L)
        {
            // This branch and the ones after it repeat the first branch step for step and differ
            // only in the image passed to setImage.
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 41);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 8640L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 26);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 11520L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 42);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 14400L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 43);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 17280L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 44);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 20160L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 45);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 23040L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 46);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 25920L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 47);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        } else
        if(State.globals[12] == 28800L)
        {
            int created = Spawner.spawn(60, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 24, true);
            int prevSelf = State.self;
            int prevOther = State.other;
            State.other = State.self;
            State.self = created;
            Spawner.init(created);
            State.target = scene.getInstance(State.self);
            Actions.setImage(scene, State.target, 48);
            Actions.setPosition(State.target,
                    (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                    - 2880L * Geometry.width(scene, State.self) / 5760L),
                    (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) * 2880L / 5760L));
            Actions.setVelocity(State.target, (int)Trig.polarX(576000L, 360000L), -(int)Trig.polarY(576000L, 360000L));
            State.self = prevSelf;
            State.other = prevOther;
        }
        // The layer offset is 100 times the raw fixed value, e.g. globals[12] = 5760 gives
        // currentTime + 576000. The product is taken in long because 28800 * 288000 is past the int
        // range. The layer is set even when no branch above matched.
        Actions.setLayer(Constants.currentTime + (int)(State.globals[12] * 288000L / 2880L));
        // Each member of group 24 gets applyLayer with the same currentTime, and State.targetId
        // points at that member during the call.
        IntList2 group = Scene.groups[24];
        // The lock count is raised for the whole pass and lowered after it; the clamp below keeps
        // it at zero or above.
        Scene.groupLocks[24]++;
        for(int idx = 0; idx < group.size; idx++)
        {
            if(group.items[idx] != -1)
            {
                State.targetId = group.items[idx];
                applyLayer(State.targetId, Constants.currentTime);
            }
        }
        Scene.groupLocks[24]--;
        if(Scene.groupLocks[24] < 0)
            Scene.groupLocks[24] = 0;
        // Only self, targetId and list are put back here, because other was already restored
        // inside the matching branch; State.target keeps the last instance looked up in this call.
        State.self = savedSelf;
        State.targetId = savedCurrent;
        State.list = savedList;
    }

    public static final void endStage(int id)
    {
        SpriteWorld scene = Game.instance.scene;
        int savedSelf = State.self;
        int savedCurrent = State.targetId;
        IntList savedList = State.list;
        // All the map lookups below use State.self, so they all read and write this object's
        // entries.
        State.self = id;
        int changedId = State.self;
        // valueMap must hold an Integer for this id, or the unboxing throws. Event 3 fires only
        // when the stored flag changes from nonzero to 0, so a second call in a row fires nothing.
        int previousFlag = (Integer)State.valueMap.get(State.self);
        State.valueMap.put(State.self, new Integer(0));
        if(previousFlag != 0)
            Game.instance.fireEvent(3, changedId);
        // globals[18] is cleared on every call, before the stage dispatch.
        State.globals[18] = 0;
        // The stage counter picks one pass over group 40: 0 runs onStage0, 2880 runs onStage1,
        // 5760 runs createBanner then onStage2, 8640 runs onStage3, and 11520 runs onStage4. At
        // 14400 no group handler runs and the object is marked finished with 2880. Any other value
        // runs nothing.
        if(((Integer)State.stages.get(State.self)).intValue() == 0L)
        {
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onStage0(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 2880L)
        {
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onStage1(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 5760L)
        {
            // Only stage 5760 creates a banner, and it is added to the scene before the onStage2
            // pass over group 40 begins.
            createBanner(State.self);
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onStage2(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 8640L)
        {
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onStage3(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 11520L)
        {
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onStage4(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 14400L)
            State.finished.put(State.self, new Integer(2880));
        // finished is read after the dispatch, so a stage of 14400 leads to the scene change in
        // the same call. Any nonzero value, set here or earlier, takes the else branch. With
        // finished still 0, stage 2880, for example, runs the whole onStage1 pass and then a
        // continueStage pass over group 40.
        if(((Integer)State.finished.get(State.self)).intValue() == 0L)
        {
            IntList2 group = Scene.groups[40];
            Scene.groupLocks[40]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    continueStage(State.targetId);
                }
            }
            Scene.groupLocks[40]--;
            if(Scene.groupLocks[40] < 0)
                Scene.groupLocks[40] = 0;
        } else
        {
            // The scene changes to screen 2: 5760, i.e. two units converted by Fixed.toTime.
            Constants.transition = 2880;
            Game.instance.changeScene(Fixed.toTime(5760L), false, false);
        }
        State.self = savedSelf;
        State.targetId = savedCurrent;
        State.list = savedList;
    }

    public static final void nextStage(int id)
    {
        SpriteWorld scene = Game.instance.scene;
        int savedSelf = State.self;
        int savedCurrent = State.targetId;
        IntList savedList = State.list;
        State.self = id;
        // The counter moves up by exactly one unit per call, with no upper bound; 11520 becomes
        // 14400, the value at which endStage marks the object finished.
        State.stages.put(State.self, new Integer(((Integer)State.stages.get(State.self)).intValue() + 2880));
        // The position below is half the screen size minus half the object's size, plus the view
        // offset. Screen width 1382400 and object width 288000 give x = viewX + 691200 - 144000 =
        // viewX + 547200.
        State.target = scene.getInstance(State.self);
        // center the object on the screen
        Actions.setPosition(State.target, (int)(2880L * Geometry.screenWidth(Game.instance) / 5760L - 2880L * Geometry.width(scene, State.self) / 5760L + Geometry.viewX(scene)),
                (int)(2880L * Geometry.screenHeight(Game.instance) / 5760L - 2880L * Geometry.height(scene, State.self) / 5760L + Geometry.viewY(scene)));
        int changedId = State.self;
        // The flag update mirrors endStage: the flag goes to 2880, and event 3 fires only if it
        // held some other value.
        int previousFlag = (Integer)State.valueMap.get(State.self);
        State.valueMap.put(State.self, new Integer(2880));
        if(previousFlag != 2880)
            Game.instance.fireEvent(3, changedId);
        if(((Integer)State.stages.get(State.self)).intValue() == 2880L)
        {
            scene.getLines(State.self).set(0, Strings.lines[20]);
            scene.getLines(State.self).set(1, Strings.lines[19]);
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 5760L)
        {
            scene.getLines(State.self).set(0, Strings.lines[22]);
            scene.getLines(State.self).set(1, Strings.lines[21]);
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 8640L)
        {
            scene.getLines(State.self).set(0, Strings.lines[24]);
            scene.getLines(State.self).set(1, Strings.lines[23]);
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 11520L)
        {
            scene.getLines(State.self).set(0, Strings.lines[26]);
            scene.getLines(State.self).set(1, Strings.lines[25]);
        } else
        if(((Integer)State.stages.get(State.self)).intValue() == 14400L)
        {
            IntList2 group = Scene.groups[18];
            Scene.groupLocks[18]++;
            for(int idx = 0; idx < group.size; idx++)
            {
                if(group.items[idx] != -1)
                {
                    State.targetId = group.items[idx];
                    onLastStage(State.targetId);
                }
            }
            Scene.groupLocks[18]--;
            if(Scene.groupLocks[18] < 0)
                Scene.groupLocks[18] = 0;
            scene.getLines(State.self).set(0, Strings.lines[27]);
            scene.getLines(State.self).set(1, Strings.lines[28]);
        }
        State.self = savedSelf;
        State.targetId = savedCurrent;
        State.list = savedList;
    }

    public static final void createBanner(int id)
    {
        SpriteWorld scene = Game.instance.scene;
        int savedSelf = State.self;
        int savedCurrent = State.targetId;
        IntList savedList = State.list;
        State.self = id;
        // The label is built from texts[43] with the numeric arguments as given and added at the
        // view origin; scene.add returns the id used for init and placement below.
        int created = scene.add(Label.create(State.texts[43], 130, 49, 49, 66, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, null, false));
        int prevSelf = State.self;
        int prevOther = State.other;
        // State.targetId is also saved, because it points at the label during Spawner.init.
        int prevCurrent = State.targetId;
        // During Spawner.init the label is both self and targetId and the caller is other; all
        // three are put back before the outer restore.
        State.other = State.self;
        State.self = created;
        State.targetId = created;
        Spawner.init(created);
        State.target = scene.getInstance(State.self);
        // The label goes to fixed coordinates, 44 units across and 281 down, with no view offset
        // added, unlike the centering in nextStage.
        Actions.setPosition(State.target, 126720, 809280);
        State.self = prevSelf;
        State.other = prevOther;
        State.targetId = prevCurrent;
        // The inner restore returns self to this handler's id; the outer restore then returns the
        // caller's context.
        State.self = savedSelf;
        State.targetId = savedCurrent;
        State.list = savedList;
    }

    public static final void spawnPair(int id)
    {
        SpriteWorld scene = Game.instance.scene;
        int savedSelf = State.self;
        int savedCurrent = State.targetId;
        IntList savedList = State.list;
        State.self = id;
        // Both pieces are spawned with type 129 at the view origin and moved next to this object;
        // neither setPosition reads the spawn point.
        int first = Spawner.spawn(129, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 3, true);
        int prevSelf = State.self;
        int prevOther = State.other;
        State.other = State.self;
        State.self = first;
        State.target = scene.getInstance(State.self);
        // With pw as the piece's width, the first piece's left edge is this object's center minus
        // 1.25 pw, so its right edge stops a quarter width left of center. Its y is this object's
        // bottom minus 2.5 piece heights. For example, caller x 0, width 288000 and pw 57600 give
        // x = 144000 - 57600 - 14400 = 72000.
        Actions.setPosition(State.target,
                (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L - Geometry.width(scene, State.self)
                - 2880L * Geometry.width(scene, State.self) / 11520L),
                (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) - Geometry.height(scene, State.self) * 7200L / 2880L));
        // Only the first piece gets its valueMap entry set, to 2880, written directly with no
        // event fired, unlike the flag updates in endStage and nextStage.
        State.valueMap.put(State.self, new Integer(2880));
        // self and other are restored before the second spawn, so the second piece is also
        // measured against this object.
        State.self = prevSelf;
        State.other = prevOther;
        int second = Spawner.spawn(129, Geometry.viewX(scene), Geometry.viewY(scene), Integer.MAX_VALUE, false, 3, true);
        int prevSelf2 = State.self;
        int prevOther2 = State.other;
        State.other = State.self;
        State.self = second;
        State.target = scene.getInstance(State.self);
        // The second piece starts a quarter width right of center, mirroring the first. In the
        // same example x = 144000 + 28800 - 14400 = 158400, which leaves a gap of 28800, half a
        // piece width, when both pieces have the same width.
        Actions.setPosition(State.target,
                (int)(Geometry.x(scene, State.other) + 2880L * Geometry.width(scene, State.other) / 5760L
                + 2880L * Geometry.width(scene, State.self) / 5760L - 2880L * Geometry.width(scene, State.self) / 11520L),
                (int)(Geometry.y(scene, State.other) + Geometry.height(scene, State.other) - Geometry.height(scene, State.self) * 7200L / 2880L));
        scene.getLines(State.self).set(0, Strings.lines[29]);
        State.self = prevSelf2;
        State.other = prevOther2;
        State.self = savedSelf;
        State.targetId = savedCurrent;
        State.list = savedList;
    }

    // The group 24 labels take the time, as Achievements.setLabels writes them after the same
    // time call in the other stage handlers.
    public static final void applyLayer(int id, long time)
    {
        // The time is passed through unchanged; in this class the only caller is spawnStageEffect,
        // with Constants.currentTime.
        app.schedule.Achievements.setLabels(id, time);
    }

    // Stages 0 to 4 build the day part of that stage for each group 40 member.
    public static final void onStage0(int id)
    {
        // Each of these handlers passes the stage value that endStage matched to choose it: 0
        // here, then 2880, 5760, 8640 and 11520 for onStage1 to onStage4.
        app.schedule.Achievements.dispatchByStage(id, 0L);
    }

    public static final void onStage1(int id)
    {
        app.schedule.Achievements.dispatchByStage(id, 2880L);
    }

    public static final void onStage2(int id)
    {
        app.schedule.Achievements.dispatchByStage(id, 5760L);
    }

    public static final void onStage3(int id)
    {
        app.schedule.Achievements.dispatchByStage(id, 8640L);
    }

    public static final void onStage4(int id)
    {
        app.schedule.Achievements.dispatchByStage(id, 11520L);
    }

    // The last stage counts for each group 18 member, as advanceStage's group 18 pass does.
    public static final void onLastStage(int id)
    {
        // Forwards the id with no stage value; in this class only nextStage calls it, when the
        // counter reaches 14400.
        app.schedule.Achievements.grantNoMoreTotems(id);
    }

    // Nothing here shows what a group 40 member does to go on with its stage.
    public static final void continueStage(int id)
    {
    }
}
