package app.schedule;

import app.core.Actions;
import app.core.CityUnit;
import app.core.Globals;
import app.core.IntList;
import app.core.IntList2;
import app.core.MathUtil;
import app.core.Util;

/**
 * Static handlers that each act on one object id through the shared Globals context.
 * Globals.current is never restored and is left on the last object touched.
 */
public final class Achievements
{
	private SpriteWorld spriteWorld;
	private MainApp mainApp;

	// Every handler saves the shared context (self, other, current list), works on the given id and restores it.
	public static final void renderSlot(int id, long phase)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		beforeRender(Globals.self);
		// The stored Integer widens to long for the comparison with phase; the handler does
		// nothing unless the object's state equals phase exactly.
		if (((Integer) Globals.state.get(Globals.self)).intValue() == phase)
		{
			Actions.trigger(4, 61, 0, false);
			// Group 18 is reset only while counters[17] is zero.
			if (Globals.counters[17] == 0L)
			{
				IntList2 group = SpriteWorld.groups[18];
				// The lock count stays raised for the whole loop, and slots holding -1 are
				// skipped. After the decrement the count is clamped so it never goes below zero.
				SpriteWorld.groupLocks[18]++;
				for (int index = 0; index < group.count; index++)
				{
					if (group.ids[index] != -1)
					{
						Globals.other = group.ids[index];
						resetGroupMember(Globals.other);
					}
				}
				SpriteWorld.groupLocks[18]--;
				if (SpriteWorld.groupLocks[18] < 0)
				{
					SpriteWorld.groupLocks[18] = 0;
				}
			}

			int firstId = world.add(CityUnit.create(Globals.templates[73], 75, 16, 70, 133, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, null, false));
			int keptSelf = Globals.self;
			int keptCreator = Globals.creator;
			int keptOther = Globals.other;
			// The handler's object becomes creator and the new object becomes self and other while
			// it is activated and placed, so the position reads below use the creator's geometry.
			// All three are put back before the next object is made.
			Globals.creator = Globals.self;
			Globals.self = firstId;
			Globals.other = firstId;
			SceneLoader.activate(firstId);
			Globals.current = world.get(Globals.self);
			// centre the new object on its creator
			Actions.setPosition(Globals.current,
				(int) ((long) Util.getX(world, Globals.creator) - Util.getWidth(world, Globals.creator) + 2880L * Util.getWidth(world, Globals.self) / 5760L),
				(int) ((long) Util.getY(world, Globals.creator) - Util.getHeight(world, Globals.creator) + 2880L * Util.getHeight(world, Globals.self) / 5760L));
			Actions.setSpeedX(Globals.current, 1296000);
			Actions.setSpeedY(Globals.current, 576000);
			Globals.self = keptSelf;
			Globals.creator = keptCreator;
			Globals.other = keptOther;

			int secondId = world.add(CityUnit.create(Globals.templates[74], 72, 25, 100, 100, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, null, false));
			int keptSelf2 = Globals.self;
			int keptCreator2 = Globals.creator;
			int keptOther2 = Globals.other;
			Globals.creator = Globals.self;
			Globals.self = secondId;
			Globals.other = secondId;
			SceneLoader.activate(secondId);
			Globals.current = world.get(Globals.self);
			Actions.setPosition(Globals.current, Util.getX(world, Globals.creator), Util.getY(world, Globals.creator));
			Globals.self = keptSelf2;
			Globals.creator = keptCreator2;
			Globals.other = keptOther2;

			int keptOther3 = Globals.other;
			// The attached list is looked up by self's id, so it is read and emptied before self
			// itself is destroyed.
			IntList attached = (IntList) Globals.attached.get(Globals.self);
			// beginIteration and endIteration bracket the loop, and entries that fail isValid are
			// skipped.
			attached.beginIteration();
			for (int index = 0; index < attached.size(); index++)
			{
				if (attached.isValid(index))
				{
					Globals.other = attached.get(index);
					Actions.destroy(world, Globals.other, true);
				}
			}
			attached.endIteration();
			Globals.other = keptOther3;
			Actions.destroy(world, Globals.self, true);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void drawPosition(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		beforeDraw(Globals.self);

		SceneLoader loader1 = SceneLoader.instance;
		int firstId = SceneLoader.createObject(78, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 16, true);
		int keptSelf = Globals.self;
		int keptCreator = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = firstId;
		SceneLoader.activate(firstId);
		Globals.current = world.get(Globals.self);
		// The first object sits 576000 above y and the second sits at y; both coordinates are
		// narrowed to int.
		Actions.setPosition(Globals.current, (int) x, (int) (y - 576000L));
		Actions.animate(Globals.current, Globals.values[4], 2016000, 1152000, 0, true);
		Globals.self = keptSelf;
		Globals.creator = keptCreator;

		SceneLoader loader2 = SceneLoader.instance;
		int secondId = SceneLoader.createObject(79, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 16, true);
		int keptSelf2 = Globals.self;
		int keptCreator2 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = secondId;
		SceneLoader.activate(secondId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) x, (int) y);
		Globals.self = keptSelf2;
		Globals.creator = keptCreator2;

		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void clearSlot(int id)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		// Self is stopped first, then everything in its children, linked and grouped lists, then
		// members of group 22 get period 5760.
		adjustCounter(Globals.self, 0L);
		Globals.current = world.get(Globals.self);
		Actions.setSpeedX(Globals.current, 0);
		Actions.setSpeedY(Globals.current, 0);

		// stop everything that belongs to this object as well
		int keptOther = Globals.other;
		IntList children = (IntList) Globals.children.get(Globals.self);
		children.beginIteration();
		for (int index = 0; index < children.size(); index++)
		{
			if (children.isValid(index))
			{
				Globals.other = children.get(index);
				Globals.current = world.get(Globals.other);
				Actions.setSpeedX(Globals.current, 0);
				Actions.setSpeedY(Globals.current, 0);
			}
		}
		children.endIteration();
		Globals.other = keptOther;

		int keptOther2 = Globals.other;
		IntList linked = (IntList) Globals.linked.get(Globals.self);
		linked.beginIteration();
		for (int index = 0; index < linked.size(); index++)
		{
			if (linked.isValid(index))
			{
				Globals.other = linked.get(index);
				Globals.current = world.get(Globals.other);
				Actions.setSpeedX(Globals.current, 0);
				Actions.setSpeedY(Globals.current, 0);
			}
		}
		linked.endIteration();
		Globals.other = keptOther2;

		int keptOther3 = Globals.other;
		IntList grouped = (IntList) Globals.grouped.get(Globals.self);
		grouped.beginIteration();
		for (int index = 0; index < grouped.size(); index++)
		{
			if (grouped.isValid(index))
			{
				Globals.other = grouped.get(index);
				Globals.current = world.get(Globals.other);
				Actions.setSpeedX(Globals.current, 0);
				Actions.setSpeedY(Globals.current, 0);
			}
		}
		grouped.endIteration();
		Globals.other = keptOther3;

		IntList2 group = SpriteWorld.groups[22];
		SpriteWorld.groupLocks[22]++;
		for (int index = 0; index < group.count; index++)
		{
			if (group.ids[index] != -1)
			{
				Globals.other = group.ids[index];
				// setPeriod with 5760 sets frame 4 on each member.
				setPeriod(Globals.other, 5760L);
			}
		}
		SpriteWorld.groupLocks[22]--;
		if (SpriteWorld.groupLocks[22] < 0)
		{
			SpriteWorld.groupLocks[22] = 0;
		}
		handleTimerExpiry(Globals.self, 0L);
		// applyState runs only when the state is 2880 after handleTimerExpiry has run.
		if (((Integer) Globals.state.get(Globals.self)).intValue() == 2880L)
		{
			applyState(Globals.self, 2880L, 2880L);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void advanceSlot(int id, long phase)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		if (((Integer) Globals.state.get(Globals.self)).intValue() == phase)
		{
			// The pending value is stored before the animation and the group 18 updates so that
			// those handlers can read it.
			Globals.pending.put(Globals.self, new Integer(2880));
			Globals.current = world.get(Globals.self);
			Actions.setAnimation(world, Globals.current, 27, true);
			IntList2 group = SpriteWorld.groups[18];
			SpriteWorld.groupLocks[18]++;
			for (int index = 0; index < group.count; index++)
			{
				if (group.ids[index] != -1)
				{
					Globals.other = group.ids[index];
					adjustWaitCounter(Globals.other, 2880L);
				}
			}
			SpriteWorld.groupLocks[18]--;
			if (SpriteWorld.groupLocks[18] < 0)
			{
				SpriteWorld.groupLocks[18] = 0;
			}
			afterAdvance(Globals.self);
			// The cycle counter moves only while counters[17] is zero; the trigger below runs
			// either way.
			if (Globals.counters[17] == 0)
			{
				Globals.counters[20] = Globals.counters[20] + 2880;
				// Fires only when the running total equals 8640 exactly, which is the third
				// advance from zero; a total that has already passed 8640 never fires here again.
				if (Globals.counters[20] == 8640L)
				{
					IntList2 cycleGroup = SpriteWorld.groups[18];
					SpriteWorld.groupLocks[18]++;
					for (int index = 0; index < cycleGroup.count; index++)
					{
						if (cycleGroup.ids[index] != -1)
						{
							Globals.other = cycleGroup.ids[index];
							completeCycle(Globals.other);
						}
					}
					SpriteWorld.groupLocks[18]--;
					if (SpriteWorld.groupLocks[18] < 0)
					{
						SpriteWorld.groupLocks[18] = 0;
					}
				}
			}
			// Fires once per matching advance, after the group 18 updates and the cycle check.
			Actions.trigger(3, 62, 0, false);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void setPosition(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// Position is set before afterSetPosition so the follow-up sees the new coordinates.
		Actions.setPosition(Globals.current, (int) x, (int) y);
		afterSetPosition(Globals.self);
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void scaleTimers(int id)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		if (Globals.counters[6] < 1440000L)
		{
			// Scales by 288288/288000, about 1.001, multiplying in long before dividing so nothing
			// overflows; integer division truncates, e.g. 1000 becomes 1001. Values at or above
			// 1440000 are left unchanged, which caps how far repeated calls can push a counter.
			Globals.counters[6] = (int) (Globals.counters[6] * 2880L * 288288L / 288000L / 2880L);
		}
		if (Globals.counters[7] < 1440000L)
		{
			Globals.counters[7] = (int) (Globals.counters[7] * 2880L * 288288L / 288000L / 2880L);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void setPeriod(int id, long period)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		// Only 2880, 11520, 5760 and 8640 do anything. Any other period leaves the object
		// untouched apart from the saved context being restored.
		if (period == 2880L)
		{
			Globals.current = world.get(Globals.self);
			Actions.setAnimation(world, Globals.current, 37, true);
		}
		else if (period == 11520L)
		{
			Globals.current = world.get(Globals.self);
			Actions.setAnimation(world, Globals.current, 15, true);
		}
		else if (period == 5760L)
		{
			Globals.current = world.get(Globals.self);
			Actions.setFrame(world, Globals.current, 4);
		}
		else if (period == 8640L)
		{
			Globals.current = world.get(Globals.self);
			Actions.setFrame(world, Globals.current, 36);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void placePosition(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// Position is set before afterPlacePosition so the follow-up sees the new coordinates.
		Actions.setPosition(Globals.current, (int) x, (int) y);
		afterPlacePosition(Globals.self);
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void placeMarkers(int id)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;

		// three objects of type 65 and three of type 66 at random places
		SceneLoader loader1 = SceneLoader.instance;
		int firstId = SceneLoader.createObject(65, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf1 = Globals.self;
		int keptCreator1 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = firstId;
		SceneLoader.activate(firstId);
		Globals.current = world.get(Globals.self);
		// x is random between 288000 and 2304000, and y is random between this object's height and
		// the view height, each plus jitter.
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf1;
		Globals.creator = keptCreator1;

		SceneLoader loader2 = SceneLoader.instance;
		int secondId = SceneLoader.createObject(65, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf2 = Globals.self;
		int keptCreator2 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = secondId;
		SceneLoader.activate(secondId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf2;
		Globals.creator = keptCreator2;

		SceneLoader loader3 = SceneLoader.instance;
		int thirdId = SceneLoader.createObject(65, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf3 = Globals.self;
		int keptCreator3 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = thirdId;
		SceneLoader.activate(thirdId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf3;
		Globals.creator = keptCreator3;

		SceneLoader loader4 = SceneLoader.instance;
		int fourthId = SceneLoader.createObject(66, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf4 = Globals.self;
		int keptCreator4 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = fourthId;
		SceneLoader.activate(fourthId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf4;
		Globals.creator = keptCreator4;

		SceneLoader loader5 = SceneLoader.instance;
		int fifthId = SceneLoader.createObject(66, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf5 = Globals.self;
		int keptCreator5 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = fifthId;
		SceneLoader.activate(fifthId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf5;
		Globals.creator = keptCreator5;

		SceneLoader loader6 = SceneLoader.instance;
		int sixthId = SceneLoader.createObject(66, Util.centerX(world), Util.centerY(world), Integer.MAX_VALUE, false, 7, true);
		int keptSelf6 = Globals.self;
		int keptCreator6 = Globals.creator;
		Globals.creator = Globals.self;
		Globals.self = sixthId;
		SceneLoader.activate(sixthId);
		Globals.current = world.get(Globals.self);
		Actions.setPosition(Globals.current, (int) ((long) Util.random(0, 288000L, 2304000L) + Util.jitter(0)),
			(int) ((long) Util.random(0, Util.getHeight(world, Globals.self), Util.viewHeight(MainApp.instance)) + Util.jitter(0)));
		Globals.self = keptSelf6;
		Globals.creator = keptCreator6;

		// Every current member of groups 65 and 66 gets the velocity, not only the six objects
		// just created.
		IntList2 group65 = SpriteWorld.groups[65];
		SpriteWorld.groupLocks[65]++;
		for (int index = 0; index < group65.count; index++)
		{
			if (group65.ids[index] != -1)
			{
				Globals.other = group65.ids[index];
				Globals.current = world.get(Globals.other);
				Actions.setVelocity(Globals.current, -576000);
			}
		}
		SpriteWorld.groupLocks[65]--;
		if (SpriteWorld.groupLocks[65] < 0)
		{
			SpriteWorld.groupLocks[65] = 0;
		}
		IntList2 group66 = SpriteWorld.groups[66];
		SpriteWorld.groupLocks[66]++;
		for (int index = 0; index < group66.count; index++)
		{
			if (group66.ids[index] != -1)
			{
				Globals.other = group66.ids[index];
				Globals.current = world.get(Globals.other);
				Actions.setVelocity(Globals.current, -864000);
			}
		}
		SpriteWorld.groupLocks[66]--;
		if (SpriteWorld.groupLocks[66] < 0)
		{
			SpriteWorld.groupLocks[66] = 0;
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void setOffset(int id, long target)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// The vertical speed is the distance from counters[10] to target, narrowed to int; for
		// example, target 500000 with counter 200000 gives 300000.
		Actions.setSpeed(Globals.current, 0, (int) (target - Globals.counters[10]));
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void placeAt(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// Position is set before afterPlaceAt so the follow-up sees the new coordinates.
		Actions.setPosition(Globals.current, (int) x, (int) y);
		afterPlaceAt(Globals.self);
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void refreshLimit(int id)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		// keep the best score seen so far
		if (Constants.score > Globals.records[0])
		{
			Globals.records[0] = Constants.score;
		}
		IntList2 group = SpriteWorld.groups[98];
		SpriteWorld.groupLocks[98]++;
		for (int index = 0; index < group.count; index++)
		{
			if (group.ids[index] != -1)
			{
				Globals.other = group.ids[index];
				setLabelPair(Globals.other, Globals.records[0]);
			}
		}
		SpriteWorld.groupLocks[98]--;
		if (SpriteWorld.groupLocks[98] < 0)
		{
			SpriteWorld.groupLocks[98] = 0;
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void setLabels(int id, long value)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		world.textOf(Globals.self).setLine(0, Integer.toString(MathUtil.toInt(value)));
		world.textOf(Globals.self).setLine(1, Integer.toString(MathUtil.toInt(value)));
		world.textOf(Globals.self).setLine(2, Integer.toString(MathUtil.toInt(value)));
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void moveTo(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// Position is set before afterMoveTo so the follow-up sees the new coordinates.
		Actions.setPosition(Globals.current, (int) x, (int) y);
		afterMoveTo(Globals.self);
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void stepCounter(int id)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		int changedId = Globals.self;
		// The old value is kept so the change event below is posted with the id of the changed
		// object.
		int previous = (Integer) Globals.state.get(Globals.self);
		// advance by one step and wrap after three steps
		int next = (int) ((((Integer) Globals.state.get(Globals.self)).intValue() + 2880L) % 8640L);
		Globals.state.put(Globals.self, new Integer(next));
		if (previous != next)
		{
			// The change event carries the id that was current when the step began.
			MainApp.instance.postEvent(4, changedId);
		}
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void setLabelPair(int id, long value)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		world.textOf(Globals.self).setLine(0, Integer.toString(MathUtil.toInt(value)));
		world.textOf(Globals.self).setLine(1, Integer.toString(MathUtil.toInt(value)));
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}

	public static final void moveToPair(int id, long x, long y)
	{
		SpriteWorld world = MainApp.instance.world;
		int savedSelf = Globals.self;
		int savedOther = Globals.other;
		IntList2 savedList = Globals.currentList;
		Globals.self = id;
		Globals.current = world.get(Globals.self);
		// Position is set before afterMoveToPair so the follow-up sees the new coordinates.
		Actions.setPosition(Globals.current, (int) x, (int) y);
		afterMoveToPair(Globals.self);
		Globals.self = savedSelf;
		Globals.other = savedOther;
		Globals.currentList = savedList;
	}
}
