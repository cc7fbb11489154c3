package app.schedule;

import app.state.CityUnit;
import app.state.Coords;
import app.state.GameState;
import app.state.IntList;
import app.state.LinkList;
import app.state.MathUtil2;
import app.state.Renderer;

/**
 * Static event handlers driven by slot numbers. Each one works through shared GameState fields
 * instead of parameters. Each saves currentSlot, selected and pendingList on entry and puts them
 * back before returning, so the caller sees them unchanged.
 */
public final class Achievements
{
	private SpriteWorld spriteWorld;

	/**
	 * Spawns the claim object only when timers[22] lands exactly on 14400 and the achievement is
	 * unlocked but not yet claimed.
	 */
	public static final void triggerEvilBunnyEvent(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		// Each call adds 2880 and the claim below needs exactly 14400. Starting from zero, the
		// fifth call matches. Once the timer has moved past 14400, the exact comparison never
		// matches again.
		GameState.timers[22] = GameState.timers[22] + 2880;
		if (GameState.timers[22] == 14400L && Renderer.isUnlocked("EvilBunny") && !Renderer.isClaimed("EvilBunny")) {
			// The claim is marked before the object is spawned, so a repeat call with the same
			// state does not spawn a second one.
			Renderer.markClaimed("EvilBunny");
			int objectSlot = SceneLoader.instance.createObject(172, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 18, true);
			int outerSlot = GameState.currentSlot;
			int outerAnchor = GameState.anchorSlot;
			// anchorSlot must take the caller's slot before currentSlot is switched, because it is
			// copied from currentSlot. The new object's scripts and its position then read the
			// spawner through anchorSlot.
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			// The sprite is fetched after the scripts run, while currentSlot is the new object.
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 22);
			int newSlot = GameState.currentSlot;
			// The old value is read before the put so the host is told only about a real change.
			// If get yields null for this slot, unboxing it to int throws NullPointerException.
			int previousTime = (Integer)GameState.timeMap.get(GameState.currentSlot);
			GameState.timeMap.put(GameState.currentSlot, new Integer(8640));
			if (previousTime != 8640) {
				MainApp.Host.onHostEvent(1, newSlot);
			}

			// Time and duration are both 8640 here, unlike the other event, which uses 11520 and
			// 2880.
			GameState.durationMap.put(GameState.currentSlot, new Integer(8640));
			GameState.flagMap.put(GameState.currentSlot, new Integer(0));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		}

		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Spawns the claim object whenever the achievement is unlocked and unclaimed.
	 */
	public static final void triggerEyeOfTheTigerEvent(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		// There is no timer condition here. The only guards are the unlock and claim checks.
		if (Renderer.isUnlocked("EyeOfTheTiger") && !Renderer.isClaimed("EyeOfTheTiger")) {
			Renderer.markClaimed("EyeOfTheTiger");
			int objectSlot = SceneLoader.instance.createObject(172, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 18, true);
			int outerSlot = GameState.currentSlot;
			int outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 18);
			int newSlot = GameState.currentSlot;
			int previousTime = (Integer)GameState.timeMap.get(GameState.currentSlot);
			GameState.timeMap.put(GameState.currentSlot, new Integer(11520));
			if (previousTime != 11520) {
				MainApp.Host.onHostEvent(1, newSlot);
			}

			GameState.durationMap.put(GameState.currentSlot, new Integer(2880));
			GameState.flagMap.put(GameState.currentSlot, new Integer(0));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		}

		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Sets the slot's sprite range to 0 through 3456000. Nothing is spawned.
	 */
	public static final void startCooldown(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		Renderer.setRange(GameState.currentSprite, 0, 3456000);
		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Spawns one object placed from the caller's position, sets the time to epoch + 864000, then
	 * relabels every entry in group 24.
	 */
	public static final void updateCelestialPositions(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		int objectSlot = SceneLoader.instance.createObject(60, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 24, true);
		int outerSlot = GameState.currentSlot;
		int outerAnchor = GameState.anchorSlot;
		GameState.anchorSlot = GameState.currentSlot;
		GameState.currentSlot = objectSlot;
		SceneLoader.runObjectScripts(objectSlot);
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		Renderer.bindObject(world, GameState.currentSprite, 26);
		// Half the anchor's sunOffset is added to its x, using long division that truncates toward
		// zero, so 1001 gives 500. The int casts keep only the low 32 bits of the long results.
		Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
		// Both cycle calls get the same arguments, and only the y component is negated.
		Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
		GameState.currentSlot = outerSlot;
		GameState.anchorSlot = outerAnchor;
		Renderer.setTime(Constants.epoch + 864000);
		IntList group = SpriteWorld.groups[24];
		int[] counts = SpriteWorld.groupCounts;
		// The group's count stays raised while the loop runs and is lowered afterwards. The clamp
		// keeps it from dropping below zero.
		counts[24]++;

		// group.size and group.items are read on every pass, so entries added during the loop are
		// visited. Slots holding -1 are skipped.
		for(int index = 0; index < group.size; ++index) {
			if (group.items[index] != -1) {
				GameState.selected = group.items[index];
				setLabels(GameState.selected, Constants.epoch);
			}
		}

		counts = SpriteWorld.groupCounts;
		counts[24]--;
		if (SpriteWorld.groupCounts[24] < 0) {
			SpriteWorld.groupCounts[24] = 0;
		}

		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Spawns at most one object, chosen by timers[11], then sets the time from that timer and
	 * relabels group 24.
	 */
	public static final void updateMonthlyPositions(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		int objectSlot;
		int outerSlot;
		int outerAnchor;
		// Each timer step binds the spawned object to its own frame.
		if (GameState.timers[11] == 2880L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 23);
			// The x position is the anchor's x, plus half the anchor's sunOffset, minus half the
			// new object's sunOffset. Each half is truncated on its own: anchor 5001 gives 2500
			// and own 3 gives 1, so the net shift is +2499. The offsets are read from the new
			// object after its scripts have run.
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 5760L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 28);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 8640L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 29);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 11520L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 30);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 14400L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 31);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 17280L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 32);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 20160L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 33);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 23040L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 34);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 25920L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 35);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		} else if (GameState.timers[11] == 28800L) {
			objectSlot = SceneLoader.instance.createObject(59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 23, true);
			outerSlot = GameState.currentSlot;
			outerAnchor = GameState.anchorSlot;
			GameState.anchorSlot = GameState.currentSlot;
			GameState.currentSlot = objectSlot;
			SceneLoader.runObjectScripts(objectSlot);
			GameState.currentSprite = world.getSprite(GameState.currentSlot);
			Renderer.bindObject(world, GameState.currentSprite, 24);
			Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 2880L * Coords.sunOffset(world, GameState.anchorSlot) / 5760L - 2880L * Coords.sunOffset(world, GameState.currentSlot) / 5760L), (int)(Coords.yOf(world, GameState.anchorSlot) - Coords.moonOffset(world, GameState.currentSlot)));
			Renderer.moveBy(GameState.currentSprite, (int)MathUtil2.cycleX(576000L, 360000L), -((int)MathUtil2.cycleY(576000L, 360000L)));
			GameState.currentSlot = outerSlot;
			GameState.anchorSlot = outerAnchor;
		}

		// This equals epoch plus ten times timers[11], so 28800 gives epoch + 288000. The product
		// is computed in long before dividing, so it cannot overflow int.
		Renderer.setTime(Constants.epoch + (int)(GameState.timers[11] * 28800L / 2880L));
		IntList group = SpriteWorld.groups[24];
		int[] counts = SpriteWorld.groupCounts;
		counts[24]++;

		for(int index = 0; index < group.size; ++index) {
			if (group.items[index] != -1) {
				GameState.selected = group.items[index];
				setLabels(GameState.selected, Constants.epoch);
			}
		}

		counts = SpriteWorld.groupCounts;
		counts[24]--;
		if (SpriteWorld.groupCounts[24] < 0) {
			SpriteWorld.groupCounts[24] = 0;
		}

		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Builds two units. The first takes the caller's slot as its anchor, and the second takes the
	 * first.
	 */
	public static final void spawnPairedObjects(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		// The panel is set before either unit is built.
		Renderer.setPanel(2, 63, 0, false);
		int firstSlot = world.addSprite(CityUnit.build(GameState.unitTemplates[70], 120, 3, 283, 150, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
		int outerSlot = GameState.currentSlot;
		int outerAnchor = GameState.anchorSlot;
		int outerSelected = GameState.selected;
		GameState.anchorSlot = GameState.currentSlot;
		GameState.currentSlot = firstSlot;
		// Unlike the createObject paths, this also points selected at the new unit while its
		// scripts run.
		GameState.selected = firstSlot;
		SceneLoader.runObjectScripts(firstSlot);
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		// anchorSlot is the caller's slot at this point, so the range end comes from the caller's
		// duration entry. A missing entry throws on unboxing.
		Renderer.setRange(GameState.currentSprite, 0, (int)(long)((Integer)GameState.durationMap.get(GameState.anchorSlot)).intValue());
		int secondSlot = world.addSprite(CityUnit.build(GameState.unitTemplates[71], 119, 3, 137, 242, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
		int innerSlot = GameState.currentSlot;
		int innerAnchor = GameState.anchorSlot;
		int innerSelected = GameState.selected;
		GameState.anchorSlot = GameState.currentSlot;
		GameState.currentSlot = secondSlot;
		GameState.selected = secondSlot;
		SceneLoader.runObjectScripts(secondSlot);
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		// The anchor here is the first object, so the second object is placed relative to it,
		// offset by 80640 and 429120.
		Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 80640L), (int)(Coords.yOf(world, GameState.anchorSlot) + 429120L));
		// Restores run in reverse order of the saves, inner context first, then outer, then the
		// method-level values.
		GameState.currentSlot = innerSlot;
		GameState.anchorSlot = innerAnchor;
		GameState.selected = innerSelected;
		GameState.currentSlot = outerSlot;
		GameState.anchorSlot = outerAnchor;
		GameState.selected = outerSelected;
		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Resets timers[5] and runs the decay on every live entry of group 48.
	 */
	public static final void notifyOnTimerReset(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		// This is set before the loop, so every call made inside it sees 2880.
		GameState.timers[5] = 2880;
		IntList group = SpriteWorld.groups[48];
		int[] counts = SpriteWorld.groupCounts;
		counts[48]++;

		for(int index = 0; index < group.size; ++index) {
			if (group.items[index] != -1) {
				GameState.selected = group.items[index];
				applyPeriodicDecay(GameState.selected);
			}
		}

		counts = SpriteWorld.groupCounts;
		counts[48]--;
		if (SpriteWorld.groupCounts[48] < 0) {
			SpriteWorld.groupCounts[48] = 0;
		}

		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}

	/**
	 * Creates two objects around the caller's slot and records two-way links between each object
	 * and the caller.
	 */
	public static final void placeLinkedObjects(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		int objectSlot = SceneLoader.instance.createObjectWithFlags(57, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
		int outerSlot = GameState.currentSlot;
		int outerAnchor = GameState.anchorSlot;
		GameState.anchorSlot = GameState.currentSlot;
		GameState.currentSlot = objectSlot;
		SceneLoader.runObjectScripts(objectSlot);
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 43200L), (int)(Coords.yOf(world, GameState.anchorSlot) + 244800L));
		LinkList forwardLinks = (LinkList)GameState.firstEvents.get(GameState.anchorSlot);
		// A shared list is cloned before it is changed.
		if (forwardLinks.shareCount > 0) {
			GameState.firstEvents.put(GameState.anchorSlot, forwardLinks.clone());
			forwardLinks = (LinkList)GameState.firstEvents.get(GameState.anchorSlot);
		}

		// Links are made in both directions: the anchor's first list gets the new object, and the
		// new object's second list gets the anchor.
		forwardLinks.add(GameState.currentSlot);
		LinkList backLinks = (LinkList)GameState.secondEvents.get(GameState.currentSlot);
		if (backLinks.shareCount > 0) {
			GameState.secondEvents.put(GameState.currentSlot, backLinks.clone());
			backLinks = (LinkList)GameState.secondEvents.get(GameState.currentSlot);
		}

		backLinks.add(GameState.anchorSlot);
		GameState.currentSlot = outerSlot;
		GameState.anchorSlot = outerAnchor;
		// The first object's context is restored before this one is created, so the second
		// object's anchor is again the caller's slot, not the first object.
		objectSlot = SceneLoader.instance.createObjectWithFlags(56, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
		outerSlot = GameState.currentSlot;
		outerAnchor = GameState.anchorSlot;
		GameState.anchorSlot = GameState.currentSlot;
		GameState.currentSlot = objectSlot;
		SceneLoader.runObjectScripts(objectSlot);
		GameState.currentSprite = world.getSprite(GameState.currentSlot);
		Renderer.setRange(GameState.currentSprite, (int)(Coords.xOf(world, GameState.anchorSlot) + 83520L), (int)(Coords.yOf(world, GameState.anchorSlot) + 126720L));
		LinkList sideLinks = (LinkList)GameState.thirdEvents.get(GameState.anchorSlot);
		if (sideLinks.shareCount > 0) {
			GameState.thirdEvents.put(GameState.anchorSlot, sideLinks.clone());
			sideLinks = (LinkList)GameState.thirdEvents.get(GameState.anchorSlot);
		}

		sideLinks.add(GameState.currentSlot);
		LinkList secondBackLinks = (LinkList)GameState.secondEvents.get(GameState.currentSlot);
		if (secondBackLinks.shareCount > 0) {
			GameState.secondEvents.put(GameState.currentSlot, secondBackLinks.clone());
			secondBackLinks = (LinkList)GameState.secondEvents.get(GameState.currentSlot);
		}

		secondBackLinks.add(GameState.anchorSlot);
		GameState.currentSlot = outerSlot;
		GameState.anchorSlot = outerAnchor;
		GameState.currentSlot = savedSlot;
		GameState.selected = savedSelected;
		GameState.pendingList = savedPending;
	}
}
