package app.schedule;

import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList;
import app.schedule.engine.Renderer;

/**
 * Each method here points the shared GameState cursor at the given slot, works on it, and then
 * restores the caller's currentSlot, currentGroup and currentList before returning. currentSprite
 * is never restored, so after a call it refers to the last sprite the method touched.
 */
public final class Achievements {

    // Schedules the day and night objects for the slot, then extra objects chosen by the slot's stored state.
    public static final void scheduleEvents(int sprite, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_sprite = GameState.currentSlot;
        int old_group = GameState.currentGroup;
        IntList old_list = GameState.currentList;

        GameState.currentSlot = sprite;
        // start is narrowed to int before the day and night offsets are added, so a start outside
        // int range wraps at this point.
        scheduleDayEvents(GameState.currentSlot, (int) start);
        scheduleNightEvents(GameState.currentSlot, (int) start);
        // The slot must already have a dayStates entry, which initDaySlot stores as 0. If the
        // entry is missing, the cast yields null and intValue() throws NullPointerException. The
        // int is widened to long for the comparison. Any value other than 0, 2880, 5760 or 8640
        // schedules only the day and night objects.
        if (((Integer) GameState.dayStates.get(GameState.currentSlot)).intValue() == 0L) {
            placeBase(GameState.currentSlot, (int) (181440L + Coords.hostYOrigin(MainApp.Host)), (int) (169920L + start));
        } else if (((Integer) GameState.dayStates.get(GameState.currentSlot)).intValue() == 2880L) {
            placeBase(GameState.currentSlot, (int) (181440L + Coords.hostYOrigin(MainApp.Host)), (int) (169920L + start));
            if ((long) Coords.randomBetween(0, 0L, 2880L) + Coords.randomOffset(0) > 0L) {
                placeExtra(GameState.currentSlot, (int) (696960L + Coords.hostYOrigin(MainApp.Host)), (int) (288000L + start));
            }
            if ((long) Coords.randomBetween(0, 0L, 2880L) + Coords.randomOffset(0) > 0L) {
                // Because 8640/2880 is exactly 3, this is three times the host y origin. The
                // multiply runs in long before the int cast. For example, an origin of 1000 gives
                // 8640000 / 2880 = 3000, and 3000 + 740160 = 743160.
                placeFar(GameState.currentSlot, (int) (740160L + Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L), (int) (-417600L + start));
            }
        } else if (((Integer) GameState.dayStates.get(GameState.currentSlot)).intValue() == 5760L) {
            placeBase(GameState.currentSlot, (int) (181440L + Coords.hostYOrigin(MainApp.Host)), (int) (169920L + start));
            if ((long) Coords.randomBetween(0, 0L, 8640L) + Coords.randomOffset(0) > 0L) {
                placeFar(GameState.currentSlot, (int) (740160L + Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L), (int) (-417600L + start));
            }
            if ((long) Coords.randomBetween(0, 0L, 2880L) + Coords.randomOffset(0) > 0L) {
                placeExtra(GameState.currentSlot, (int) (696960L + Coords.hostYOrigin(MainApp.Host)), (int) (288000L + start));
            } else {
                // With the else branch, state 5760 always places exactly one extra, at one of two
                // positions. The 5760/2880 factor doubles the origin.
                placeExtra(GameState.currentSlot, (int) (69120L + Coords.hostYOrigin(MainApp.Host) * 5760L / 2880L), (int) (92160L + start));
            }
        } else if (((Integer) GameState.dayStates.get(GameState.currentSlot)).intValue() == 8640L) {
            placeBase(GameState.currentSlot, (int) (181440L + Coords.hostYOrigin(MainApp.Host)), (int) (169920L + start));
            placeFar(GameState.currentSlot, (int) (740160L + Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L), (int) (-417600L + start));
            // This state tests against 2880 rather than 0, with a wider random range. Base and far
            // are placed unconditionally above.
            if ((long) Coords.randomBetween(0, 0L, 5760L) + Coords.randomOffset(0) > 2880L) {
                placeExtra(GameState.currentSlot, (int) (475200L + Coords.hostYOrigin(MainApp.Host) * 5760L / 2880L), (int) (72000L + start));
            }
            if ((long) Coords.randomBetween(0, 0L, 5760L) + Coords.randomOffset(0) > 2880L) {
                placeExtra(GameState.currentSlot, (int) (1535040L + Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L), (int) (299520L + start));
            }
            if ((long) Coords.randomBetween(0, 0L, 2880L) + Coords.randomOffset(0) > 0L) {
                placeExtra(GameState.currentSlot, (int) (696960L + Coords.hostYOrigin(MainApp.Host)), (int) (288000L + start));
            }
        }

        // Restore the caller's cursor after the nested scheduling calls, which may have moved it.
        GameState.currentSlot = old_sprite;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void initDaySlot(int sprite) {
        SpriteWorld world = MainApp.Host.world;
        int old_sprite = GameState.currentSlot;
        int old_group = GameState.currentGroup;
        IntList old_list = GameState.currentList;

        GameState.currentSlot = sprite;
        // Resets the slot to state 0, which makes scheduleEvents place only the base object.
        GameState.dayStates.put(GameState.currentSlot, new Integer(0));
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setAngle(GameState.currentSprite, 86400);

        GameState.currentSlot = old_sprite;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void adjustStartOffset(int sprite) {
        SpriteWorld world = MainApp.Host.world;
        int old_sprite = GameState.currentSlot;
        int old_group = GameState.currentGroup;
        IntList old_list = GameState.currentList;

        GameState.currentSlot = sprite;
        // When flags[1] is nonzero, nothing changes apart from the cursor save and restore.
        if (GameState.flags[1] == 0) {
            GameState.currentSprite = world.getSprite(GameState.currentSlot);
            Renderer.setAngle(GameState.currentSprite, -129600);
        }
        GameState.currentSlot = old_sprite;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    // Each spawned object becomes the current slot with the previous slot as its parent;
    // the saved slot and parent are restored once that object is set up.
    public static final void scheduleDayEvents(int sprite, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_sprite = GameState.currentSlot;
        int old_group = GameState.currentGroup;
        IntList old_list = GameState.currentList;

        GameState.currentSlot = sprite;

        int temp_sprite1 = ObjectFactory.instance.createObject(42, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot1 = GameState.currentSlot;
        int old_parent1 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite1;
        ObjectFactory.runObjectScripts(temp_sprite1);
        moveToPair(GameState.currentSlot, (int) (Coords.hostYOrigin(MainApp.Host) + 2880L), (int) (633600L + start));

        int temp_sprite2 = ObjectFactory.instance.createObject(41, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot2 = GameState.currentSlot;
        int old_parent2 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite2;
        ObjectFactory.runObjectScripts(temp_sprite2);
        // The offset is taken from the parent's origin as it stands now. Keep the parent's
        // placement call above this line.
        scheduleRange(GameState.currentSlot, (int) (Coords.xOriginAt(world, GameState.currentParent) + 1656000L), (int) (Coords.yOriginAt(world, GameState.currentParent) + 11520L));
        GameState.currentSlot = old_slot2;
        GameState.currentParent = old_parent2;

        // This returns to the caller's slot, so temp_sprite3 becomes a sibling of temp_sprite1
        // rather than its child.
        GameState.currentSlot = old_slot1;
        GameState.currentParent = old_parent1;

        int temp_sprite3 = ObjectFactory.instance.createObject(117, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot3 = GameState.currentSlot;
        int old_parent3 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite3;
        ObjectFactory.runObjectScripts(temp_sprite3);
        moveTo(GameState.currentSlot, (int) (Coords.hostYOrigin(MainApp.Host) + 2422080L), (int) (371520L + start));

        int temp_sprite4 = ObjectFactory.instance.createObject(115, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot4 = GameState.currentSlot;
        int old_parent4 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite4;
        ObjectFactory.runObjectScripts(temp_sprite4);
        // temp_sprite4, temp_sprite5 and temp_sprite6 are all placed relative to temp_sprite3's
        // origin, not relative to each other.
        placePosition(GameState.currentSlot, Coords.xOriginAt(world, GameState.currentParent), (int) (Coords.yOriginAt(world, GameState.currentParent) + 43200L));
        GameState.currentSlot = old_slot4;
        GameState.currentParent = old_parent4;

        int temp_sprite5 = ObjectFactory.instance.createObject(116, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot5 = GameState.currentSlot;
        int old_parent5 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite5;
        ObjectFactory.runObjectScripts(temp_sprite5);
        placeAt(GameState.currentSlot, (int) (Coords.xOriginAt(world, GameState.currentParent) + 835200L), (int) (Coords.yOriginAt(world, GameState.currentParent) + 34560L));
        GameState.currentSlot = old_slot5;
        GameState.currentParent = old_parent5;

        int temp_sprite6 = ObjectFactory.instance.createObject(115, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot6 = GameState.currentSlot;
        int old_parent6 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite6;
        ObjectFactory.runObjectScripts(temp_sprite6);
        placePosition(GameState.currentSlot, (int) (Coords.xOriginAt(world, GameState.currentParent) + 1656000L), (int) (Coords.yOriginAt(world, GameState.currentParent) + 25920L));
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        // Only this child gets setState. It must run while temp_sprite6 is still the current slot.
        Renderer.setState(GameState.currentSprite, 2, false);
        GameState.currentSlot = old_slot6;
        GameState.currentParent = old_parent6;

        GameState.currentSlot = old_slot3;
        GameState.currentParent = old_parent3;

        int temp_sprite7 = ObjectFactory.instance.createObject(42, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 3, true);
        int old_slot7 = GameState.currentSlot;
        int old_parent7 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite7;
        ObjectFactory.runObjectScripts(temp_sprite7);
        // The host y origin is tripled before adding 285120. For example, an origin of 2000 gives
        // 6000 + 285120 = 291120.
        moveToPair(GameState.currentSlot, (int) (Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L + 285120L), (int) (633600L + start));
        GameState.currentSlot = old_slot7;
        GameState.currentParent = old_parent7;

        GameState.currentSlot = old_sprite;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void scheduleNightEvents(int sprite, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_sprite = GameState.currentSlot;
        int old_group = GameState.currentGroup;
        IntList old_list = GameState.currentList;

        GameState.currentSlot = sprite;

        // Top-level night objects are created with 8 and their children with 9, whereas every day
        // object uses 3.
        int temp_sprite1 = ObjectFactory.instance.createObject(104, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 8, true);
        int old_slot1 = GameState.currentSlot;
        int old_parent1 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite1;
        ObjectFactory.runObjectScripts(temp_sprite1);
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setPosition(GameState.currentSprite, (int) (Coords.hostYOrigin(MainApp.Host) + 1114560L), (int) (-57600L + start));

        int temp_sprite2 = ObjectFactory.instance.createObject(105, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 9, true);
        int old_slot2 = GameState.currentSlot;
        int old_parent2 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite2;
        ObjectFactory.runObjectScripts(temp_sprite2);
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setPosition(GameState.currentSprite, (int) (Coords.xOriginAt(world, GameState.currentParent) + 624960L), (int) (Coords.yOriginAt(world, GameState.currentParent) + 342720L));
        GameState.currentSlot = old_slot2;
        GameState.currentParent = old_parent2;

        // This pops back to the caller's slot, so temp_sprite3 is a sibling of temp_sprite1.
        GameState.currentSlot = old_slot1;
        GameState.currentParent = old_parent1;

        int temp_sprite3 = ObjectFactory.instance.createObject(43, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 8, true);
        int old_slot3 = GameState.currentSlot;
        int old_parent3 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite3;
        ObjectFactory.runObjectScripts(temp_sprite3);
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setPosition(GameState.currentSprite, (int) (Coords.hostYOrigin(MainApp.Host) * 8640L / 2880L + 319680L), (int) (190080L + start));

        int temp_sprite4 = ObjectFactory.instance.createObject(44, Coords.xOrigin(world), Coords.yOrigin(world), Integer.MAX_VALUE, false, 9, true);
        int old_slot4 = GameState.currentSlot;
        int old_parent4 = GameState.currentParent;
        GameState.currentParent = GameState.currentSlot;
        GameState.currentSlot = temp_sprite4;
        ObjectFactory.runObjectScripts(temp_sprite4);
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setPosition(GameState.currentSprite, (int) (Coords.xOriginAt(world, GameState.currentParent) + 400320L), (int) (Coords.yOriginAt(world, GameState.currentParent) + 218880L));
        GameState.currentSlot = old_slot4;
        GameState.currentParent = old_parent4;

        GameState.currentSlot = old_slot3;
        GameState.currentParent = old_parent3;

        GameState.currentSlot = old_sprite;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }
}
