package app.schedule;

import app.schedule.a.Coords;
import app.schedule.a.GameState;
import app.schedule.a.IntList2;
import app.schedule.a.MathUtil2;
import app.schedule.a.Renderer;

public final class Achievements {
    /**
     * Creates five objects placed within fixed bounds, then an anchor object and four objects
     * offset from it. The caller's currentId, slotId and savedStack are restored on return.
     */
    public static final void drawBodies(int spriteSlot) {
        SpriteWorld sw = MainApp.host.world;
        // The caller's object context is saved here and restored before returning.
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        int depth = Integer.MAX_VALUE;
        int id = SceneLoader.instance.createObject(65, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        int cur = GameState.currentId;
        int saved = GameState.savedId;
        // The new object becomes current; its creator stays reachable through savedId.
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        // The sum is computed in long and then narrowed to int.
        int placeX = (int)((long)Coords.clampX(0, 288L * 1000, 2304L * 1000) + Coords.offsetX(0));
        int placeY = (int)((long)Coords.clampX(0, -288L * 1000, Coords.dayLength(MainApp.host)) + Coords.offsetX(0));
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.currentId = cur; GameState.savedId = saved;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(65, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        int prevId2 = GameState.currentId;
        int prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        placeX = (int)((long)Coords.clampX(0, 288L * 1000, 2304L * 1000) + Coords.offsetX(0));
        placeY = (int)((long)Coords.clampX(0, -288L * 1000, Coords.dayLength(MainApp.host)) + Coords.offsetX(0));
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(66, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        placeX = (int)((long)Coords.clampX(0, 288L * 1000, 2304L * 1000) + Coords.offsetX(0));
        placeY = (int)((long)Coords.clampX(0, -288L * 1000, Coords.dayLength(MainApp.host)) + Coords.offsetX(0));
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(66, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        placeX = (int)((long)Coords.clampX(0, 288L * 1000, 2304L * 1000) + Coords.offsetX(0));
        placeY = (int)((long)Coords.clampX(0, -288L * 1000, Coords.dayLength(MainApp.host)) + Coords.offsetX(0));
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        // Unlike the objects above, this object's context is not restored after it is placed. It
        // stays current, so the four objects after it are created with it as savedId and placed
        // from its face-view coordinates. The first block already restored cur and saved, so
        // reusing them here loses nothing.
        id = SceneLoader.instance.createObject(108, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        cur = GameState.currentId;
        saved = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        placeX = (int)((long)Coords.clampX(0, 288L * 1000, 1152L * 1000) + Coords.offsetX(0));
        placeY = (int)((long)Coords.clampX(0, -576L * 1000, Coords.dayLength(MainApp.host) + 576L * 1000) + Coords.offsetX(0));
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        // After placement each object's face-view Y is stored in positionMap under its own id.
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        // The following objects are placed relative to the object created above.
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(110, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        long offX = Coords.faceViewX(sw, GameState.savedId);
        long offY = Coords.faceViewY(sw, GameState.savedId);
        // The offsets are added to the anchor's face-view position. An anchor at (0, 0) puts this
        // object at (138240, -216000).
        placeX = (int)(138240L + offX);
        placeY = (int)(-216000L + offY);
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(109, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        offX = Coords.faceViewX(sw, GameState.savedId);
        offY = Coords.faceViewY(sw, GameState.savedId);
        placeX = (int)(558720L + offX);
        placeY = (int)(-120960L + offY);
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(108, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        offX = Coords.faceViewX(sw, GameState.savedId);
        offY = Coords.faceViewY(sw, GameState.savedId);
        placeX = (int)(1180800L + offX);
        // This object takes the anchor's Y unchanged.
        placeY = (int)offY;
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(111, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        offX = Coords.faceViewX(sw, GameState.savedId);
        offY = Coords.faceViewY(sw, GameState.savedId);
        placeX = (int)(1428480L + offX);
        placeY = (int)(-313920L + offY);
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(108, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        offX = Coords.faceViewX(sw, GameState.savedId);
        offY = Coords.faceViewY(sw, GameState.savedId);
        placeX = (int)(1771200L + offX);
        placeY = (int)offY;
        Renderer.placeSprite(GameState.currentSprite, placeX, placeY);
        GameState.positionMap.put(GameState.currentId, new Integer(Coords.faceViewY(sw, GameState.currentId)));
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        // This restores the context from before the anchor object was created. It has to come
        // after the inner restore above, which only undoes the last child.
        GameState.currentId = cur; GameState.savedId = saved;
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }

    /**
     * Creates one type-85 object whose depth grows with elapsed time. The base depth depends on
     * width.
     */
    public static final void drawEclipses(int spriteSlot, long width) {
        SpriteWorld sw = MainApp.host.world;
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        // Only these four exact widths create an object. Any other width only restores the
        // context.
        if(width == 2880) {
            int id = SceneLoader.instance.createObjectWithFlags(85, Coords.viewX(sw), Coords.viewY(sw), Integer.MAX_VALUE, false, true);
            int prevId2 = GameState.currentId;
            int prevSlot2 = GameState.savedId;
            GameState.savedId = GameState.currentId; GameState.currentId = id;
            SceneLoader.instance.runObjectScripts(id);
            GameState.currentSprite = sw.getSprite(GameState.currentId);
            long offX = Coords.elapsed(MainApp.host);
            // The depth is base + elapsed + elapsed*2880/8640, computed in long and narrowed to
            // int. With elapsed 8640 it is 3234240 + 8640 + 2880 = 3245760. The division
            // truncates, so elapsed 1 adds 1 + 0.
            int depth = (int)(3234240L + offX + 2880L * Coords.elapsed(MainApp.host) / 8640L);
            Renderer.setDepth(GameState.currentSprite, depth);
            GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        } else if(width == 5760) {
            int id = SceneLoader.instance.createObjectWithFlags(85, Coords.viewX(sw), Coords.viewY(sw), Integer.MAX_VALUE, false, true);
            int prevId2 = GameState.currentId;
            int prevSlot2 = GameState.savedId;
            GameState.savedId = GameState.currentId; GameState.currentId = id;
            SceneLoader.instance.runObjectScripts(id);
            GameState.currentSprite = sw.getSprite(GameState.currentId);
            long offX = Coords.elapsed(MainApp.host);
            int depth = (int)(2211840L + offX + 2880L * Coords.elapsed(MainApp.host) / 8640L);
            Renderer.setDepth(GameState.currentSprite, depth);
            GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        } else if(width == 8640) {
            int id = SceneLoader.instance.createObjectWithFlags(85, Coords.viewX(sw), Coords.viewY(sw), Integer.MAX_VALUE, false, true);
            int prevId2 = GameState.currentId;
            int prevSlot2 = GameState.savedId;
            GameState.savedId = GameState.currentId; GameState.currentId = id;
            SceneLoader.instance.runObjectScripts(id);
            GameState.currentSprite = sw.getSprite(GameState.currentId);
            long offX = Coords.elapsed(MainApp.host);
            int depth = (int)(3890880L + offX + 2880L * Coords.elapsed(MainApp.host) / 8640L);
            Renderer.setDepth(GameState.currentSprite, depth);
            GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        } else if(width == 11520) {
            int id = SceneLoader.instance.createObjectWithFlags(85, Coords.viewX(sw), Coords.viewY(sw), Integer.MAX_VALUE, false, true);
            int prevId2 = GameState.currentId;
            int prevSlot2 = GameState.savedId;
            GameState.savedId = GameState.currentId; GameState.currentId = id;
            SceneLoader.instance.runObjectScripts(id);
            GameState.currentSprite = sw.getSprite(GameState.currentId);
            long offX = Coords.elapsed(MainApp.host);
            int depth = (int)(6177600L + offX + 2880L * Coords.elapsed(MainApp.host) / 8640L);
            Renderer.setDepth(GameState.currentSprite, depth);
            GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        }
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }

    /**
     * Moves the sprites of groups 65, 66 and 54 by cos/sin steps of radius 518400, then adds two
     * layers for the method's own object.
     */
    public static final void drawTracks(int spriteSlot) {
        SpriteWorld sw = MainApp.host.world;
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        IntList2 slots = SpriteWorld.groups[65];
        // The group count is raised only while its members are walked and lowered afterwards,
        // never below zero. Slots holding -1 are skipped.
        SpriteWorld.groupCounts[65]++;
        for(int i = 0; i < slots.size; i++) {
            if(slots.items[i] != -1) {
                GameState.slotId = slots.items[i];
                GameState.currentSprite = sw.getSprite(GameState.slotId);
                long radius = 518400L;
                long period = 2880;
                // The step is read from the timeMap entry of currentId, the method's own object,
                // not slotId, so every sprite in the group gets the same step. A missing entry
                // unboxes null and throws NullPointerException. The product is taken in long
                // before dividing: speeds[0] 5760 and time 1440 give 8294400 / 2880 = 2880.
                int xStep = (int)((long)GameState.speeds[0] * ((Integer)GameState.timeMap.get(GameState.currentId)).intValue() / period);
                int deltaX = (int)MathUtil2.cosScaled(xStep, radius);
                // Neither input changes after the line above, so this yields the same step.
                xStep = (int)((long)GameState.speeds[0] * ((Integer)GameState.timeMap.get(GameState.currentId)).intValue() / period);
                int deltaY = -(int)MathUtil2.sinScaled(xStep, radius);
                Renderer.moveSprite(GameState.currentSprite, deltaX, deltaY);
            }
        }
        SpriteWorld.groupCounts[65]--;
        if(SpriteWorld.groupCounts[65] < 0) {
            SpriteWorld.groupCounts[65] = 0;
        }
        slots = SpriteWorld.groups[66];
        SpriteWorld.groupCounts[66]++;
        for(int i = 0; i < slots.size; i++) {
            if(slots.items[i] != -1) {
                GameState.slotId = slots.items[i];
                GameState.currentSprite = sw.getSprite(GameState.slotId);
                long radius = 518400L;
                // Group 66 uses speeds[0] directly as the step, with no time scaling.
                int deltaX = (int)MathUtil2.cosScaled(GameState.speeds[0], radius);
                int deltaY = -(int)MathUtil2.sinScaled(GameState.speeds[0], radius);
                Renderer.moveSprite(GameState.currentSprite, deltaX, deltaY);
            }
        }
        SpriteWorld.groupCounts[66]--;
        if(SpriteWorld.groupCounts[66] < 0) {
            SpriteWorld.groupCounts[66] = 0;
        }
        slots = SpriteWorld.groups[54];
        SpriteWorld.groupCounts[54]++;
        for(int i = 0; i < slots.size; i++) {
            if(slots.items[i] != -1) {
                GameState.slotId = slots.items[i];
                GameState.currentSprite = sw.getSprite(GameState.slotId);
                long radius = 518400L;
                long period = 2880;
                // This works like group 65 but reads offsetMap, keyed by the same currentId.
                int xStep = (int)((long)GameState.speeds[0] * ((Integer)GameState.offsetMap.get(GameState.currentId)).intValue() / period);
                int deltaX = (int)MathUtil2.cosScaled(xStep, radius);
                xStep = (int)((long)GameState.speeds[0] * ((Integer)GameState.offsetMap.get(GameState.currentId)).intValue() / period);
                int deltaY = -(int)MathUtil2.sinScaled(xStep, radius);
                Renderer.moveSprite(GameState.currentSprite, deltaX, deltaY);
            }
        }
        SpriteWorld.groupCounts[54]--;
        if(SpriteWorld.groupCounts[54] < 0) {
            SpriteWorld.groupCounts[54] = 0;
        }
        // The loops leave currentSprite on the last group member, so it is fetched again for the
        // method's own object before the layers are added.
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        Renderer.addLayer(1, GameState.currentId, GameState.currentSprite.groupId, 1000, false);
        Renderer.addLayer(2, GameState.currentId, GameState.currentSprite.groupId, 6000, false);
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }

    /**
     * Draws compass marks and phase one, then schedules cycles according to the object's flagMap
     * value.
     */
    public static final void drawMoonPositions(int spriteSlot, long angleOffset) {
        SpriteWorld sw = MainApp.host.world;
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        // angleOffset is narrowed to int before both calls, so values outside int range wrap.
        drawCompassMarks(GameState.currentId, (int)angleOffset);
        buildPhaseOneAt(GameState.currentId, (int)angleOffset);
        // A missing flagMap entry throws NullPointerException here. Flag values other than 0,
        // 2880, 5760 and 8640 leave only the compass marks and phase one.
        if(((Integer)GameState.flagMap.get(GameState.currentId)).intValue() == 0) {
            rescheduleCycle(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1082880L), (int)(-149760L + angleOffset));
        } else if(((Integer)GameState.flagMap.get(GameState.currentId)).intValue() == 2880) {
            if((long)Coords.clampX(0, 0L, 2880L) + Coords.offsetX(0) > 0) {
                extendWindow(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1549440L), (int)(-460800L + angleOffset));
            }
            if((long)Coords.clampX(0, 0L, 2880L) + Coords.offsetX(0) > 0) {
                rescheduleCycle(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1082880L), (int)(-149760L + angleOffset));
            }
        } else if(((Integer)GameState.flagMap.get(GameState.currentId)).intValue() == 5760) {
            rescheduleCycle(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1082880L), (int)(-149760L + angleOffset));
            // This test compares against 2880, not 0 like the others, with an upper bound of 5760.
            if((long)Coords.clampX(0, 0L, 5760L) + Coords.offsetX(0) > 2880) {
                chainSchedules(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 2082240L), (int)(290880L + angleOffset));
            }
            if((long)Coords.clampX(0, 0L, 2880L) + Coords.offsetX(0) > 0) {
                extendWindow(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1549440L), (int)(-460800L + angleOffset));
            }
        } else if(((Integer)GameState.flagMap.get(GameState.currentId)).intValue() == 8640) {
            rescheduleCycle(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1082880L), (int)(-149760L + angleOffset));
            if((long)Coords.clampX(0, 0L, 2880L) + Coords.offsetX(0) > 0) {
                chainSchedules(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 2082240L), (int)(290880L + angleOffset));
            }
            if((long)Coords.clampX(0, 0L, 8640L) + Coords.offsetX(0) > 0) {
                extendWindow(GameState.currentId, (int)(Coords.elapsed(MainApp.host) + 1549440L), (int)(-460800L + angleOffset));
            }
        }
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }

    /**
     * Creates three objects at time-based x positions, each rotated by a time- or flag-scaled
     * angle.
     */
    public static final void drawGridLines(int spriteSlot) {
        SpriteWorld sw = MainApp.host.world;
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        int depth = Integer.MAX_VALUE;
        int id = SceneLoader.instance.createObject(65, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        int prevId2 = GameState.currentId;
        int prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        Renderer.placeSprite(GameState.currentSprite, Coords.elapsed(MainApp.host),
                (int)((long)Coords.clampX(0, -1152L * 1000, 2880L * Coords.dayLength(MainApp.host) / 8640L) + Coords.offsetX(0)));
        // savedId here is the method's own object, set just before this object became current. The
        // product is taken in long: time 1440 and speed 5760 give a rotation of -2880.
        Renderer.setRotation(GameState.currentSprite,
                (int)(0L - (long)((Integer)GameState.timeMap.get(GameState.savedId)).intValue() * GameState.speeds[0] / 2880L) + 0);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(65, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        // The x position is twice scaleOf plus elapsed, since 5760/2880 is applied after the
        // multiply. Scale 1000 gives 2000 + elapsed. The y bound is dayLength*2880/8640, a third
        // of it truncated: 8640 gives 2880.
        Renderer.placeSprite(GameState.currentSprite,
                (int)(Coords.scaleOf(sw, GameState.currentId) * 5760L / 2880L + Coords.elapsed(MainApp.host)),
                (int)((long)Coords.clampX(0, -1152L * 1000, 2880L * Coords.dayLength(MainApp.host) / 8640L) + Coords.offsetX(0)));
        Renderer.setRotation(GameState.currentSprite,
                (int)(0L - (long)((Integer)GameState.timeMap.get(GameState.savedId)).intValue() * GameState.speeds[0] / 2880L) + 0);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(66, Coords.viewX(sw), Coords.viewY(sw), depth, false, 7, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        Renderer.placeSprite(GameState.currentSprite,
                (int)(Coords.scaleOf(sw, GameState.currentId) * 5760L / 2880L + Coords.elapsed(MainApp.host)),
                (int)((long)Coords.clampX(0, -1152L * 1000, 2880L * Coords.dayLength(MainApp.host) / 8640L) + Coords.offsetX(0)));
        // The third object takes its rotation from flagMap instead of timeMap.
        Renderer.setRotation(GameState.currentSprite,
                (int)(0L - (long)GameState.speeds[0] * ((Integer)GameState.flagMap.get(GameState.savedId)).intValue() / 2880L) + 0);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }

    /**
     * Creates a scheduled type-41 object and a type-117 object that moves to a later time. Three
     * more objects are placed relative to the type-117 object.
     */
    public static final void drawCompassMarks(int spriteSlot, long markAngle) {
        SpriteWorld sw = MainApp.host.world;
        int prevId = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevSlots = GameState.savedStack;
        GameState.currentId = spriteSlot;
        int depth = Integer.MAX_VALUE;
        // The type-41 object is scheduled from the current elapsed time for 633600 + markAngle,
        // narrowed to int.
        int id = SceneLoader.instance.createObject(41, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        int prevId2 = GameState.currentId;
        int prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        long offX = Coords.elapsed(MainApp.host);
        int duration = (int)(633600L + markAngle);
        scheduleRange(GameState.currentId, offX, duration);
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(117, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId2 = GameState.currentId;
        prevSlot2 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        // offX is reused here as the moveTo target, elapsed plus 864000, not a face-view offset.
        offX = (int)(Coords.elapsed(MainApp.host) + 864000L);
        duration = (int)(619200L + markAngle);
        moveTo(GameState.currentId, offX, duration);
        // The next objects are created while the one above stays the saved context.
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(115, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        int prevId3 = GameState.currentId;
        int prevSlot3 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        // This object sits at the anchor's face-view X, 43200 below or above its Y depending on
        // the axis direction.
        placePosition(GameState.currentId, Coords.faceViewX(sw, GameState.savedId), (int)(Coords.faceViewY(sw, GameState.savedId) + 43200L));
        GameState.currentId = prevId3; GameState.savedId = prevSlot3;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(116, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId3 = GameState.currentId;
        prevSlot3 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        offX = Coords.faceViewX(sw, GameState.savedId) + 835200L;
        long offY = Coords.faceViewY(sw, GameState.savedId) + 34560L;
        placeAt(GameState.currentId, (int)offX, (int)offY);
        GameState.currentId = prevId3; GameState.savedId = prevSlot3;
        depth = Integer.MAX_VALUE;
        id = SceneLoader.instance.createObject(115, Coords.viewX(sw), Coords.viewY(sw), depth, false, 3, true);
        prevId3 = GameState.currentId;
        prevSlot3 = GameState.savedId;
        GameState.savedId = GameState.currentId; GameState.currentId = id;
        SceneLoader.instance.runObjectScripts(id);
        offX = Coords.faceViewX(sw, GameState.savedId) + 1656000L;
        offY = Coords.faceViewY(sw, GameState.savedId) + 25920L;
        placePosition(GameState.currentId, (int)offX, (int)offY);
        GameState.currentSprite = sw.getSprite(GameState.currentId);
        // Only the last type-115 object is hidden, with argument 2.
        Renderer.setVisible(GameState.currentSprite, 2, false);
        GameState.currentId = prevId3; GameState.savedId = prevSlot3;
        // This undoes the type-117 object, which stayed current while the three objects above were
        // placed from its face-view position.
        GameState.currentId = prevId2; GameState.savedId = prevSlot2;
        GameState.currentId = prevId; GameState.slotId = prevSlot; GameState.savedStack = prevSlots;
    }
}
