package app.schedule;

import app.schedule.core.GameState;
import app.schedule.core.Coords;
import app.schedule.core.Renderer;
import app.schedule.core.IntList2;
import app.schedule.core.CityUnit;

import static app.schedule.core.GameState.context;
import static app.schedule.core.GameState.currentId;
import static app.schedule.core.GameState.currentSprite;
import static app.schedule.core.GameState.parentId;
import static app.schedule.core.GameState.slotValues;
import static app.schedule.core.GameState.unitId;

/**
 * Every method works through the shared GameState cursor fields. Each one restores currentId,
 * unitId and context before returning, and each block restores parentId. currentSprite is never
 * restored, so after a call it holds the sprite of the last object touched.
 */
public final class Achievements {

    // Each block creates an object, makes it the current one (the previous current object
    // becomes its parent), places its sprite and then restores the previous ids.

    public static final void applyDailyRanges(int anchor) {
        SpriteWorld world = MainApp.Host.world;
        // These values are saved because the blocks and the helper calls rebind the globals. The
        // final line of the method puts them back for the caller.
        int savedCurrent = currentId;
        int savedUnit = unitId;
        IntList2 savedContext = context;
        currentId = anchor;

        buildScrollTrack(currentId, 2880L);
        {
            // The object is created at the anchor point, and placeSprite then moves its sprite to
            // the final position.
            int _o = SceneLoader.instance.createObject(155,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            // The new object becomes current, and the previous current object becomes parentId for
            // anything created or placed inside this block.
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 230400, 288000);
            refreshFrame(currentId);
            // Restoring both ids here lets the next sibling block see the same current and parent
            // as this one did.
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(155,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite,
                    (int) ((long) Coords.screenWidth(MainApp.Host) - Coords.spanX(world, currentId) - 518400L), 86400);
            currentId = _s1; parentId = _c1;
        }
        {
            int _u = world.addUnit(CityUnit.create(GameState.units[15],
                    156, 2, 301, 135, Coords.anchorX(world), Coords.anchorY(world), 2147483647, null, false));
            // Unit blocks also make the new unit the current unitId and restore the previous one
            // afterwards. Plain object blocks leave unitId alone.
            int _s1 = currentId, _c1 = parentId, _b = unitId;
            parentId = currentId; currentId = _u; unitId = _u;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 28800, 28800);
            currentId = _s1; parentId = _c1; unitId = _b;
        }
        {
            int _o = SceneLoader.instance.createObject(154,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // The y is chosen so that y plus the sprite's height equals 987840. Sprites of any
            // height then share that edge, as do the other 987840 blocks.
            Renderer.placeSprite(currentSprite, 0, (int) (0L - Coords.spanY(world, currentId) + 987840L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(154,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, (int) (Coords.spanX(world, currentId) - 2880L),
                    (int) (0L - Coords.spanY(world, currentId) + 987840L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(154,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // With x = 2 * (spanX - 2880), a width of 100800 gives 195840. The next two blocks use
            // factors 1 and 3, which spaces the sprites by multiples of one width less 2880.
            Renderer.placeSprite(currentSprite,
                    (int) ((Coords.spanX(world, currentId) - 2880L) * 5760L / 2880L),
                    (int) (0L - Coords.spanY(world, currentId) + 987840L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(154,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // With x = 3 * (spanX - 2880), a width of 100800 gives 3 * 97920 = 293760. The
            // multiply runs in long, so it cannot overflow int before the cast.
            Renderer.placeSprite(currentSprite,
                    (int) ((Coords.spanX(world, currentId) - 2880L) * 8640L / 2880L),
                    (int) (0L - Coords.spanY(world, currentId) + 987840L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(153,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // This is the same edge rule as the 987840 blocks, using 921600 instead.
            Renderer.placeSprite(currentSprite, 0, (int) (0L - Coords.spanY(world, currentId) + 921600L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(153,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // The x is screenWidth minus 1.5 times the width. For example, width 2304000 and span
            // 192000 give 2304000 - 288000 = 2016000. The long product promotes the whole
            // expression before the int cast.
            Renderer.placeSprite(currentSprite,
                    (int) (Coords.screenWidth(MainApp.Host) - Coords.spanX(world, currentId) * 4320L / 2880L),
                    (int) (0L - Coords.spanY(world, currentId) + 921600L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(153,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // The x is screenWidth - spanX/2 + 57600, so half the sprite and 57600 more run past
            // the right side. For example, width 2304000 and span 192000 give 2265600. The
            // division truncates toward zero.
            Renderer.placeSprite(currentSprite,
                    (int) (Coords.screenWidth(MainApp.Host)
                          - 2880L * Coords.spanX(world, currentId) / 5760L + 57600L),
                    (int) (0L - Coords.spanY(world, currentId) + 921600L));
            currentId = _s1; parentId = _c1;
        }
        {
            int _u = world.addUnit(CityUnit.create(GameState.units[18],
                    150, 2, 195, 252, Coords.anchorX(world), Coords.anchorY(world), 2147483647, null, false));
            int _s1 = currentId, _c1 = parentId, _b = unitId;
            parentId = currentId; currentId = _u; unitId = _u;
            currentSprite = world.getSprite(currentId);
            // The x centres the unit on the screen and then shifts it left by 28800. For example,
            // width 2304000 and span 288000 give 1152000 - 144000 - 28800 = 979200. The y is
            // bottom aligned to 987840.
            Renderer.placeSprite(currentSprite,
                    (int) (2880L * Coords.screenWidth(MainApp.Host) / 5760L
                          - 2880L * Coords.spanX(world, currentId) / 5760L - 28800L),
                    (int) (987840L - Coords.spanY(world, currentId)));
            currentId = _s1; parentId = _c1; unitId = _b;
        }
        {
            int _o = SceneLoader.instance.createObject(152,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 86400, (int) (0L - Coords.spanY(world, currentId) + 987840L));
            // clearItemFlagAlt leaves currentSprite set to this object's sprite. That is harmless
            // here because the anchor equals currentId.
            clearItemFlagAlt(currentId);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(152,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            // This mirrors the block above: the right edge sits 86400 in from screenWidth, just as
            // the left edge there sits 86400 in from zero.
            Renderer.placeSprite(currentSprite,
                    (int) ((long) Coords.screenWidth(MainApp.Host) - Coords.spanX(world, currentId) - 86400L),
                    (int) (0L - Coords.spanY(world, currentId) + 987840L));
            currentId = _s1; parentId = _c1;
        }
        // currentId equals anchor again here, since every block restored it. The weekly objects
        // therefore start from the same current object as the blocks above.
        applyWeeklyRanges(currentId);

        {
            int _o = SceneLoader.instance.createObject(160,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite,
                    (int) ((long) Coords.screenWidth(MainApp.Host) - Coords.spanX(world, currentId) - 28800L), 518400);
            int _s2 = currentId;
            // The cast and unboxing assume slotValues already holds an entry for the new object; a
            // missing or null entry would throw a NullPointerException here, before the new value
            // is stored.
            int _prev = ((Integer) slotValues.get(currentId)).intValue();
            slotValues.put(currentId, new Integer(5760));
            // The host is told only when the stored value actually changes.
            if (_prev != 5760) {
                // The object id is captured in _s2 before the nested block so that the notice
                // names this object.
                MainApp.Host.notifyChange(2, _s2);
            }
            {
                int _o2 = SceneLoader.instance.createObject(161,
                        Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
                int _s3 = currentId, _c3 = parentId; parentId = currentId; currentId = _o2;
                currentSprite = world.getSprite(currentId);
                // The x is taken from the parent. The y puts this sprite's y plus its height 23040
                // below the parent's y. For example, parentY 518400 and height 57600 give y
                // 437760.
                Renderer.placeSprite(currentSprite,
                        Coords.pointX(world, parentId),
                        (int) ((long) Coords.pointY(world, parentId) - Coords.spanY(world, currentId) - 23040L));
                {
                    int _o3 = SceneLoader.instance.createObjectWithFlags(162,
                            Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, true);
                    // Nested one level deeper, parentId now names the object from the enclosing
                    // block, so the pointX, pointY and span calls below measure that object, not
                    // the outer one. Setting parentId after placeSprite would measure the wrong
                    // object.
                    int _s4 = currentId, _c4 = parentId; parentId = currentId; currentId = _o3;
                    currentSprite = world.getSprite(currentId);
                    // The x starts 11520 right of the parent's right edge. The y is parentY -
                    // parentH/2 + childH/2 + 8640. For example, parentY 100000, parentH 57600 and
                    // childH 28800 give 100000 - 28800 + 14400 + 8640 = 94240.
                    Renderer.placeSprite(currentSprite,
                            (int) ((long) Coords.pointX(world, parentId) + Coords.spanX(world, parentId) + 11520L),
                            (int) (Coords.pointY(world, parentId)
                                  - 2880L * Coords.spanY(world, parentId) / 5760L
                                  + 2880L * Coords.spanY(world, currentId) / 5760L + 8640L));
                    currentId = _s4; parentId = _c4;
                }
                currentId = _s3; parentId = _c3;
            }
            currentId = _s1; parentId = _c1;
        }
        currentId = savedCurrent; unitId = savedUnit; context = savedContext;
    }

    public static final void applyWeeklyRanges(int anchor) {
        SpriteWorld world = MainApp.Host.world;
        int savedCurrent = currentId;
        int savedUnit = unitId;
        IntList2 savedContext = context;
        currentId = anchor;

        {
            int _o = SceneLoader.instance.createObject(151,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 144000, 14400);
            clearItemFlag(currentId);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(151,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 345600, 576000);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(151,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            // clearItemFlag reassigns currentSprite and does not restore it, so the sprite is
            // fetched again after the call. Moving getSprite above it would still work only
            // because both look up the same id.
            clearItemFlag(currentId);
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1728000, 57600);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(166,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            refreshPanel(currentId);
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 576000, 460800);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(166,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 2073600, 288000);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(166,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            refreshPanel(currentId);
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1440000, 806400);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(166,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            refreshPanel(currentId);
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 720000, 835200);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(166,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            refreshPanel(currentId);
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1180800, 57600);
            currentId = _s1; parentId = _c1;
        }
        currentId = savedCurrent; unitId = savedUnit; context = savedContext;
    }

    public static final void applyExtraRanges(int anchor) {
        SpriteWorld world = MainApp.Host.world;
        int savedCurrent = currentId;
        int savedUnit = unitId;
        IntList2 savedContext = context;
        currentId = anchor;

        buildScrollTrack(currentId, 5760L);
        {
            int _u = world.addUnit(CityUnit.create(GameState.units[5],
                    163, 2, 258, 260, Coords.anchorX(world), Coords.anchorY(world), 2147483647, null, false));
            int _s1 = currentId, _c1 = parentId, _b = unitId;
            parentId = currentId; currentId = _u; unitId = _u;
            currentSprite = world.getSprite(currentId);
            // The x centres the unit on the screen and then shifts it left by 172800. Odd widths
            // lose half a unit to integer division.
            Renderer.placeSprite(currentSprite,
                    (int) (2880L * Coords.screenWidth(MainApp.Host) / 5760L
                          - 2880L * Coords.spanX(world, currentId) / 5760L - 172800L),
                    115200);
            currentId = _s1; parentId = _c1; unitId = _b;
        }
        {
            int _u = world.addUnit(CityUnit.create(GameState.units[6],
                    164, 2, 248, 131, Coords.anchorX(world), Coords.anchorY(world), 2147483647, null, false));
            int _s1 = currentId, _c1 = parentId, _b = unitId;
            parentId = currentId; currentId = _u; unitId = _u;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1468800, 221760);
            currentId = _s1; parentId = _c1; unitId = _b;
        }
        {
            int _o = SceneLoader.instance.createObject(160,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1497600, 662400);
            int _s2 = currentId;
            // This uses the same compare-then-notify rule as applyDailyRanges, with 2880 as the
            // stored value.
            int _prev = ((Integer) slotValues.get(currentId)).intValue();
            slotValues.put(currentId, new Integer(2880));
            // The host is told only when the stored value actually changes.
            if (_prev != 2880) {
                MainApp.Host.notifyChange(2, _s2);
            }
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(161,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 43200, 806400);
            {
                int _o2 = SceneLoader.instance.createObjectWithFlags(169,
                        Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, true);
                int _s3 = currentId, _c3 = parentId; parentId = currentId; currentId = _o2;
                currentSprite = world.getSprite(currentId);
                // The x and y follow the same rule as the nested child in applyDailyRanges, except
                // that the vertical offset is 23040 instead of 8640.
                Renderer.placeSprite(currentSprite,
                        (int) ((long) Coords.pointX(world, parentId) + Coords.spanX(world, parentId) + 11520L),
                        (int) (Coords.pointY(world, parentId)
                              - 2880L * Coords.spanY(world, parentId) / 5760L
                              + 2880L * Coords.spanY(world, currentId) / 5760L + 23040L));
                currentId = _s3; parentId = _c3;
            }
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(167,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 40320, 305280);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(167,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 432000, 57600);
            currentId = _s1; parentId = _c1;
        }
        {
            int _o = SceneLoader.instance.createObject(167,
                    Coords.anchorX(world), Coords.anchorY(world), 2147483647, false, 2, true);
            int _s1 = currentId, _c1 = parentId; parentId = currentId; currentId = _o;
            currentSprite = world.getSprite(currentId);
            Renderer.placeSprite(currentSprite, 1497600, 34560);
            currentId = _s1; parentId = _c1;
        }
        currentId = savedCurrent; unitId = savedUnit; context = savedContext;
    }

    public static final void clearItemFlag(int anchor) {
        SpriteWorld world = MainApp.Host.world;
        int savedCurrent = currentId;
        int savedUnit = unitId;
        IntList2 savedContext = context;
        currentId = anchor;

        currentSprite = world.getSprite(currentId);
        // Only the sprite is changed here. The cursor fields are restored on the next line.
        Renderer.setLayer(currentSprite, 2, false);
        currentId = savedCurrent; unitId = savedUnit; context = savedContext;
    }

    public static final void clearItemFlagAlt(int anchor) {
        SpriteWorld world = MainApp.Host.world;
        int savedCurrent = currentId;
        int savedUnit = unitId;
        IntList2 savedContext = context;
        currentId = anchor;

        currentSprite = world.getSprite(currentId);
        Renderer.setLayer(currentSprite, 2, false);
        currentId = savedCurrent; unitId = savedUnit; context = savedContext;
    }

}
