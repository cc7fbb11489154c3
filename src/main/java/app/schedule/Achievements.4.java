package app.schedule;

/**
 * Static handlers that each take a step id. Each runs with GameState.currentObject set to that id
 * and puts currentObject, targetObject and currentGroup back before it returns, so the caller's
 * cursors are unchanged afterwards.
 */
public final class Achievements {

	private SpriteWorld world;

	/**
	 * Applies applyShiftWithFlag to every live member of group 47, then zeroes the horizontal
	 * velocity of every live member of groups 50, 54 and 53, in that order.
	 */
	public static final void refreshTrackedSprites(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		// These three shared cursors are overwritten below and restored at the end. Every method
		// in this class keeps the same save and restore pattern.
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		app.schedule.core.IntList2 group47 = app.schedule.SpriteWorld.groups[47];
		// The group's count stays raised while the group is walked and is lowered afterwards. It
		// is clamped so it never ends below zero, even if something reset it during the walk.
		app.schedule.SpriteWorld.groupCounts[47]++;
		// group47.count is read again on every pass, so entries appended during the walk are also
		// visited.
		for (int index = 0; index < group47.count; index++) {
			// -1 marks an empty slot in the group
			if (group47.items[index] != -1) {
				app.schedule.core.GameState.targetObject = group47.items[index];
				applyShiftWithFlag(app.schedule.core.GameState.targetObject, 0L);
			}
		}
		app.schedule.SpriteWorld.groupCounts[47]--;
		if (app.schedule.SpriteWorld.groupCounts[47] < 0) app.schedule.SpriteWorld.groupCounts[47] = 0;
        
		// The same walk follows for groups 50, 54 and 53, but it only sets X velocity to 0. Y
		// velocity is left as it was.
		app.schedule.core.IntList2 group50 = app.schedule.SpriteWorld.groups[50];
		app.schedule.SpriteWorld.groupCounts[50]++;
		for (int index = 0; index < group50.count; index++) {
			if (group50.items[index] != -1) {
				app.schedule.core.GameState.targetObject = group50.items[index];
				app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.targetObject);
				app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[50]--;
		if (app.schedule.SpriteWorld.groupCounts[50] < 0) app.schedule.SpriteWorld.groupCounts[50] = 0;
        
		app.schedule.core.IntList2 group54 = app.schedule.SpriteWorld.groups[54];
		app.schedule.SpriteWorld.groupCounts[54]++;
		for (int index = 0; index < group54.count; index++) {
			if (group54.items[index] != -1) {
				app.schedule.core.GameState.targetObject = group54.items[index];
				app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.targetObject);
				app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[54]--;
		if (app.schedule.SpriteWorld.groupCounts[54] < 0) app.schedule.SpriteWorld.groupCounts[54] = 0;
        
		app.schedule.core.IntList2 group53 = app.schedule.SpriteWorld.groups[53];
		app.schedule.SpriteWorld.groupCounts[53]++;
		for (int index = 0; index < group53.count; index++) {
			if (group53.items[index] != -1) {
				app.schedule.core.GameState.targetObject = group53.items[index];
				app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.targetObject);
				app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[53]--;
		if (app.schedule.SpriteWorld.groupCounts[53] < 0) app.schedule.SpriteWorld.groupCounts[53] = 0;
        
		// The restore happens only on a normal return from the method.
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Activates every object in the step's linkedObjects list, but only when the step's
	 * stateValues entry equals param1.
	 */
	public static final void refreshSpritesWhenMatched(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		// The int state is widened to long for the comparison. A param1 outside the int range can
		// therefore never match.
		if (((Integer) app.schedule.core.GameState.stateValues.get(app.schedule.core.GameState.currentObject)).intValue() == param1) {
			int savedCurrentScheduleIds2 = app.schedule.core.GameState.targetObject;
            
			app.schedule.core.IntList objectList = (app.schedule.core.IntList) app.schedule.core.GameState.linkedObjects.get(app.schedule.core.GameState.currentObject);
			// The list is walked by capacity, and unused slots are skipped with isUsed.
			// beginIteration and endIteration always bracket the walk.
			objectList.beginIteration();
			for (int index = 0; index < objectList.capacity(); index++) {
				if (objectList.isUsed(index)) {
					app.schedule.core.GameState.targetObject = objectList.get(index);
					app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.targetObject);
					app.schedule.core.Renderer.setActive(app.schedule.core.GameState.currentSprite, true);
				}
			}
			objectList.endIteration();
            
			app.schedule.core.GameState.targetObject = savedCurrentScheduleIds2;
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Spawns two kind-65 and two kind-66 objects on layer 7 and gives each a horizontal start
	 * position, a random height and a leftward or rightward X velocity.
	 */
	public static final void placeOrbitalBodies(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
		// Every object is created at the camera position first. Its real position is assigned only
		// after its scripts have run.
		int spriteId = app.schedule.SceneLoader.createObject(65, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule = app.schedule.core.GameState.callerObject;
		// While the new object's scripts run, callerObject is the step and currentObject is the
		// new id. The speed lookups below read the step's values through callerObject.
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId;
		app.schedule.SceneLoader.runObjectScripts(spriteId);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		// X is one object width past screenLeft. Y is a random value between -1152000 and
		// screenHeight × 2880 / 5760, which is half the screen height, plus baseOffset(0). For
		// example, a screenHeight of 1000 gives an upper bound of 500.
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectWidth(spriteWorld, app.schedule.core.GameState.currentObject) + app.schedule.core.Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) app.schedule.core.Coords.randomInRange(0, -1152000L, 2880L * app.schedule.core.Coords.screenHeight(app.schedule.MainApp.instance) / 5760L) + app.schedule.core.Coords.baseOffset(0))));
		// The product is formed in long before the division, so large speeds do not overflow int.
		// For example, a speed of 5760 with globals[0] = 2880 gives 5760 × 2880 / 2880 = 5760, so
		// the X velocity is -5760. Division truncates toward zero.
		app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, (int) (0L - (((long) ((Integer) app.schedule.core.GameState.horizontalSpeeds.get(app.schedule.core.GameState.callerObject)).intValue() * app.schedule.core.GameState.globals[0]) / 2880L)) + 0);
		// Restoring here puts callerObject back to its value before this spawn. Each of the four
		// spawns therefore reads the step's speeds, not the previous spawn's.
		app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
		app.schedule.core.GameState.callerObject = savedParentSchedule;
		app.schedule.SceneLoader sceneLoader2 = app.schedule.SceneLoader.instance;
		int spriteId2 = app.schedule.SceneLoader.createObject(65, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrentSchedule3 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule2 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId2;
		app.schedule.SceneLoader.runObjectScripts(spriteId2);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		// This one is placed 8640 / 2880 = 3 widths past screenLeft. Its height is capped at a
		// third of the screen instead of a half.
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) (app.schedule.core.Coords.objectWidth(spriteWorld, app.schedule.core.GameState.currentObject) * 8640L / 2880L + app.schedule.core.Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) app.schedule.core.Coords.randomInRange(0, -1152000L, 2880L * app.schedule.core.Coords.screenHeight(app.schedule.MainApp.instance) / 8640L) + app.schedule.core.Coords.baseOffset(0))));
		app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, (int) (0L - (((long) ((Integer) app.schedule.core.GameState.horizontalSpeeds.get(app.schedule.core.GameState.callerObject)).intValue() * app.schedule.core.GameState.globals[0]) / 2880L)) + 0);
		app.schedule.core.GameState.currentObject = savedCurrentSchedule3;
		app.schedule.core.GameState.callerObject = savedParentSchedule2;
		app.schedule.SceneLoader sceneLoader3 = app.schedule.SceneLoader.instance;
		// The two kind-66 objects take their speed from the step's verticalSpeeds entry, but it is
		// still applied as an X velocity.
		int spriteId3 = app.schedule.SceneLoader.createObject(66, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrentSchedule4 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule3 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId3;
		app.schedule.SceneLoader.runObjectScripts(spriteId3);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		// This one is placed 5760 / 2880 = 2 widths past screenLeft, with the half-screen height
		// range.
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) (app.schedule.core.Coords.screenLeft(app.schedule.MainApp.instance) + app.schedule.core.Coords.objectWidth(spriteWorld, app.schedule.core.GameState.currentObject) * 5760L / 2880L), (int) (((long) app.schedule.core.Coords.randomInRange(0, -1152000L, 2880L * app.schedule.core.Coords.screenHeight(app.schedule.MainApp.instance) / 5760L) + app.schedule.core.Coords.baseOffset(0))));
		app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, (int) (0L - ((((long) app.schedule.core.GameState.globals[0]) * ((long) ((Integer) app.schedule.core.GameState.verticalSpeeds.get(app.schedule.core.GameState.callerObject)).intValue())) / 2880L)) + 0);
		app.schedule.core.GameState.currentObject = savedCurrentSchedule4;
		app.schedule.core.GameState.callerObject = savedParentSchedule3;
		app.schedule.SceneLoader sceneLoader4 = app.schedule.SceneLoader.instance;
		int spriteId4 = app.schedule.SceneLoader.createObject(66, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrentSchedule5 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule4 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId4;
		app.schedule.SceneLoader.runObjectScripts(spriteId4);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) (app.schedule.core.Coords.objectWidth(spriteWorld, app.schedule.core.GameState.currentObject) * 5760L / 2880L + app.schedule.core.Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) app.schedule.core.Coords.randomInRange(0, -1152000L, 2880L * app.schedule.core.Coords.screenHeight(app.schedule.MainApp.instance) / 8640L) + app.schedule.core.Coords.baseOffset(0))));
		app.schedule.core.Renderer.setVelocityX(app.schedule.core.GameState.currentSprite, (int) (0L - ((((long) app.schedule.core.GameState.globals[0]) * ((long) ((Integer) app.schedule.core.GameState.verticalSpeeds.get(app.schedule.core.GameState.callerObject)).intValue())) / 2880L)) + 0);
		app.schedule.core.GameState.currentObject = savedCurrentSchedule5;
		app.schedule.core.GameState.callerObject = savedParentSchedule4;
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Keeps the step's stateValues entry as a running maximum. An equal or smaller newValue leaves
	 * it untouched.
	 */
	public static final void updateMaximumValue(int step, long newValue) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		if (newValue > ((Integer) app.schedule.core.GameState.stateValues.get(app.schedule.core.GameState.currentObject)).intValue()) {
			// The (int) cast keeps only the low 32 bits. A newValue above Integer.MAX_VALUE is
			// therefore stored as a wrapped, possibly negative number.
			app.schedule.core.GameState.stateValues.put(app.schedule.core.GameState.currentObject, new Integer((int) (newValue)));
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Places one random kind-108 object on layer 3 and then four more at fixed offsets from it.
	 * Afterwards it sets a polar velocity on every live member of group 54.
	 */
	public static final void placeDecorations(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
		int spriteId = app.schedule.SceneLoader.createObject(108, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId;
		app.schedule.SceneLoader.runObjectScripts(spriteId);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		// X lands between 288000 and 1152000 right of screenLeft, plus baseOffset(0). Y lands
		// between -864000 and 864000, plus baseOffset(0).
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.randomInRange(0, 288000L, 1152000L) + app.schedule.core.Coords.baseOffset(0) + app.schedule.core.Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) app.schedule.core.Coords.randomInRange(0, -864000L, 864000L)) + app.schedule.core.Coords.baseOffset(0)));
		// The first object stays the caller, so the following ones are placed relative to it
		app.schedule.SceneLoader sceneLoader2 = app.schedule.SceneLoader.instance;
		int spriteId2 = app.schedule.SceneLoader.createObject(110, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule3 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule2 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId2;
		app.schedule.SceneLoader.runObjectScripts(spriteId2);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		// The offsets from the first object are: +138240/-216000 here, then +558720/-120960,
		// +1180800/0, +1428480/-313920 and +1771200/0.
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject) + 138240L), (int) ((long) app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject) - 216000L));
		app.schedule.core.GameState.currentObject = savedCurrentSchedule3;
		app.schedule.core.GameState.callerObject = savedParentSchedule2;
		app.schedule.SceneLoader sceneLoader3 = app.schedule.SceneLoader.instance;
		int spriteId3 = app.schedule.SceneLoader.createObject(109, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule4 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule3 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId3;
		app.schedule.SceneLoader.runObjectScripts(spriteId3);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject) + 558720L), (int) ((long) app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject) - 120960L));
		app.schedule.core.GameState.currentObject = savedCurrentSchedule4;
		app.schedule.core.GameState.callerObject = savedParentSchedule3;
		app.schedule.SceneLoader sceneLoader4 = app.schedule.SceneLoader.instance;
		int spriteId4 = app.schedule.SceneLoader.createObject(108, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule5 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule4 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId4;
		app.schedule.SceneLoader.runObjectScripts(spriteId4);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject) + 1180800L), app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject));
		app.schedule.core.GameState.currentObject = savedCurrentSchedule5;
		app.schedule.core.GameState.callerObject = savedParentSchedule4;
		app.schedule.SceneLoader sceneLoader5 = app.schedule.SceneLoader.instance;
		int spriteId5 = app.schedule.SceneLoader.createObject(111, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule6 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule5 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId5;
		app.schedule.SceneLoader.runObjectScripts(spriteId5);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject) + 1428480L), (int) ((long) app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject) - 313920L));
		app.schedule.core.GameState.currentObject = savedCurrentSchedule6;
		app.schedule.core.GameState.callerObject = savedParentSchedule5;
		app.schedule.SceneLoader sceneLoader6 = app.schedule.SceneLoader.instance;
		int spriteId6 = app.schedule.SceneLoader.createObject(108, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrentSchedule7 = app.schedule.core.GameState.currentObject;
		int savedParentSchedule6 = app.schedule.core.GameState.callerObject;
		app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
		app.schedule.core.GameState.currentObject = spriteId6;
		app.schedule.SceneLoader.runObjectScripts(spriteId6);
		app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
		app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, (int) ((long) app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject) + 1771200L), app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject));
		app.schedule.core.GameState.currentObject = savedCurrentSchedule7;
		app.schedule.core.GameState.callerObject = savedParentSchedule6;
		// This restores the cursors saved before the first spawn. From here on, currentObject is
		// the step again, and the speed lookup below reads the step's value.
		app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
		app.schedule.core.GameState.callerObject = savedParentSchedule;
		app.schedule.core.IntList2 group54 = app.schedule.SpriteWorld.groups[54];
		app.schedule.SpriteWorld.groupCounts[54]++;
		for (int index = 0; index < group54.count; index++) {
			if (group54.items[index] != -1) {
				app.schedule.core.GameState.targetObject = group54.items[index];
				app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.targetObject);
				// The magnitude is the step's speed × globals[0] / 2880, computed in long. It is
				// split with polarX/polarY at the fixed angle 518400. The Y part is negated before
				// it is applied.
				app.schedule.core.Renderer.setVelocity(app.schedule.core.GameState.currentSprite, (int) (app.schedule.core.MathUtil2.polarX((int) (((((long) app.schedule.core.GameState.globals[0]) * ((long) ((Integer) app.schedule.core.GameState.speeds.get(app.schedule.core.GameState.currentObject)).intValue())) / 2880L)), 518400L)), -((int) (app.schedule.core.MathUtil2.polarY((int) (((((long) app.schedule.core.GameState.globals[0]) * ((long) ((Integer) app.schedule.core.GameState.speeds.get(app.schedule.core.GameState.currentObject)).intValue())) / 2880L)), 518400L))));
			}
		}
		app.schedule.SpriteWorld.groupCounts[54]--;
		if (app.schedule.SpriteWorld.groupCounts[54] < 0) app.schedule.SpriteWorld.groupCounts[54] = 0;
        
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Runs refreshHeader on every object in the step's dependentObjects list. This happens when
	 * the step's stateValues entry is 0 or equals param1, so a state of 0 matches any param1.
	 */
	public static final void refreshFlaggedSprites(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		if ((((Integer) app.schedule.core.GameState.stateValues.get(app.schedule.core.GameState.currentObject)).intValue() == 0L) || (((Integer) app.schedule.core.GameState.stateValues.get(app.schedule.core.GameState.currentObject)).intValue() == param1)) {
			int savedCurrentScheduleIds2 = app.schedule.core.GameState.targetObject;
            
			app.schedule.core.IntList objectList = (app.schedule.core.IntList) app.schedule.core.GameState.dependentObjects.get(app.schedule.core.GameState.currentObject);
			objectList.beginIteration();
			for (int index = 0; index < objectList.capacity(); index++) {
				if (objectList.isUsed(index)) {
					app.schedule.core.GameState.targetObject = objectList.get(index);
					refreshHeader(app.schedule.core.GameState.targetObject);
				}
			}
			objectList.endIteration();
            
			app.schedule.core.GameState.targetObject = savedCurrentScheduleIds2;
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Unlocks "KittyFace" and shows a kind-172 popup on layer 18 with animation 19. It does
	 * nothing if the achievement is disabled or already unlocked, so the popup appears at most
	 * once.
	 */
	public static final void grantKittyFace(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		if (app.schedule.core.Renderer.isAchievementEnabled("KittyFace") && !app.schedule.core.Renderer.isAchievementUnlocked("KittyFace")) {
			app.schedule.core.Renderer.unlockAchievement("KittyFace");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
			int savedParentSchedule = app.schedule.core.GameState.callerObject;
			app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
			app.schedule.core.GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
			// The animation is set only after the popup's scripts have run, so this value replaces
			// any animation the scripts chose.
			app.schedule.core.Renderer.setAnimation(spriteWorld, app.schedule.core.GameState.currentSprite, 19);
			int currentScheduleIndex = app.schedule.core.GameState.currentObject;
			// The old value is read before it is overwritten. onSpriteEvent(1, ...) fires only
			// when the value actually changes, here to 0.
			int nextRunningState = ((Integer) app.schedule.core.GameState.horizontalSpeeds.get(app.schedule.core.GameState.currentObject)).intValue();
			app.schedule.core.GameState.horizontalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(0));
			if (nextRunningState != 0) {
				app.schedule.MainApp.instance.onSpriteEvent(1, currentScheduleIndex);
			}
			// speeds and verticalSpeeds are written directly and raise no event.
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(2880));
			app.schedule.core.GameState.verticalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(0));
			app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
			app.schedule.core.GameState.callerObject = savedParentSchedule;
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * When the step's ownerTags entry equals value, this builds a replacement unit that copies the
	 * step's position, depth (plus 2880) and owner tag, and then removes the step object.
	 */
	public static final void updateKittyFaceProgress(int step, long value) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		if (((Integer) app.schedule.core.GameState.ownerTags.get(app.schedule.core.GameState.currentObject)).intValue() == value) {
            
			// The unit is added through addSprite directly instead of SceneLoader.createObject.
			// The arguments passed to CityUnit.create are used exactly as they appear here.
			int spriteId = spriteWorld.addSprite(app.schedule.core.CityUnit.create(app.schedule.core.GameState.unitTemplates[0], 178, 2, 391, 91, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, null, false));
            
			int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
			int savedParentSchedule = app.schedule.core.GameState.callerObject;
			int savedCurrentScheduleIds2 = app.schedule.core.GameState.targetObject;
            
			app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
			app.schedule.core.GameState.currentObject = spriteId;
			// Unlike the other spawns, targetObject is pointed at the new unit as well. It is
			// saved above and restored with the other cursors.
			app.schedule.core.GameState.targetObject = spriteId;
            
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
			app.schedule.core.Renderer.setPosition(app.schedule.core.GameState.currentSprite, app.schedule.core.Coords.objectX(spriteWorld, app.schedule.core.GameState.callerObject), app.schedule.core.Coords.objectY(spriteWorld, app.schedule.core.GameState.callerObject));
			app.schedule.core.Renderer.setDepth(spriteWorld, app.schedule.core.GameState.currentSprite, (int) (app.schedule.core.Coords.objectDepth(spriteWorld, app.schedule.core.GameState.callerObject) + 2880L), true);
			// The tag is read from callerObject, which is the step. The new unit therefore carries
			// the same tag that matched value.
			app.schedule.core.GameState.ownerTags.put(app.schedule.core.GameState.currentObject, (new Integer((int) ((long) (((Integer) app.schedule.core.GameState.ownerTags.get(app.schedule.core.GameState.callerObject)).intValue())))));
            
			app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
			app.schedule.core.GameState.callerObject = savedParentSchedule;
			app.schedule.core.GameState.targetObject = savedCurrentScheduleIds2;
            
            // After the restore, currentObject is the step again. This removes the original
            // object, and only after the replacement has copied its state.
            app.schedule.core.Renderer.removeObject(spriteWorld, app.schedule.core.GameState.currentObject, true);
		}
        
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Adds 2880 to globals[21] on every call. When the counter reaches exactly 14400, the
	 * "NoMoreTotems" achievement is unlocked and a kind-172 popup with animation 20 is shown.
	 */
	public static final void grantNoMoreTotems(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		// The increment happens before the check and regardless of the achievement state, so calls
		// made after unlocking still count.
		app.schedule.core.GameState.globals[21] = app.schedule.core.GameState.globals[21] + 2880;
		// 14400 is 5 × 2880, so starting from 0 the fifth call triggers. The test is for exact
		// equality, which means a counter that has passed 14400 never triggers.
		if ((app.schedule.core.GameState.globals[21] == 14400L) && app.schedule.core.Renderer.isAchievementEnabled("NoMoreTotems") && !app.schedule.core.Renderer.isAchievementUnlocked("NoMoreTotems")) {
			app.schedule.core.Renderer.unlockAchievement("NoMoreTotems");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
			int savedParentSchedule = app.schedule.core.GameState.callerObject;
			app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
			app.schedule.core.GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
			app.schedule.core.Renderer.setAnimation(spriteWorld, app.schedule.core.GameState.currentSprite, 20);
			int currentScheduleIndex = app.schedule.core.GameState.currentObject;
			int nextRunningState = ((Integer) app.schedule.core.GameState.horizontalSpeeds.get(app.schedule.core.GameState.currentObject)).intValue();
			app.schedule.core.GameState.horizontalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(2880));
			// The event fires only when horizontalSpeeds actually changes to 2880.
			if (nextRunningState != 2880) {
				app.schedule.MainApp.instance.onSpriteEvent(1, currentScheduleIndex);
			}
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(5760));
			app.schedule.core.GameState.verticalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(0));
			app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
			app.schedule.core.GameState.callerObject = savedParentSchedule;
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Maps param1 values from 2880 to 43200, in steps of 2880, onto fixed speeds for the step. Any
	 * other param1 leaves speeds unchanged.
	 */
	public static final void setCompletionLevel(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		// The checked values are all distinct, so at most one branch writes. For example, param1 =
		// 8640 stores 74880.
		if (param1 == 2880L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(17280));
		}
		if (param1 == 5760L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(28800));
		}
		if (param1 == 8640L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(74880));
		}
		if (param1 == 11520L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(132480));
		}
		if (param1 == 14400L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(213120));
		}
		if (param1 == 17280L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(316800));
		}
		if (param1 == 20160L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(432000));
		}
		if (param1 == 23040L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(558720));
		}
		if (param1 == 25920L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(679680));
		}
		if (param1 == 28800L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(800640));
		}
		if (param1 == 31680L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(910080));
		}
		if (param1 == 34560L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(1002240));
		}
		if (param1 == 37440L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(1065600));
		}
		if (param1 == 40320L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(1105920));
		}
		if (param1 == 43200L) {
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(1117440));
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

	/**
	 * Unlocks "RunLuluRun" and shows a kind-172 popup with animation 21, once totalDistance
	 * reaches the threshold, if the achievement is enabled and not yet unlocked.
	 */
	public static final void grantRunLuluRun(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrentSchedule = app.schedule.core.GameState.currentObject;
		int savedCurrentScheduleIds = app.schedule.core.GameState.targetObject;
		app.schedule.core.IntList2 savedCurrentScheduleOptions = app.schedule.core.GameState.currentGroup;
		app.schedule.core.GameState.currentObject = step;
		// 14400000 is 5000 × 2880. The test is >=, so the first call at or past the threshold
		// unlocks the achievement.
		if ((app.schedule.Constants.totalDistance >= 14400000L) && app.schedule.core.Renderer.isAchievementEnabled("RunLuluRun") && !app.schedule.core.Renderer.isAchievementUnlocked("RunLuluRun")) {
			app.schedule.core.Renderer.unlockAchievement("RunLuluRun");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, app.schedule.core.Coords.cameraX(spriteWorld), app.schedule.core.Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrentSchedule2 = app.schedule.core.GameState.currentObject;
			int savedParentSchedule = app.schedule.core.GameState.callerObject;
			app.schedule.core.GameState.callerObject = app.schedule.core.GameState.currentObject;
			app.schedule.core.GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			app.schedule.core.GameState.currentSprite = spriteWorld.getSprite(app.schedule.core.GameState.currentObject);
			app.schedule.core.Renderer.setAnimation(spriteWorld, app.schedule.core.GameState.currentSprite, 21);
			int currentScheduleIndex = app.schedule.core.GameState.currentObject;
			int nextRunningState = ((Integer) app.schedule.core.GameState.horizontalSpeeds.get(app.schedule.core.GameState.currentObject)).intValue();
			app.schedule.core.GameState.horizontalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(5760));
			// The event fires only when horizontalSpeeds actually changes to 5760.
			if (nextRunningState != 5760) {
				app.schedule.MainApp.instance.onSpriteEvent(1, currentScheduleIndex);
			}
			app.schedule.core.GameState.speeds.put(app.schedule.core.GameState.currentObject, new Integer(5760));
			app.schedule.core.GameState.verticalSpeeds.put(app.schedule.core.GameState.currentObject, new Integer(0));
			app.schedule.core.GameState.currentObject = savedCurrentSchedule2;
			app.schedule.core.GameState.callerObject = savedParentSchedule;
		}
		app.schedule.core.GameState.currentObject = savedCurrentSchedule;
		app.schedule.core.GameState.targetObject = savedCurrentScheduleIds;
		app.schedule.core.GameState.currentGroup = savedCurrentScheduleOptions;
	}

}
