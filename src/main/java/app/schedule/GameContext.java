// GameContext: what a PointerTracker reads of the game: the screen, the world, every pointer slot, the cursor box and the event masks by unit type.
package app.schedule;

import app.schedule.engine.CityUnit;
import app.schedule.engine.Region;

class GameContext {

    /**
     * By unit type (codes[0] - 6). Low 16 bits: the events a unit takes (1 press, 4 release, 8
     * drag capture). High 16 bits: the test for each event, 0 for the pointer box overlapping the
     * unit, set for the cursor lying inside it. Types 6, 7 and 168 act on press, 15 to 17 on press
     * and release, 32 to 34, 46 and 129 on release.
     */
    static final int[] eventMasks = {
        0x00000001, 0x00000001, 0, 0, 0, 0, 0, 0, 0, 0x00040005, 0x00040005, 0x00040005, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00040004, 0x00040004, 0x00040004, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0x00040004, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00040004, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0x00000001,
    };

    final MainScreen  game;
    final SpriteWorld world;
    final PointerTracker[] targets;

    // Half-size of the pointer box in world units: 10 px.
    final int hitW = 28800;
    final int hitH = 28800;
    final Region cursor = new Region(hitW * 2, hitH * 2);

    GameContext(MainScreen game, SpriteWorld world, int slots) {
        this.game  = game;
        this.world = world;
        targets = new PointerTracker[slots];
        for (int i = 0; i < slots; i++) targets[i] = new PointerTracker(this, i);
    }

    /**
     * A unit held as drag target by a slot is not captured again.
     */
    boolean isBlocked(CityUnit unit) {
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].hitTarget == unit) return true;
        }
        return false;
    }
}
