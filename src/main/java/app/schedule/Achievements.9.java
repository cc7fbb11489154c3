package app.schedule;

import app.schedule.core.CityUnit;
import app.schedule.core.Coords;
import app.schedule.core.GameState;
import app.schedule.core.IntList;
import app.schedule.core.IntList2;
import app.schedule.core.Renderer;

/**
 * Static builders that create child objects under a parent id, run their scripts and place their
 * sprites relative to that parent.
 */
public final class Achievements {
    private SpriteWorld world;

    /**
     * Creates one object, runs its scripts and places its sprite at a fixed offset from parent i.
     * activeId, lastId and stashed are saved on entry and put back before returning. focusId ends
     * as it began because the inner block restores it. currentSprite is not restored, so after
     * return it still refers to the sprite placed here.
     */
    public static final void drawSpriteSetA(int i) {
        SpriteWorld sprites = MainApp.Host.world;
        // Saved here and restored at the end, which also undoes any change to these fields made
        // while the object scripts ran.
        int savedActive = GameState.activeId;
        int savedLast = GameState.lastId;
        IntList2 savedFlags = GameState.stashed;
        // The parent must be active before the child block, because that block copies activeId
        // into focusId.
        GameState.activeId = i;
        SceneLoader loader = SceneLoader.instance;
        // The object is created at the world base position. Its final position is set by
        // Renderer.place below, relative to the parent.
        int objectId = SceneLoader.createObjectWithFlags(77, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        // Inner save pair: the scripts run with the new object as activeId and the parent as
        // focusId, and both must be put back afterwards.
        int saveActive = GameState.activeId;
        int saveFocus = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId;
        // Scripts run before the sprite is fetched and placed, so the placement below is applied
        // after whatever they do.
        SceneLoader.runObjectScripts(objectId);
        // currentSprite is looked up from activeId, so this must come before activeId is restored.
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        // Offsets are added to the parent's base coordinates. Every offset in this class is a
        // multiple of 2880, for example 66240 = 23 × 2880 and 63360 = 22 × 2880.
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 66240), (int) (Coords.baseY(sprites, GameState.focusId) + 63360));
        GameState.activeId = saveActive;
        GameState.focusId = saveFocus;
        // The inner restore above only brings back i; this brings back the caller's own values.
        GameState.activeId = savedActive;
        GameState.lastId = savedLast;
        GameState.stashed = savedFlags;
    }

    /**
     * Same steps as drawSpriteSetA, with a different creation argument and a different offset
     * (20160 = 7 × 2880, 25920 = 9 × 2880).
     */
    public static final void drawSpriteSetB(int i) {
        SpriteWorld sprites = MainApp.Host.world;
        int savedActive = GameState.activeId;
        int savedLast = GameState.lastId;
        IntList2 savedFlags = GameState.stashed;
        GameState.activeId = i;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(125, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive = GameState.activeId;
        int saveFocus = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 20160), (int) (Coords.baseY(sprites, GameState.focusId) + 25920));
        GameState.activeId = saveActive;
        GameState.focusId = saveFocus;
        GameState.activeId = savedActive;
        GameState.lastId = savedLast;
        GameState.stashed = savedFlags;
    }

    /**
     * Creates four children of parent i. Each child has its own save/restore block, so every one
     * of them sees i as focusId regardless of order.
     */
    public static final void drawSpriteSetC(int i) {
        SpriteWorld sprites = MainApp.Host.world;
        int savedActive = GameState.activeId;
        int savedLast = GameState.lastId;
        IntList2 savedFlags = GameState.stashed;
        GameState.activeId = i;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(139, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive = GameState.activeId;
        int saveFocus = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        // No x offset, so this child is placed at the parent's base x.
        Renderer.place(GameState.currentSprite, Coords.baseX(sprites, GameState.focusId), (int) (Coords.baseY(sprites, GameState.focusId) + 34560));
        GameState.activeId = saveActive;
        GameState.focusId = saveFocus;
        SceneLoader loader2 = SceneLoader.instance;
        int objectId2 = SceneLoader.createObjectWithFlags(69, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive2 = GameState.activeId;
        int saveFocus2 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId2;
        SceneLoader.runObjectScripts(objectId2);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 80640), (int) (Coords.baseY(sprites, GameState.focusId) + 120960));
        GameState.activeId = saveActive2;
        GameState.focusId = saveFocus2;
        SceneLoader loader3 = SceneLoader.instance;
        int objectId3 = SceneLoader.createObjectWithFlags(71, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive3 = GameState.activeId;
        int saveFocus3 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId3;
        SceneLoader.runObjectScripts(objectId3);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 426240), (int) (Coords.baseY(sprites, GameState.focusId) + 120960));
        GameState.activeId = saveActive3;
        GameState.focusId = saveFocus3;
        SceneLoader loader4 = SceneLoader.instance;
        int objectId4 = SceneLoader.createObjectWithFlags(70, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive4 = GameState.activeId;
        int saveFocus4 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId4;
        SceneLoader.runObjectScripts(objectId4);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 973440), (int) (Coords.baseY(sprites, GameState.focusId) + 120960));
        GameState.activeId = saveActive4;
        GameState.focusId = saveFocus4;
        GameState.activeId = savedActive;
        GameState.lastId = savedLast;
        GameState.stashed = savedFlags;
    }

    /**
     * Same four-child pattern as drawSpriteSetC, with different creation arguments and offsets.
     */
    public static final void drawSpriteSetD(int i) {
        SpriteWorld sprites = MainApp.Host.world;
        int savedActive = GameState.activeId;
        int savedLast = GameState.lastId;
        IntList2 savedFlags = GameState.stashed;
        GameState.activeId = i;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(138, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive = GameState.activeId;
        int saveFocus = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, Coords.baseX(sprites, GameState.focusId), (int) (Coords.baseY(sprites, GameState.focusId) + 11520));
        GameState.activeId = saveActive;
        GameState.focusId = saveFocus;
        SceneLoader loader2 = SceneLoader.instance;
        int objectId2 = SceneLoader.createObjectWithFlags(86, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive2 = GameState.activeId;
        int saveFocus2 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId2;
        SceneLoader.runObjectScripts(objectId2);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 69120), (int) (Coords.baseY(sprites, GameState.focusId) + 100800));
        GameState.activeId = saveActive2;
        GameState.focusId = saveFocus2;
        SceneLoader loader3 = SceneLoader.instance;
        int objectId3 = SceneLoader.createObjectWithFlags(88, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive3 = GameState.activeId;
        int saveFocus3 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId3;
        SceneLoader.runObjectScripts(objectId3);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 241920), (int) (Coords.baseY(sprites, GameState.focusId) + 100800));
        GameState.activeId = saveActive3;
        GameState.focusId = saveFocus3;
        SceneLoader loader4 = SceneLoader.instance;
        int objectId4 = SceneLoader.createObjectWithFlags(89, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, true);
        int saveActive4 = GameState.activeId;
        int saveFocus4 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId4;
        SceneLoader.runObjectScripts(objectId4);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 645120), (int) (Coords.baseY(sprites, GameState.focusId) + 100800));
        GameState.activeId = saveActive4;
        GameState.focusId = saveFocus4;
        GameState.activeId = savedActive;
        GameState.lastId = savedLast;
        GameState.stashed = savedFlags;
    }

    /**
     * Creates four scripted objects and five template-based units under parent i. Each child id is
     * appended to the parent's event list after placement: the first child goes into eventsA, all
     * the others into eventsB. Finally the parent's own sprite is moved.
     */
    public static final void drawSpriteSetE(int i) {
        SpriteWorld sprites = MainApp.Host.world;
        int savedActive = GameState.activeId;
        int savedLast = GameState.lastId;
        IntList2 savedFlags = GameState.stashed;
        GameState.activeId = i;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(121, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
        int saveActive = GameState.activeId;
        int saveFocus = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 227520), (int) (Coords.baseY(sprites, GameState.focusId) + 1085760));
        // A shared list is copied before the new id is appended to it.
        IntList eventList = (IntList) GameState.eventsA.get(GameState.focusId);
        // The list is dereferenced without a null check, so an entry for the parent id must
        // already exist in eventsA.
        if (eventList.shareCount > 0) {
            GameState.eventsA.put(GameState.focusId, eventList.clone());
            // Re-read from the map so that the add below lands on the stored copy, not on the
            // shared original.
            eventList = (IntList) GameState.eventsA.get(GameState.focusId);
        }
        // The append must happen before the restore below. At this point focusId is the parent
        // (the map key) and activeId is the new child (the value).
        eventList.add(GameState.activeId);
        GameState.activeId = saveActive;
        GameState.focusId = saveFocus;
        SceneLoader loader2 = SceneLoader.instance;
        int objectId2 = SceneLoader.createObjectWithFlags(90, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
        int saveActive2 = GameState.activeId;
        int saveFocus2 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId2;
        SceneLoader.runObjectScripts(objectId2);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, Coords.baseX(sprites, GameState.focusId), (int) (Coords.baseY(sprites, GameState.focusId) + 92160));
        // From here on, children are recorded in eventsB, with the same copy-before-append rule.
        IntList eventList2 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList2.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList2.clone());
            eventList2 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList2.add(GameState.activeId);
        GameState.activeId = saveActive2;
        GameState.focusId = saveFocus2;
        // Template-based child. The index returned by addSprite is used as the object id for the
        // scripts, the sprite lookup and the event list.
        int templateIndex = CityUnit.create(GameState.templates[47], 93, 3, 45, 80, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex2 = sprites.addSprite(templateIndex);
        int saveActive3 = GameState.activeId;
        int saveFocus3 = GameState.focusId;
        // Unlike the createObjectWithFlags children, this path also sets lastId to the new index.
        // That is why lastId is saved and restored around this block.
        int saveLast = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex2;
        GameState.lastId = templateIndex2;
        SceneLoader.runObjectScripts(templateIndex2);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 357120), Coords.baseY(sprites, GameState.focusId));
        IntList eventList3 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList3.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList3.clone());
            eventList3 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList3.add(GameState.activeId);
        GameState.activeId = saveActive3;
        GameState.focusId = saveFocus3;
        GameState.lastId = saveLast;
        SceneLoader loader3 = SceneLoader.instance;
        int objectId3 = SceneLoader.createObjectWithFlags(90, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
        int saveActive4 = GameState.activeId;
        int saveFocus4 = GameState.focusId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = objectId3;
        SceneLoader.runObjectScripts(objectId3);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 498240), (int) (Coords.baseY(sprites, GameState.focusId) + 92160));
        // Only this child gets setLayer. It runs after place, while currentSprite still refers to
        // this child.
        Renderer.setLayer(GameState.currentSprite, 2, false);
        IntList eventList4 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList4.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList4.clone());
            eventList4 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList4.add(GameState.activeId);
        GameState.activeId = saveActive4;
        GameState.focusId = saveFocus4;
        int templateIndex3 = CityUnit.create(GameState.templates[48], 92, 3, 60, 65, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex4 = sprites.addSprite(templateIndex3);
        int saveActive5 = GameState.activeId;
        int saveFocus5 = GameState.focusId;
        int saveLast2 = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex4;
        GameState.lastId = templateIndex4;
        SceneLoader.runObjectScripts(templateIndex4);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 325440), (int) (Coords.baseY(sprites, GameState.focusId) + 230400));
        IntList eventList5 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList5.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList5.clone());
            eventList5 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList5.add(GameState.activeId);
        GameState.activeId = saveActive5;
        GameState.focusId = saveFocus5;
        GameState.lastId = saveLast2;
        int templateIndex5 = CityUnit.create(GameState.templates[49], 94, 3, 63, 88, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex6 = sprites.addSprite(templateIndex5);
        int saveActive6 = GameState.activeId;
        int saveFocus6 = GameState.focusId;
        int saveLast3 = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex6;
        GameState.lastId = templateIndex6;
        SceneLoader.runObjectScripts(templateIndex6);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 322560), (int) (Coords.baseY(sprites, GameState.focusId) + 394560));
        IntList eventList6 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList6.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList6.clone());
            eventList6 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList6.add(GameState.activeId);
        GameState.activeId = saveActive6;
        GameState.focusId = saveFocus6;
        GameState.lastId = saveLast3;
        int templateIndex7 = CityUnit.create(GameState.templates[50], 95, 3, 65, 69, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex8 = sprites.addSprite(templateIndex7);
        int saveActive7 = GameState.activeId;
        int saveFocus7 = GameState.focusId;
        int saveLast4 = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex8;
        GameState.lastId = templateIndex8;
        SceneLoader.runObjectScripts(templateIndex8);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 322560), (int) (Coords.baseY(sprites, GameState.focusId) + 627840));
        IntList eventList7 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList7.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList7.clone());
            eventList7 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList7.add(GameState.activeId);
        GameState.activeId = saveActive7;
        GameState.focusId = saveFocus7;
        GameState.lastId = saveLast4;
        int templateIndex9 = CityUnit.create(GameState.templates[51], 96, 3, 68, 42, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex10 = sprites.addSprite(templateIndex9);
        int saveActive8 = GameState.activeId;
        int saveFocus8 = GameState.focusId;
        int saveLast5 = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex10;
        GameState.lastId = templateIndex10;
        SceneLoader.runObjectScripts(templateIndex10);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 325440), (int) (Coords.baseY(sprites, GameState.focusId) + 812160));
        IntList eventList8 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList8.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList8.clone());
            eventList8 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList8.add(GameState.activeId);
        GameState.activeId = saveActive8;
        GameState.focusId = saveFocus8;
        GameState.lastId = saveLast5;
        int templateIndex11 = CityUnit.create(GameState.templates[52], 118, 3, 67, 72, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex12 = sprites.addSprite(templateIndex11);
        int saveActive9 = GameState.activeId;
        int saveFocus9 = GameState.focusId;
        int saveLast6 = GameState.lastId;
        GameState.focusId = GameState.activeId;
        GameState.activeId = templateIndex12;
        GameState.lastId = templateIndex12;
        SceneLoader.runObjectScripts(templateIndex12);
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.place(GameState.currentSprite, (int) (Coords.baseX(sprites, GameState.focusId) + 319680), (int) (Coords.baseY(sprites, GameState.focusId) + 910080));
        IntList eventList9 = (IntList) GameState.eventsB.get(GameState.focusId);
        if (eventList9.shareCount > 0) {
            GameState.eventsB.put(GameState.focusId, eventList9.clone());
            eventList9 = (IntList) GameState.eventsB.get(GameState.focusId);
        }
        eventList9.add(GameState.activeId);
        GameState.activeId = saveActive9;
        GameState.focusId = saveFocus9;
        GameState.lastId = saveLast6;
        GameState.currentSprite = sprites.getSprite(GameState.activeId);
        Renderer.moveTo(GameState.currentSprite, 322560, 394560);
        // Puts back the caller's activeId, lastId and stashed. focusId already matches its entry
        // value because every inner block restored it.
        GameState.activeId = savedActive;
        GameState.lastId = savedLast;
        GameState.stashed = savedFlags;
    }

}
