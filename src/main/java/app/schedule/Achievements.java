package app.schedule;

import app.schedule.engine.Actions;
import app.schedule.engine.Calc;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.Globals;
import app.schedule.engine.IntList2;
import app.schedule.engine.IntList;
import app.schedule.engine.LinkList;
import app.schedule.engine.MathUtil2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.Renderer;
import app.schedule.engine.ScheduledEvent;
import app.schedule.engine.TimeMap;
import app.schedule.engine.Util;
import platforms.common.PlatformStrings;

import static app.schedule.engine.Globals.alertMap;
import static app.schedule.engine.Globals.attachedList;
import static app.schedule.engine.Globals.childList;
import static app.schedule.engine.GameState.context;
import static app.schedule.engine.Globals.currentGroup;
import static app.schedule.engine.GameState.currentId;
import static app.schedule.engine.Globals.currentSlot;
import static app.schedule.engine.GameState.currentSprite;
import static app.schedule.engine.Globals.firstStage;
import static app.schedule.engine.Globals.holdCounter;
import static app.schedule.engine.Globals.linkTimer;
import static app.schedule.engine.GameState.parentId;
import static app.schedule.engine.Globals.secondStage;
import static app.schedule.engine.GameState.slotValues;
import static app.schedule.engine.Globals.sprite;
import static app.schedule.engine.Globals.state;
import static app.schedule.engine.Globals.timerA;
import static app.schedule.engine.Globals.timerB;
import static app.schedule.engine.GameState.unitId;

public final class Achievements {
	private static Achievements instance = null;
	/**
	 * world and session are stored per instance, but the static builders read the world through
	 * MainApp.Host instead.
	 */
	private SpriteWorld world;
	private MainApp session;
	
	/**
	 * Only the first construction succeeds. A second one throws RuntimeException after its fields
	 * are assigned, and instance keeps referring to the first, since nothing here resets it.
	 */
	public Achievements(MainApp session, SpriteWorld world) {
		this.world = world;
		this.session = session;
		
		if (instance!=null)
			throw new RuntimeException("Only one instance is allowed");
		
		instance = this;
	}
	
	public static final void buildSunrise(int ci) {
		SpriteWorld w = MainApp.Host.world;
		
		// shared state is saved here and restored before returning
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		// savedSlots is never assigned in this class. It is kept so that a replacement made by a
		// callee is undone on return.
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		// The group counter is raised while group 47 is walked and lowered afterwards. The clamp
		// keeps it from going below zero if a callee already lowered it. size is read on every
		// pass, so entries appended during the loop are visited too. Entries equal to -1 are
		// skipped.
		SpriteWorld.groupCounts[47]++;
		{
			IntList2 GL = SpriteWorld.groups[47];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				applyTimeShift(GameState.targetId);
			}
		}
		SpriteWorld.groupCounts[47]--;
		if (SpriteWorld.groupCounts[47]<0) SpriteWorld.groupCounts[47]=0;

		SpriteWorld.groupCounts[22]++;
		{
			IntList2 GL = SpriteWorld.groups[22];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				refreshBadge(GameState.targetId);
			}
		}
		SpriteWorld.groupCounts[22]--;
		if (SpriteWorld.groupCounts[22]<0) SpriteWorld.groupCounts[22]=0;

		// The three entries for currentId are written before the scheduling calls below run.
		GameState.timers.put(GameState.currentId, new java.lang.Integer(11520));

		GameState.durations.put(GameState.currentId, new java.lang.Integer(2880));

		GameState.lengths.put(GameState.currentId, new java.lang.Integer(8640));

		// Each sum is done in long and then narrowed to int.
		scheduleLayoutBatch(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 230400L), 777600L);

		applyTimedChange(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 950400L), 460800L);

		GameState.currentSprite = w.getSprite(GameState.currentId);
		// The arithmetic is in long and divides left to right, truncating at each step. A
		// values[0] of zero throws ArithmeticException. With origin 0 and values[0] 2880: 489600 *
		// 2880 / 2880 = 489600, then * 2880000 / 2880 = 489600000.
		Renderer.scheduleFrame(3, GameState.currentId, GameState.currentSprite.frame, MathUtil.toInt((Coords.origin(MainApp.Host) + 489600L) * 2880L / GameState.values[0] * 2880000L / 2880L), true);

		// currentSprite is not among the restored fields, so after return it still refers to the
		// sprite this method fetched last.
		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildSunriseOffset(int ci, long offset) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(43, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 8, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			// prevId takes the object just created, so the nested child can be placed from
			// Coords.objectX/objectY of prevId. Both ids are put back afterwards so the outer
			// scope sees its own object again.
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			GameState.currentSprite = w.getSprite(GameState.currentId);
			// Only y depends on offset; x is origin itself.
			Renderer.setPosition(GameState.currentSprite, Coords.origin(MainApp.Host), (int)(213120L + offset));
			{
				// placed relative to the object created just before
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(44, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 9, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				GameState.currentSprite = w.getSprite(GameState.currentId);
				Renderer.setPosition(GameState.currentSprite, (int)(Coords.objectX(w, GameState.prevId) + 400320L), (int)(Coords.objectY(w, GameState.prevId) + 218880L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildSunset(int ci) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		SpriteWorld.groupCounts[47]++;
		{
			IntList2 GL = SpriteWorld.groups[47];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				applyTimeShift(GameState.targetId);
			}
		}
		SpriteWorld.groupCounts[47]--;
		if (SpriteWorld.groupCounts[47]<0) SpriteWorld.groupCounts[47]=0;

		SpriteWorld.groupCounts[22]++;
		{
			IntList2 GL = SpriteWorld.groups[22];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				refreshBadge(GameState.targetId);
			}
		}
		SpriteWorld.groupCounts[22]--;
		// Same counter rule as for group 47: raised for the walk, lowered afterwards and clamped
		// at zero.
		if (SpriteWorld.groupCounts[22]<0) SpriteWorld.groupCounts[22]=0;

		GameState.timers.put(GameState.currentId, new java.lang.Integer(14400));

		GameState.durations.put(GameState.currentId, new java.lang.Integer(2880));

		GameState.lengths.put(GameState.currentId, new java.lang.Integer(5760));

		scheduleLayoutBatch(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 720000L), 345600L);

		applyBoostedEffect(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 201600L), 172800L);

		applyBoostedEffect(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 2361600L), -230400L);

		GameState.currentSprite = w.getSprite(GameState.currentId);
		// Same formula as in buildSunrise. With origin 0 and values[0] 2880 it gives 1353600 *
		// 1000 = 1353600000, which still fits in an int.
		Renderer.scheduleFrame(3, GameState.currentId, GameState.currentSprite.frame, MathUtil.toInt((Coords.origin(MainApp.Host) + 1353600L) * 2880L / GameState.values[0] * 2880000L / 2880L), true);

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildSunsetOffset(int ci, long offset) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		// Both builders save and restore currentId themselves, so the state lookup below still
		// reads the entry for ci. The cast keeps only the low 32 bits of offset, so an offset
		// outside the int range wraps.
		buildNightOffset(GameState.currentId, (int)(offset));

		buildMorningOffset(GameState.currentId, (int)(offset));

		// the state of the current object picks which steps may run
		if (((java.lang.Integer)GameState.dayStates.get(GameState.currentId)).intValue() == 0L) {

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			}
		}
		else if (((java.lang.Integer)GameState.dayStates.get(GameState.currentId)).intValue() == 2880L) {

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				extendWindow(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 290880L), (int)(-452160L + offset));

			}

			if ((long)Coords.rangeValue(0, 0L, 5760L) + Coords.baseValue(0) > 2880L) {

				rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			}
		}
		else if (((java.lang.Integer)GameState.dayStates.get(GameState.currentId)).intValue() == 5760L) {

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				extendWindow(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 290880L), (int)(-452160L + offset));

			}

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			}

			if ((long)Coords.rangeValue(0, 0L, 5760L) + Coords.baseValue(0) > 2880L) {

				// origin * 5760 is multiplied before the division, so the term is exactly twice
				// origin. An origin of 100 gives 619200 + 200 = 619400.
				chainSchedules(GameState.currentId, (int)(619200L + Coords.origin(MainApp.Host) * 5760L / 2880L), (int)(40320L + offset));

			}
		}
		else if (((java.lang.Integer)GameState.dayStates.get(GameState.currentId)).intValue() == 8640L) {

			if ((long)Coords.rangeValue(0, 0L, 8640L) + Coords.baseValue(0) > 0L) {

				extendWindow(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 290880L), (int)(-452160L + offset));

			}

			// In state 8640 this call is not gated by a range test, unlike the other branches.
			rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				chainSchedules(GameState.currentId, (int)(619200L + Coords.origin(MainApp.Host) * 5760L / 2880L), (int)(40320L + offset));

			}
		}

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void clearNight(int ci) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		SpriteWorld.groupCounts[47]++;
		{
			IntList2 GL = SpriteWorld.groups[47];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				applyShiftWithFlag(GameState.targetId, 0L);
			}
		}
		SpriteWorld.groupCounts[47]--;
		if (SpriteWorld.groupCounts[47]<0) SpriteWorld.groupCounts[47]=0;

		SpriteWorld.groupCounts[50]++;
		{
			IntList2 GL = SpriteWorld.groups[50];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[50]--;
		if (SpriteWorld.groupCounts[50]<0) SpriteWorld.groupCounts[50]=0;

		SpriteWorld.groupCounts[54]++;
		{
			IntList2 GL = SpriteWorld.groups[54];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[54]--;
		if (SpriteWorld.groupCounts[54]<0) SpriteWorld.groupCounts[54]=0;

		SpriteWorld.groupCounts[53]++;
		{
			IntList2 GL = SpriteWorld.groups[53];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[53]--;
		if (SpriteWorld.groupCounts[53]<0) SpriteWorld.groupCounts[53]=0;

		SpriteWorld.groupCounts[124]++;
		{
			IntList2 GL = SpriteWorld.groups[124];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[124]--;
		if (SpriteWorld.groupCounts[124]<0) SpriteWorld.groupCounts[124]=0;

		SpriteWorld.groupCounts[51]++;
		{
			IntList2 GL = SpriteWorld.groups[51];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[51]--;
		if (SpriteWorld.groupCounts[51]<0) SpriteWorld.groupCounts[51]=0;

		// Group 47 is walked a second time here, after the shift pass at the top, so the mode
		// reset comes after applyShiftWithFlag for those members. Each pass raises and lowers the
		// counter on its own.
		SpriteWorld.groupCounts[47]++;
		{
			IntList2 GL = SpriteWorld.groups[47];
			for (int GI=0;GI<GL.size;GI++) {
				if (GL.data[GI]==-1) continue;
				GameState.targetId = GL.data[GI];
				GameState.currentSprite = w.getSprite(GameState.targetId);
				Renderer.setMode(GameState.currentSprite, 0);
			}
		}
		SpriteWorld.groupCounts[47]--;
		if (SpriteWorld.groupCounts[47]<0) SpriteWorld.groupCounts[47]=0;

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildNightOffset(int ci, long offset) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(41, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			// The object is fully set up by its scripts before its range is scheduled.
			scheduleRange(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 106560L), (int)(633600L + offset));
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}
		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(117, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			moveTo(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 938880L), (int)(374400L + offset));
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(115, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				placePosition(GameState.currentId, Coords.objectX(w, GameState.prevId), (int)(Coords.objectY(w, GameState.prevId) + 43200L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(116, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				placeAt(GameState.currentId, (int)(Coords.objectX(w, GameState.prevId) + 835200L), (int)(Coords.objectY(w, GameState.prevId) + 34560L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(115, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				placePosition(GameState.currentId, (int)(Coords.objectX(w, GameState.prevId) + 1656000L), (int)(Coords.objectY(w, GameState.prevId) + 25920L));
				GameState.currentSprite = w.getSprite(GameState.currentId);
				// Only this third child gets the option change; the other two keep whatever their
				// scripts set.
				Renderer.setOption(GameState.currentSprite, 2, false);
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(41, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 3, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			// The first cast makes origin + origin + 1195200 add in long before narrowing to int.
			// For example, an origin of 1000 gives 1197200.
			scheduleRange(GameState.currentId, (int)((long)Coords.origin(MainApp.Host) + Coords.origin(MainApp.Host) + 1195200L), (int)(374400L + offset));
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildMorning(int ci) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		// runs only once, while values[1] is still unset
		if (GameState.values[1] == 0) {

			// This is set before the event and the group calls, so any re-entry from them finds
			// values[1] nonzero and skips the block.
			GameState.values[1] = 2880;

			// The event is posted once per unset values[1], before either group is visited.
			Renderer.postEvent(5, 51, 0, false);

			if (GameState.values[17] == 2880) {
				SpriteWorld.groupCounts[40]++;
				{
					IntList2 GL = SpriteWorld.groups[40];
					for (int GI=0;GI<GL.size;GI++) {
						if (GL.data[GI]==-1) continue;
						GameState.targetId = GL.data[GI];
						// Every member of group 40 receives the position of currentId, the object
						// passed in, not its own position.
						applyPairedEffect(GameState.targetId, Coords.objectX(w, GameState.currentId), Coords.objectY(w, GameState.currentId));
					}
				}
				SpriteWorld.groupCounts[40]--;
				if (SpriteWorld.groupCounts[40]<0) SpriteWorld.groupCounts[40]=0;

			}
			else {
				SpriteWorld.groupCounts[18]++;
				{
					IntList2 GL = SpriteWorld.groups[18];
					for (int GI=0;GI<GL.size;GI++) {
						if (GL.data[GI]==-1) continue;
						GameState.targetId = GL.data[GI];
						// As above, each member of group 18 gets the coordinates of currentId.
						drawPosition(GameState.targetId, Coords.objectX(w, GameState.currentId), Coords.objectY(w, GameState.currentId));
					}
				}
				SpriteWorld.groupCounts[18]--;
				if (SpriteWorld.groupCounts[18]<0) SpriteWorld.groupCounts[18]=0;

			}
		}

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildMorningOffset(int ci, long offset) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(43, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 8, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			GameState.currentSprite = w.getSprite(GameState.currentId);
			// x is origin plus a fixed amount, and y is shifted by offset.
			Renderer.setPosition(GameState.currentSprite, (int)(Coords.origin(MainApp.Host) + 14400L), (int)(187200L + offset));
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(44, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 9, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				GameState.currentSprite = w.getSprite(GameState.currentId);
				Renderer.setPosition(GameState.currentSprite, (int)(Coords.objectX(w, GameState.prevId) + 400320L), (int)(Coords.objectY(w, GameState.prevId) + 218880L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(104, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 8, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			GameState.currentSprite = w.getSprite(GameState.currentId);
			Renderer.setPosition(GameState.currentSprite, (int)(Coords.origin(MainApp.Host) + 1344960L), (int)(-322560L + offset));
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(105, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 9, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				GameState.currentSprite = w.getSprite(GameState.currentId);
				Renderer.setPosition(GameState.currentSprite, (int)(Coords.objectX(w, GameState.prevId) + 624960L), (int)(Coords.objectY(w, GameState.prevId) + 342720L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		{
			SceneLoader instance = SceneLoader.instance;
			int preexpr = instance.createObject(43, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 8, true);
			int _saveC = GameState.currentId;
			int _savePr = GameState.prevId;
			GameState.prevId = GameState.currentId;
			GameState.currentId = preexpr;
			SceneLoader.runObjectScripts(preexpr);
			GameState.currentSprite = w.getSprite(GameState.currentId);
			// Same doubling as elsewhere: an origin of 100 gives 200 + 1298880 = 1299080.
			Renderer.setPosition(GameState.currentSprite, (int)(Coords.origin(MainApp.Host) * 5760L / 2880L + 1298880L), (int)(-74880L + offset));
			{
				SceneLoader instance2 = SceneLoader.instance;
				int preexpr2 = instance2.createObject(44, Coords.worldX(w), Coords.worldY(w), Integer.MAX_VALUE, false, 9, true);
				int _saveC2 = GameState.currentId;
				int _savePr2 = GameState.prevId;
				GameState.prevId = GameState.currentId;
				GameState.currentId = preexpr2;
				SceneLoader.runObjectScripts(preexpr2);
				GameState.currentSprite = w.getSprite(GameState.currentId);
				Renderer.setPosition(GameState.currentSprite, (int)(Coords.objectX(w, GameState.prevId) + 400320L), (int)(Coords.objectY(w, GameState.prevId) + 218880L));
				GameState.currentId = _saveC2;
				GameState.prevId = _savePr2;
			}
			GameState.currentId = _saveC;
			GameState.prevId = _savePr;
		}

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	public static final void buildEvening(int ci) {
		SpriteWorld w = MainApp.Host.world;
		
		int saveCi = GameState.currentId;
		int saveTi = GameState.targetId;
		IntList2 saveSS = GameState.savedSlots;

		GameState.currentId = ci;

		GameState.currentSprite = w.getSprite(GameState.currentId);
		Renderer.setProperty(GameState.currentSprite, 0, (int)((long)Coords.rangeValue(0, 1152000L, 3456000L) + Coords.baseValue(0)) + 0);
		// The horizontal term subtracts values[0] and baseValue(0), while the property and the
		// vertical term add baseValue(0). The trailing + 0 leaves each value unchanged.
		Renderer.setMotion(GameState.currentSprite, (int)(Coords.rangeValue(0, 864000L, 2016000L) + (0L - GameState.values[0]) - Coords.baseValue(0)) + 0,
				(int)((long)Coords.rangeValue(0, 576000L, 1728000L) + Coords.baseValue(0)) + 0);

		GameState.currentId = saveCi;
		GameState.targetId = saveTi;
		GameState.savedSlots = saveSS;
	}
	

    /*
     * Each method here points the shared GameState cursor at the given slot, works on it, and then
     * restores the caller's currentSlot, currentGroup and currentList before returning. currentSprite
     * is never restored, so after a call it refers to the last sprite the method touched.
     */

    // Schedules the day and night objects for the slot, then extra objects chosen by the slot's stored state.
    public static final void scheduleEvents(int slot, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_slot = GameState.currentSlot;
        IntList2 old_group = GameState.currentGroup;
        IntList2 old_list = GameState.currentList;

        GameState.currentSlot = slot;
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
        GameState.currentSlot = old_slot;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void initDaySlot(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int old_slot = GameState.currentSlot;
        IntList2 old_group = GameState.currentGroup;
        IntList2 old_list = GameState.currentList;

        GameState.currentSlot = slot;
        // Resets the slot to state 0, which makes scheduleEvents place only the base object.
        GameState.dayStates.put(GameState.currentSlot, new Integer(0));
        GameState.currentSprite = world.getSprite(GameState.currentSlot);
        Renderer.setAngle(GameState.currentSprite, 86400);

        GameState.currentSlot = old_slot;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void adjustStartOffset(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int old_slot = GameState.currentSlot;
        IntList2 old_group = GameState.currentGroup;
        IntList2 old_list = GameState.currentList;

        GameState.currentSlot = slot;
        // When flags[1] is nonzero, nothing changes apart from the cursor save and restore.
        if (GameState.flags[1] == 0) {
            GameState.currentSprite = world.getSprite(GameState.currentSlot);
            Renderer.setAngle(GameState.currentSprite, -129600);
        }
        GameState.currentSlot = old_slot;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    // Each spawned object becomes the current slot with the previous slot as its parent;
    // the saved slot and parent are restored once that object is set up.
    public static final void scheduleDayEvents(int slot, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_slot = GameState.currentSlot;
        IntList2 old_group = GameState.currentGroup;
        IntList2 old_list = GameState.currentList;

        GameState.currentSlot = slot;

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

        GameState.currentSlot = old_slot;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    public static final void scheduleNightEvents(int slot, long start) {
        SpriteWorld world = MainApp.Host.world;
        int old_slot = GameState.currentSlot;
        IntList2 old_group = GameState.currentGroup;
        IntList2 old_list = GameState.currentList;

        GameState.currentSlot = slot;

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

        GameState.currentSlot = old_slot;
        GameState.currentGroup = old_group;
        GameState.currentList = old_list;
    }

    /*
     * Static handlers for one scene object each. Every handler runs with GameState.self set to its
     * argument and puts back the caller's self, other and scope before returning. Amounts use 2880 per
     * whole unit, so 2880 is 1 and 5760 is 2.
     */

  /**
   * Builds the side decorations for object i. Each create/activate block sets the new object as
   * self and the previous self as parent, then restores both. Blocks that are left open nest, so
   * later objects are placed relative to the open one.
   */
  public static final void layoutSideIcons(int i) {
    SpriteWorld world = Host.instance.world;
    // save the caller's context; it is restored before returning
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;

    SceneLoader loader1 = SceneLoader.instance;
    int created1 = SceneLoader.create(42, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self1 = GameState.self;
    int parent1 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created1;
    SceneLoader.activate(created1);
    // Only this first object gets a range. Its context is closed at once, so it is never a parent.
    startRange(GameState.self, 0L, 720000L);
    GameState.self = self1;
    GameState.parent = parent1;

    SceneLoader loader2 = SceneLoader.instance;
    int created2 = SceneLoader.create(43, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 8, true);
    int self2 = GameState.self;
    int parent2 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created2;
    SceneLoader.activate(created2);
    GameState.sprite = world.getSprite(GameState.self);
    // This context stays open through the next block, so the object made there gets this one as
    // its parent.
    Renderer.setPosition(GameState.sprite, 48960, 311040);

    SceneLoader loader3 = SceneLoader.instance;
    int created3 = SceneLoader.create(44, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 9, true);
    int self3 = GameState.self;
    int parent3 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created3;
    SceneLoader.activate(created3);
    GameState.sprite = world.getSprite(GameState.self);
    // Placed at a fixed offset from created2, which is still the parent here.
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 400320L), (int) (Coords.yOf(world, GameState.parent) + 218880L));
    // Closed innermost first: created3's saved context, then created2's.
    GameState.self = self3;
    GameState.parent = parent3;
    GameState.self = self2;
    GameState.parent = parent2;

    // world.add objects also take over GameState.other, so these blocks save and restore other as
    // well as self and parent.
    int created4 = world.add(CityUnit.create(GameState.resources[84], 106, 17, 168, 348, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
    int self4 = GameState.self;
    int parent4 = GameState.parent;
    int other4 = GameState.other;
    GameState.parent = GameState.self;
    GameState.self = created4;
    GameState.other = created4;
    SceneLoader.activate(created4);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, 809280, -210240);

    int created5 = world.add(CityUnit.create(GameState.resources[85], 107, 9, 118, 188, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
    int self5 = GameState.self;
    int parent5 = GameState.parent;
    int other5 = GameState.other;
    GameState.parent = GameState.self;
    GameState.self = created5;
    GameState.other = created5;
    SceneLoader.activate(created5);
    GameState.sprite = world.getSprite(GameState.self);
    // Placed relative to created4, whose context is still open.
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 480960L), (int) (Coords.yOf(world, GameState.parent) + 460800L));
    GameState.self = self5;
    GameState.parent = parent5;
    GameState.other = other5;
    GameState.self = self4;
    GameState.parent = parent4;
    GameState.other = other4;

    SceneLoader loader6 = SceneLoader.instance;
    int created6 = SceneLoader.create(65, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
    int self6 = GameState.self;
    int parent6 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created6;
    SceneLoader.activate(created6);
    GameState.sprite = world.getSprite(GameState.self);
    // Random x between 288000 and 2304000 and random y between -288000 and the screen height, both
    // shifted by baseOffset(0). The four blocks below draw separately, so the pieces scatter
    // independently.
    Renderer.setPosition(GameState.sprite, (int) ((long) Coords.randomBetween(0, 288000L, 2304000L) + Coords.baseOffset(0)),
                         (int) ((long) Coords.randomBetween(0, -288000L, Coords.screenHeight(Host.instance)) + Coords.baseOffset(0)));
    GameState.self = self6;
    GameState.parent = parent6;

    SceneLoader loader7 = SceneLoader.instance;
    int created7 = SceneLoader.create(65, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
    int self7 = GameState.self;
    int parent7 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created7;
    SceneLoader.activate(created7);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) ((long) Coords.randomBetween(0, 288000L, 2304000L) + Coords.baseOffset(0)),
                         (int) ((long) Coords.randomBetween(0, -288000L, Coords.screenHeight(Host.instance)) + Coords.baseOffset(0)));
    GameState.self = self7;
    GameState.parent = parent7;

    SceneLoader loader8 = SceneLoader.instance;
    int created8 = SceneLoader.create(66, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
    int self8 = GameState.self;
    int parent8 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created8;
    SceneLoader.activate(created8);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) ((long) Coords.randomBetween(0, 288000L, 2304000L) + Coords.baseOffset(0)),
                         (int) ((long) Coords.randomBetween(0, -288000L, Coords.screenHeight(Host.instance)) + Coords.baseOffset(0)));
    GameState.self = self8;
    GameState.parent = parent8;

    SceneLoader loader9 = SceneLoader.instance;
    int created9 = SceneLoader.create(66, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
    int self9 = GameState.self;
    int parent9 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created9;
    SceneLoader.activate(created9);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) ((long) Coords.randomBetween(0, 288000L, 2304000L) + Coords.baseOffset(0)),
                         (int) ((long) Coords.randomBetween(0, -288000L, Coords.screenHeight(Host.instance)) + Coords.baseOffset(0)));
    GameState.self = self9;
    GameState.parent = parent9;

    SceneLoader loader10 = SceneLoader.instance;
    int created10 = SceneLoader.create(108, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self10 = GameState.self;
    int parent10 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created10;
    SceneLoader.activate(created10);
    GameState.sprite = world.getSprite(GameState.self);
    // This context stays open until after created15, so the five objects below are all placed
    // relative to created10.
    Renderer.setPosition(GameState.sprite, (int) ((long) Coords.randomBetween(0, 288000L, 1152000L) + Coords.baseOffset(0)),
                         (int) ((long) Coords.randomBetween(0, -576000L, Coords.screenHeight(Host.instance) + 576000L) + Coords.baseOffset(0)));

    SceneLoader loader11 = SceneLoader.instance;
    int created11 = SceneLoader.create(110, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self11 = GameState.self;
    int parent11 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created11;
    SceneLoader.activate(created11);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 138240L), (int) (Coords.yOf(world, GameState.parent) - 216000L));
    GameState.self = self11;
    GameState.parent = parent11;

    SceneLoader loader12 = SceneLoader.instance;
    int created12 = SceneLoader.create(109, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self12 = GameState.self;
    int parent12 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created12;
    SceneLoader.activate(created12);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 558720L), (int) (Coords.yOf(world, GameState.parent) - 120960L));
    GameState.self = self12;
    GameState.parent = parent12;

    SceneLoader loader13 = SceneLoader.instance;
    int created13 = SceneLoader.create(108, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self13 = GameState.self;
    int parent13 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created13;
    SceneLoader.activate(created13);
    GameState.sprite = world.getSprite(GameState.self);
    // Same y as created10, 1180800 to its right.
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 1180800L), Coords.yOf(world, GameState.parent));
    GameState.self = self13;
    GameState.parent = parent13;

    SceneLoader loader14 = SceneLoader.instance;
    int created14 = SceneLoader.create(111, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self14 = GameState.self;
    int parent14 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created14;
    SceneLoader.activate(created14);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 1428480L), (int) (Coords.yOf(world, GameState.parent) - 313920L));
    GameState.self = self14;
    GameState.parent = parent14;

    SceneLoader loader15 = SceneLoader.instance;
    int created15 = SceneLoader.create(108, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
    int self15 = GameState.self;
    int parent15 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created15;
    SceneLoader.activate(created15);
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, (int) (Coords.xOf(world, GameState.parent) + 1771200L), Coords.yOf(world, GameState.parent));
    GameState.self = self15;
    GameState.parent = parent15;

    // Closes created10's context. Without this, self and parent would still point at created10
    // when the groups below are walked.
    GameState.self = self10;
    GameState.parent = parent10;

    // Group walk used throughout. Slots holding -1 are skipped. The group's count is raised for
    // the walk, lowered afterwards, and never left below zero.
    IntList2 members1 = SpriteWorld.groups[24];
    SpriteWorld.groupCounts[24]++;
    for (int index = 0; index < members1.size; index++) {
      if (members1.items[index] != -1) {
        GameState.other = members1.items[index];
        GameState.sprite = world.getSprite(GameState.other);
        Renderer.moveBy(world, GameState.sprite, 3168000, false);
      }
    }
    SpriteWorld.groupCounts[24]--;
    if (SpriteWorld.groupCounts[24] < 0) {
      SpriteWorld.groupCounts[24] = 0;
    }

    IntList2 members2 = SpriteWorld.groups[21];
    SpriteWorld.groupCounts[21]++;
    for (int index = 0; index < members2.size; index++) {
      if (members2.items[index] != -1) {
        GameState.other = members2.items[index];
        GameState.sprite = world.getSprite(GameState.other);
        Renderer.moveBy(world, GameState.sprite, 3024000, false);
      }
    }
    SpriteWorld.groupCounts[21]--;
    if (SpriteWorld.groupCounts[21] < 0) {
      SpriteWorld.groupCounts[21] = 0;
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * Writes the same converted value into text slots 0 and 1.
   */
  public static final void setCounterText(int i, long l) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    world.getTextSprite(GameState.self).setText(0, Integer.toString(MathUtil.toUnits(l)));
    world.getTextSprite(GameState.self).setText(1, Integer.toString(MathUtil.toUnits(l)));

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * Resets this panel's shared vars and the groups tied to it, then starts timers 4 to 7 on self.
   * vars[2] = 2880 is one whole unit.
   */
  public static final void initPanelDefaults(int i) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    GameState.vars[2] = 2880;
    GameState.vars[8] = 0;
    GameState.vars[21] = 0;
    GameState.vars[20] = 0;
    GameState.vars[22] = 0;
    GameState.vars[1] = 0;
    GameState.vars[3] = Coords.viewOrigin(Host.instance);
    GameState.vars[4] = 0;

    IntList2 members1 = SpriteWorld.groups[19];
    SpriteWorld.groupCounts[19]++;
    for (int index = 0; index < members1.size; index++) {
      if (members1.items[index] != -1) {
        GameState.other = members1.items[index];
        setPeriod(GameState.other, 2880L);
      }
    }
    SpriteWorld.groupCounts[19]--;
    if (SpriteWorld.groupCounts[19] < 0) {
      SpriteWorld.groupCounts[19] = 0;
    }

    IntList2 members2 = SpriteWorld.groups[22];
    SpriteWorld.groupCounts[22]++;
    for (int index = 0; index < members2.size; index++) {
      if (members2.items[index] != -1) {
        GameState.other = members2.items[index];
        resetGroupEntry(GameState.other);
      }
    }
    SpriteWorld.groupCounts[22]--;
    if (SpriteWorld.groupCounts[22] < 0) {
      SpriteWorld.groupCounts[22] = 0;
    }

    IntList2 members3 = SpriteWorld.groups[47];
    SpriteWorld.groupCounts[47]++;
    for (int index = 0; index < members3.size; index++) {
      if (members3.items[index] != -1) {
        GameState.other = members3.items[index];
        scheduleUpdate(GameState.other);
      }
    }
    SpriteWorld.groupCounts[47]--;
    if (SpriteWorld.groupCounts[47] < 0) {
      SpriteWorld.groupCounts[47] = 0;
    }

    IntList2 members4 = SpriteWorld.groups[65];
    SpriteWorld.groupCounts[65]++;
    for (int index = 0; index < members4.size; index++) {
      if (members4.items[index] != -1) {
        GameState.other = members4.items[index];
        GameState.sprite = world.getSprite(GameState.other);
        // The first argument is vars[0] scaled by self's length as a fixed-point factor. For
        // example, 288000 with a length of 5760 gives 576000. The y part is negated. Self must
        // have a lengths entry, because a null entry throws NullPointerException on unboxing.
        Renderer.setVelocity(GameState.sprite,
                (int) MathUtil2.polarX((int) ((long) GameState.vars[0] * ((Integer) GameState.lengths.get(GameState.self)).intValue() / 2880L),
                518400L),
                -(int) MathUtil2.polarY((int) ((long) GameState.vars[0] * ((Integer) GameState.lengths.get(GameState.self)).intValue() / 2880L),
                518400L));
      }
    }
    SpriteWorld.groupCounts[65]--;
    if (SpriteWorld.groupCounts[65] < 0) {
      SpriteWorld.groupCounts[65] = 0;
    }

    IntList2 members5 = SpriteWorld.groups[66];
    SpriteWorld.groupCounts[66]++;
    for (int index = 0; index < members5.size; index++) {
      if (members5.items[index] != -1) {
        GameState.other = members5.items[index];
        GameState.sprite = world.getSprite(GameState.other);
        // Same as above but unscaled, so group 66 always uses vars[0] as it stands.
        Renderer.setVelocity(GameState.sprite, (int) MathUtil2.polarX(GameState.vars[0], 518400L), -(int) MathUtil2.polarY(GameState.vars[0], 518400L));
      }
    }
    SpriteWorld.groupCounts[66]--;
    if (SpriteWorld.groupCounts[66] < 0) {
      SpriteWorld.groupCounts[66] = 0;
    }

    IntList2 members6 = SpriteWorld.groups[54];
    SpriteWorld.groupCounts[54]++;
    for (int index = 0; index < members6.size; index++) {
      if (members6.items[index] != -1) {
        GameState.other = members6.items[index];
        GameState.sprite = world.getSprite(GameState.other);
        // Like group 65, but scaled by self's offsets entry instead of its length.
        Renderer.setVelocity(GameState.sprite,
                (int) MathUtil2.polarX((int) ((long) GameState.vars[0] * ((Integer) GameState.offsets.get(GameState.self)).intValue() / 2880L),
                518400L),
                -(int) MathUtil2.polarY((int) ((long) GameState.vars[0] * ((Integer) GameState.offsets.get(GameState.self)).intValue() / 2880L),
                518400L));
      }
    }
    SpriteWorld.groupCounts[54]--;
    if (SpriteWorld.groupCounts[54] < 0) {
      SpriteWorld.groupCounts[54] = 0;
    }

    // The timers below read self's own sprite, so this runs after all group walks that move the
    // sprite through other.
    GameState.vars[17] = 0;
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.startTimer(4, GameState.self, GameState.sprite.timers, 250, false);
    Renderer.startTimer(5, GameState.self, GameState.sprite.timers, 1000, false);
    Renderer.startTimer(6, GameState.self, GameState.sprite.timers, 1000, false);
    Renderer.startTimer(7, GameState.self, GameState.sprite.timers, 6000, false);

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * Shows self when its length is at most l. The test is inclusive. It never hides self.
   */
  public static final void showIfBelowLimit(int i, long l) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    if (((Integer) GameState.lengths.get(GameState.self)).intValue() <= l) {
      GameState.sprite = world.getSprite(GameState.self);
      Renderer.setVisible(GameState.sprite, true);
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  public static final void refreshScrollOffset(int i) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    // Asks for the next call one unit after the current time.
    Renderer.scheduleAt(Constants.currentTime + 2880);

    IntList2 members = SpriteWorld.groups[24];
    SpriteWorld.groupCounts[24]++;
    for (int index = 0; index < members.size; index++) {
      if (members.items[index] != -1) {
        GameState.other = members.items[index];
        setLabels(GameState.other, Constants.currentTime);
      }
    }
    SpriteWorld.groupCounts[24]--;
    if (SpriteWorld.groupCounts[24] < 0) {
      SpriteWorld.groupCounts[24] = 0;
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * Lays a strip of type-149 pieces across the screen for self. When l is exactly 5760, it also
   * plays effect 52 on the whole group.
   */
  public static final void buildScrollTrack(int i, long l) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    SceneLoader loader1 = SceneLoader.instance;
    int created1 = SceneLoader.create(149, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 2, true);
    int self1 = GameState.self;
    int parent1 = GameState.parent;
    GameState.parent = GameState.self;
    GameState.self = created1;
    // number of segments needed to cover the screen width, in 2880 units
    GameState.lengths.put(GameState.parent, new Integer((int) (2880L * Coords.screenWidth(Host.instance) / Coords.widthOf(world, GameState.self) / 2880L * 2880L + 2880L)));
    GameState.sprite = world.getSprite(GameState.self);
    Renderer.setPosition(GameState.sprite, 0, 0);
    GameState.self = self1;
    GameState.parent = parent1;
    // The offset counts pieces in units. It starts at 1 (2880) because the first piece already
    // sits at 0,0.
    GameState.offsets.put(GameState.self, new Integer(2880));
    int segments = MathUtil.toUnits(((Integer) GameState.lengths.get(GameState.self)).intValue() - 2880L);
    for (int index = 0; index < segments; index++) {
      SceneLoader loader2 = SceneLoader.instance;
      int created2 = SceneLoader.create(149, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 2, true);
      int self2 = GameState.self;
      int parent2 = GameState.parent;
      GameState.parent = GameState.self;
      GameState.self = created2;
      GameState.sprite = world.getSprite(GameState.self);
      // Piece k sits at k * (width - 2880), so neighbours overlap by 2880. With width 288000, the
      // x positions are 285120, 570240 and so on.
      Renderer.setPosition(GameState.sprite,
              (int) ((Coords.widthOf(world, GameState.self) - 2880L) * ((Integer) GameState.offsets.get(GameState.parent)).intValue() / 2880L), 0);
      GameState.self = self2;
      GameState.parent = parent2;
      // Advanced on the owner after the piece's context is closed, so the next piece gets the next
      // multiple.
      GameState.offsets.put(GameState.self, new Integer(((Integer) GameState.offsets.get(GameState.self)).intValue() + 2880));
    }

    // This affects whatever group 149 holds at this point, not just the pieces made in this call.
    if (l == 5760L) {
      IntList2 members = SpriteWorld.groups[149];
      SpriteWorld.groupCounts[149]++;
      for (int index = 0; index < members.size; index++) {
        if (members.items[index] != -1) {
          GameState.other = members.items[index];
          GameState.sprite = world.getSprite(GameState.other);
          Renderer.playEffect(world, GameState.sprite, 52);
        }
      }
      SpriteWorld.groupCounts[149]--;
      if (SpriteWorld.groupCounts[149] < 0) {
        SpriteWorld.groupCounts[149] = 0;
      }
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * One step of the scroll: scales timers in group 48, adds one unit to self's count, speeds up
   * vars[0], then hands the new value to group 47. The order matters, because group 47 must see
   * the updated vars[0].
   */
  public static final void advanceScrollState(int i) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    IntList2 members1 = SpriteWorld.groups[48];
    SpriteWorld.groupCounts[48]++;
    for (int index = 0; index < members1.size; index++) {
      if (members1.items[index] != -1) {
        GameState.other = members1.items[index];
        scaleTimers(GameState.other);
      }
    }
    SpriteWorld.groupCounts[48]--;
    if (SpriteWorld.groupCounts[48] < 0) {
      SpriteWorld.groupCounts[48] = 0;
    }

    GameState.counts.put(GameState.self, new Integer(((Integer) GameState.counts.get(GameState.self)).intValue() + 2880));
    // Growth stops once vars[0] reaches 2592000. The last step can overshoot by under 1%.
    if (GameState.vars[0] < 2592000L) {
      // Multiplies by 289728/288000, about 1.006, with truncation. 288000 becomes 289728. Values
      // from 0 to 166 never grow, because the gain rounds to zero below 167. Negative values grow
      // in magnitude. The largest intermediate, about 2.2e15, fits in a long.
      GameState.vars[0] = (int) (GameState.vars[0] * 2880L * 289728L / 288000L / 2880L);
    }

    IntList2 members2 = SpriteWorld.groups[47];
    SpriteWorld.groupCounts[47]++;
    for (int index = 0; index < members2.size; index++) {
      if (members2.items[index] != -1) {
        GameState.other = members2.items[index];
        applyShiftWithFlag(GameState.other, GameState.vars[0]);
      }
    }
    SpriteWorld.groupCounts[47]--;
    if (SpriteWorld.groupCounts[47] < 0) {
      SpriteWorld.groupCounts[47] = 0;
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

  /**
   * Only switches self on when its state equals l. It never switches it off.
   */
  public static final void activateIfMatches(int i, long l) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    if (((Integer) GameState.dayStates.get(GameState.self)).intValue() == l) {
      Renderer.setActive(world, GameState.self, true);
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }


	/*
	 * Static handlers that each take a step id. Each runs with GameState.currentObject set to that id
	 * and puts currentObject, targetObject and currentGroup back before it returns, so the caller's
	 * cursors are unchanged afterwards.
	 */


	/**
	 * Applies applyShiftWithFlag to every live member of group 47, then zeroes the horizontal
	 * velocity of every live member of groups 50, 54 and 53, in that order.
	 */
	public static final void refreshTrackedSprites(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		// These three shared cursors are overwritten below and restored at the end. Every method
		// in this class keeps the same save and restore pattern.
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		IntList2 group47 = app.schedule.SpriteWorld.groups[47];
		// The group's count stays raised while the group is walked and is lowered afterwards. It
		// is clamped so it never ends below zero, even if something reset it during the walk.
		app.schedule.SpriteWorld.groupCounts[47]++;
		// group47.count is read again on every pass, so entries appended during the walk are also
		// visited.
		for (int index = 0; index < group47.count; index++) {
			// -1 marks an empty slot in the group
			if (group47.items[index] != -1) {
				GameState.targetObject = group47.items[index];
				applyShiftWithFlag(GameState.targetObject, 0L);
			}
		}
		app.schedule.SpriteWorld.groupCounts[47]--;
		if (app.schedule.SpriteWorld.groupCounts[47] < 0) app.schedule.SpriteWorld.groupCounts[47] = 0;
        
		// The same walk follows for groups 50, 54 and 53, but it only sets X velocity to 0. Y
		// velocity is left as it was.
		IntList2 group50 = app.schedule.SpriteWorld.groups[50];
		app.schedule.SpriteWorld.groupCounts[50]++;
		for (int index = 0; index < group50.count; index++) {
			if (group50.items[index] != -1) {
				GameState.targetObject = group50.items[index];
				GameState.currentSprite = spriteWorld.getSprite(GameState.targetObject);
				Renderer.setVelocityX(GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[50]--;
		if (app.schedule.SpriteWorld.groupCounts[50] < 0) app.schedule.SpriteWorld.groupCounts[50] = 0;
        
		IntList2 group54 = app.schedule.SpriteWorld.groups[54];
		app.schedule.SpriteWorld.groupCounts[54]++;
		for (int index = 0; index < group54.count; index++) {
			if (group54.items[index] != -1) {
				GameState.targetObject = group54.items[index];
				GameState.currentSprite = spriteWorld.getSprite(GameState.targetObject);
				Renderer.setVelocityX(GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[54]--;
		if (app.schedule.SpriteWorld.groupCounts[54] < 0) app.schedule.SpriteWorld.groupCounts[54] = 0;
        
		IntList2 group53 = app.schedule.SpriteWorld.groups[53];
		app.schedule.SpriteWorld.groupCounts[53]++;
		for (int index = 0; index < group53.count; index++) {
			if (group53.items[index] != -1) {
				GameState.targetObject = group53.items[index];
				GameState.currentSprite = spriteWorld.getSprite(GameState.targetObject);
				Renderer.setVelocityX(GameState.currentSprite, 0);
			}
		}
		app.schedule.SpriteWorld.groupCounts[53]--;
		if (app.schedule.SpriteWorld.groupCounts[53] < 0) app.schedule.SpriteWorld.groupCounts[53] = 0;
        
		// The restore happens only on a normal return from the method.
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Activates every object in the step's linkedObjects list, but only when the step's
	 * stateValues entry equals param1.
	 */
	public static final void refreshSpritesWhenMatched(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		// The int state is widened to long for the comparison. A param1 outside the int range can
		// therefore never match.
		if (((Integer) GameState.stateValues.get(GameState.currentObject)).intValue() == param1) {
			int savedTarget2 = GameState.targetObject;
            
			IntList objectList = (IntList) GameState.linkedObjects.get(GameState.currentObject);
			// The list is walked by capacity, and unused slots are skipped with isUsed.
			// beginIteration and endIteration always bracket the walk.
			objectList.beginIteration();
			for (int index = 0; index < objectList.capacity(); index++) {
				if (objectList.isUsed(index)) {
					GameState.targetObject = objectList.get(index);
					GameState.currentSprite = spriteWorld.getSprite(GameState.targetObject);
					Renderer.setActive(GameState.currentSprite, true);
				}
			}
			objectList.endIteration();
            
			GameState.targetObject = savedTarget2;
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Spawns two kind-65 and two kind-66 objects on layer 7 and gives each a horizontal start
	 * position, a random height and a leftward or rightward X velocity.
	 */
	public static final void placeOrbitalBodies(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
		// Every object is created at the camera position first. Its real position is assigned only
		// after its scripts have run.
		int spriteId = app.schedule.SceneLoader.createObject(65, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrent2 = GameState.currentObject;
		int savedCaller = GameState.callerObject;
		// While the new object's scripts run, callerObject is the step and currentObject is the
		// new id. The speed lookups below read the step's values through callerObject.
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId;
		app.schedule.SceneLoader.runObjectScripts(spriteId);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		// X is one object width past screenLeft. Y is a random value between -1152000 and
		// screenHeight × 2880 / 5760, which is half the screen height, plus baseOffset(0). For
		// example, a screenHeight of 1000 gives an upper bound of 500.
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectWidth(spriteWorld, GameState.currentObject) + Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) Coords.randomInRange(0, -1152000L, 2880L * Coords.screenHeight(app.schedule.MainApp.instance) / 5760L) + Coords.baseOffset(0))));
		// The product is formed in long before the division, so large speeds do not overflow int.
		// For example, a speed of 5760 with globals[0] = 2880 gives 5760 × 2880 / 2880 = 5760, so
		// the X velocity is -5760. Division truncates toward zero.
		Renderer.setVelocityX(GameState.currentSprite, (int) (0L - (((long) ((Integer) GameState.horizontalSpeeds.get(GameState.callerObject)).intValue() * GameState.globals[0]) / 2880L)) + 0);
		// Restoring here puts callerObject back to its value before this spawn. Each of the four
		// spawns therefore reads the step's speeds, not the previous spawn's.
		GameState.currentObject = savedCurrent2;
		GameState.callerObject = savedCaller;
		app.schedule.SceneLoader sceneLoader2 = app.schedule.SceneLoader.instance;
		int spriteId2 = app.schedule.SceneLoader.createObject(65, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrent3 = GameState.currentObject;
		int savedCaller2 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId2;
		app.schedule.SceneLoader.runObjectScripts(spriteId2);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		// This one is placed 8640 / 2880 = 3 widths past screenLeft. Its height is capped at a
		// third of the screen instead of a half.
		Renderer.setPosition(GameState.currentSprite, (int) (Coords.objectWidth(spriteWorld, GameState.currentObject) * 8640L / 2880L + Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) Coords.randomInRange(0, -1152000L, 2880L * Coords.screenHeight(app.schedule.MainApp.instance) / 8640L) + Coords.baseOffset(0))));
		Renderer.setVelocityX(GameState.currentSprite, (int) (0L - (((long) ((Integer) GameState.horizontalSpeeds.get(GameState.callerObject)).intValue() * GameState.globals[0]) / 2880L)) + 0);
		GameState.currentObject = savedCurrent3;
		GameState.callerObject = savedCaller2;
		app.schedule.SceneLoader sceneLoader3 = app.schedule.SceneLoader.instance;
		// The two kind-66 objects take their speed from the step's verticalSpeeds entry, but it is
		// still applied as an X velocity.
		int spriteId3 = app.schedule.SceneLoader.createObject(66, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrent4 = GameState.currentObject;
		int savedCaller3 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId3;
		app.schedule.SceneLoader.runObjectScripts(spriteId3);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		// This one is placed 5760 / 2880 = 2 widths past screenLeft, with the half-screen height
		// range.
		Renderer.setPosition(GameState.currentSprite, (int) (Coords.screenLeft(app.schedule.MainApp.instance) + Coords.objectWidth(spriteWorld, GameState.currentObject) * 5760L / 2880L), (int) (((long) Coords.randomInRange(0, -1152000L, 2880L * Coords.screenHeight(app.schedule.MainApp.instance) / 5760L) + Coords.baseOffset(0))));
		Renderer.setVelocityX(GameState.currentSprite, (int) (0L - ((((long) GameState.globals[0]) * ((long) ((Integer) GameState.verticalSpeeds.get(GameState.callerObject)).intValue())) / 2880L)) + 0);
		GameState.currentObject = savedCurrent4;
		GameState.callerObject = savedCaller3;
		app.schedule.SceneLoader sceneLoader4 = app.schedule.SceneLoader.instance;
		int spriteId4 = app.schedule.SceneLoader.createObject(66, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
		int savedCurrent5 = GameState.currentObject;
		int savedCaller4 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId4;
		app.schedule.SceneLoader.runObjectScripts(spriteId4);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		Renderer.setPosition(GameState.currentSprite, (int) (Coords.objectWidth(spriteWorld, GameState.currentObject) * 5760L / 2880L + Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) Coords.randomInRange(0, -1152000L, 2880L * Coords.screenHeight(app.schedule.MainApp.instance) / 8640L) + Coords.baseOffset(0))));
		Renderer.setVelocityX(GameState.currentSprite, (int) (0L - ((((long) GameState.globals[0]) * ((long) ((Integer) GameState.verticalSpeeds.get(GameState.callerObject)).intValue())) / 2880L)) + 0);
		GameState.currentObject = savedCurrent5;
		GameState.callerObject = savedCaller4;
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Keeps the step's stateValues entry as a running maximum. An equal or smaller newValue leaves
	 * it untouched.
	 */
	public static final void updateMaximumValue(int step, long newValue) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		if (newValue > ((Integer) GameState.stateValues.get(GameState.currentObject)).intValue()) {
			// The (int) cast keeps only the low 32 bits. A newValue above Integer.MAX_VALUE is
			// therefore stored as a wrapped, possibly negative number.
			GameState.stateValues.put(GameState.currentObject, new Integer((int) (newValue)));
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Places one random kind-108 object on layer 3 and then four more at fixed offsets from it.
	 * Afterwards it sets a polar velocity on every live member of group 54.
	 */
	public static final void placeDecorations(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
		int spriteId = app.schedule.SceneLoader.createObject(108, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent2 = GameState.currentObject;
		int savedCaller = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId;
		app.schedule.SceneLoader.runObjectScripts(spriteId);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		// X lands between 288000 and 1152000 right of screenLeft, plus baseOffset(0). Y lands
		// between -864000 and 864000, plus baseOffset(0).
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.randomInRange(0, 288000L, 1152000L) + Coords.baseOffset(0) + Coords.screenLeft(app.schedule.MainApp.instance)), (int) (((long) Coords.randomInRange(0, -864000L, 864000L)) + Coords.baseOffset(0)));
		// The first object stays the caller, so the following ones are placed relative to it
		app.schedule.SceneLoader sceneLoader2 = app.schedule.SceneLoader.instance;
		int spriteId2 = app.schedule.SceneLoader.createObject(110, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent3 = GameState.currentObject;
		int savedCaller2 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId2;
		app.schedule.SceneLoader.runObjectScripts(spriteId2);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		// The offsets from the first object are: +138240/-216000 here, then +558720/-120960,
		// +1180800/0, +1428480/-313920 and +1771200/0.
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectX(spriteWorld, GameState.callerObject) + 138240L), (int) ((long) Coords.objectY(spriteWorld, GameState.callerObject) - 216000L));
		GameState.currentObject = savedCurrent3;
		GameState.callerObject = savedCaller2;
		app.schedule.SceneLoader sceneLoader3 = app.schedule.SceneLoader.instance;
		int spriteId3 = app.schedule.SceneLoader.createObject(109, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent4 = GameState.currentObject;
		int savedCaller3 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId3;
		app.schedule.SceneLoader.runObjectScripts(spriteId3);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectX(spriteWorld, GameState.callerObject) + 558720L), (int) ((long) Coords.objectY(spriteWorld, GameState.callerObject) - 120960L));
		GameState.currentObject = savedCurrent4;
		GameState.callerObject = savedCaller3;
		app.schedule.SceneLoader sceneLoader4 = app.schedule.SceneLoader.instance;
		int spriteId4 = app.schedule.SceneLoader.createObject(108, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent5 = GameState.currentObject;
		int savedCaller4 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId4;
		app.schedule.SceneLoader.runObjectScripts(spriteId4);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectX(spriteWorld, GameState.callerObject) + 1180800L), Coords.objectY(spriteWorld, GameState.callerObject));
		GameState.currentObject = savedCurrent5;
		GameState.callerObject = savedCaller4;
		app.schedule.SceneLoader sceneLoader5 = app.schedule.SceneLoader.instance;
		int spriteId5 = app.schedule.SceneLoader.createObject(111, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent6 = GameState.currentObject;
		int savedCaller5 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId5;
		app.schedule.SceneLoader.runObjectScripts(spriteId5);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectX(spriteWorld, GameState.callerObject) + 1428480L), (int) ((long) Coords.objectY(spriteWorld, GameState.callerObject) - 313920L));
		GameState.currentObject = savedCurrent6;
		GameState.callerObject = savedCaller5;
		app.schedule.SceneLoader sceneLoader6 = app.schedule.SceneLoader.instance;
		int spriteId6 = app.schedule.SceneLoader.createObject(108, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
		int savedCurrent7 = GameState.currentObject;
		int savedCaller6 = GameState.callerObject;
		GameState.callerObject = GameState.currentObject;
		GameState.currentObject = spriteId6;
		app.schedule.SceneLoader.runObjectScripts(spriteId6);
		GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
		Renderer.setPosition(GameState.currentSprite, (int) ((long) Coords.objectX(spriteWorld, GameState.callerObject) + 1771200L), Coords.objectY(spriteWorld, GameState.callerObject));
		GameState.currentObject = savedCurrent7;
		GameState.callerObject = savedCaller6;
		// This restores the cursors saved before the first spawn. From here on, currentObject is
		// the step again, and the speed lookup below reads the step's value.
		GameState.currentObject = savedCurrent2;
		GameState.callerObject = savedCaller;
		IntList2 group54 = app.schedule.SpriteWorld.groups[54];
		app.schedule.SpriteWorld.groupCounts[54]++;
		for (int index = 0; index < group54.count; index++) {
			if (group54.items[index] != -1) {
				GameState.targetObject = group54.items[index];
				GameState.currentSprite = spriteWorld.getSprite(GameState.targetObject);
				// The magnitude is the step's speed × globals[0] / 2880, computed in long. It is
				// split with polarX/polarY at the fixed angle 518400. The Y part is negated before
				// it is applied.
				Renderer.setVelocity(GameState.currentSprite, (int) (MathUtil2.polarX((int) (((((long) GameState.globals[0]) * ((long) ((Integer) GameState.speeds.get(GameState.currentObject)).intValue())) / 2880L)), 518400L)), -((int) (MathUtil2.polarY((int) (((((long) GameState.globals[0]) * ((long) ((Integer) GameState.speeds.get(GameState.currentObject)).intValue())) / 2880L)), 518400L))));
			}
		}
		app.schedule.SpriteWorld.groupCounts[54]--;
		if (app.schedule.SpriteWorld.groupCounts[54] < 0) app.schedule.SpriteWorld.groupCounts[54] = 0;
        
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Runs refreshHeader on every object in the step's dependentObjects list. This happens when
	 * the step's stateValues entry is 0 or equals param1, so a state of 0 matches any param1.
	 */
	public static final void refreshFlaggedSprites(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		if ((((Integer) GameState.stateValues.get(GameState.currentObject)).intValue() == 0L) || (((Integer) GameState.stateValues.get(GameState.currentObject)).intValue() == param1)) {
			int savedTarget2 = GameState.targetObject;
            
			IntList objectList = (IntList) GameState.dependentObjects.get(GameState.currentObject);
			objectList.beginIteration();
			for (int index = 0; index < objectList.capacity(); index++) {
				if (objectList.isUsed(index)) {
					GameState.targetObject = objectList.get(index);
					refreshHeader(GameState.targetObject);
				}
			}
			objectList.endIteration();
            
			GameState.targetObject = savedTarget2;
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Unlocks "KittyFace" and shows a kind-172 popup on layer 18 with animation 19. It does
	 * nothing if the achievement is disabled or already unlocked, so the popup appears at most
	 * once.
	 */
	public static final void grantKittyFace(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		if (Renderer.isAchievementEnabled("KittyFace") && !Renderer.isAchievementUnlocked("KittyFace")) {
			Renderer.unlockAchievement("KittyFace");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrent2 = GameState.currentObject;
			int savedCaller = GameState.callerObject;
			GameState.callerObject = GameState.currentObject;
			GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
			// The animation is set only after the popup's scripts have run, so this value replaces
			// any animation the scripts chose.
			Renderer.setAnimation(spriteWorld, GameState.currentSprite, 19);
			int popupId = GameState.currentObject;
			// The old value is read before it is overwritten. onSpriteEvent(1, ...) fires only
			// when the value actually changes, here to 0.
			int previousSpeed = ((Integer) GameState.horizontalSpeeds.get(GameState.currentObject)).intValue();
			GameState.horizontalSpeeds.put(GameState.currentObject, new Integer(0));
			if (previousSpeed != 0) {
				app.schedule.MainApp.instance.onSpriteEvent(1, popupId);
			}
			// speeds and verticalSpeeds are written directly and raise no event.
			GameState.speeds.put(GameState.currentObject, new Integer(2880));
			GameState.verticalSpeeds.put(GameState.currentObject, new Integer(0));
			GameState.currentObject = savedCurrent2;
			GameState.callerObject = savedCaller;
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * When the step's ownerTags entry equals value, this builds a replacement unit that copies the
	 * step's position, depth (plus 2880) and owner tag, and then removes the step object.
	 */
	public static final void updateKittyFaceProgress(int step, long value) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		if (((Integer) GameState.ownerTags.get(GameState.currentObject)).intValue() == value) {
            
			// The unit is added through addSprite directly instead of SceneLoader.createObject.
			// The arguments passed to CityUnit.create are used exactly as they appear here.
			int spriteId = spriteWorld.addSprite(CityUnit.create(GameState.unitTemplates[0], 178, 2, 391, 91, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, null, false));
            
			int savedCurrent2 = GameState.currentObject;
			int savedCaller = GameState.callerObject;
			int savedTarget2 = GameState.targetObject;
            
			GameState.callerObject = GameState.currentObject;
			GameState.currentObject = spriteId;
			// Unlike the other spawns, targetObject is pointed at the new unit as well. It is
			// saved above and restored with the other cursors.
			GameState.targetObject = spriteId;
            
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
			Renderer.setPosition(GameState.currentSprite, Coords.objectX(spriteWorld, GameState.callerObject), Coords.objectY(spriteWorld, GameState.callerObject));
			Renderer.setDepth(spriteWorld, GameState.currentSprite, (int) (Coords.objectDepth(spriteWorld, GameState.callerObject) + 2880L), true);
			// The tag is read from callerObject, which is the step. The new unit therefore carries
			// the same tag that matched value.
			GameState.ownerTags.put(GameState.currentObject, new Integer(((Integer) GameState.ownerTags.get(GameState.callerObject)).intValue()));
            
			GameState.currentObject = savedCurrent2;
			GameState.callerObject = savedCaller;
			GameState.targetObject = savedTarget2;
            
            // After the restore, currentObject is the step again. This removes the original
            // object, and only after the replacement has copied its state.
            Renderer.removeObject(spriteWorld, GameState.currentObject, true);
		}
        
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Adds 2880 to globals[21] on every call. When the counter reaches exactly 14400, the
	 * "NoMoreTotems" achievement is unlocked and a kind-172 popup with animation 20 is shown.
	 */
	public static final void grantNoMoreTotems(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		// The increment happens before the check and regardless of the achievement state, so calls
		// made after unlocking still count.
		GameState.globals[21] = GameState.globals[21] + 2880;
		// 14400 is 5 × 2880, so starting from 0 the fifth call triggers. The test is for exact
		// equality, which means a counter that has passed 14400 never triggers.
		if ((GameState.globals[21] == 14400L) && Renderer.isAchievementEnabled("NoMoreTotems") && !Renderer.isAchievementUnlocked("NoMoreTotems")) {
			Renderer.unlockAchievement("NoMoreTotems");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrent2 = GameState.currentObject;
			int savedCaller = GameState.callerObject;
			GameState.callerObject = GameState.currentObject;
			GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
			Renderer.setAnimation(spriteWorld, GameState.currentSprite, 20);
			int popupId = GameState.currentObject;
			int previousSpeed = ((Integer) GameState.horizontalSpeeds.get(GameState.currentObject)).intValue();
			GameState.horizontalSpeeds.put(GameState.currentObject, new Integer(2880));
			// The event fires only when horizontalSpeeds actually changes to 2880.
			if (previousSpeed != 2880) {
				app.schedule.MainApp.instance.onSpriteEvent(1, popupId);
			}
			GameState.speeds.put(GameState.currentObject, new Integer(5760));
			GameState.verticalSpeeds.put(GameState.currentObject, new Integer(0));
			GameState.currentObject = savedCurrent2;
			GameState.callerObject = savedCaller;
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Maps param1 values from 2880 to 43200, in steps of 2880, onto fixed speeds for the step. Any
	 * other param1 leaves speeds unchanged.
	 */
	public static final void setCompletionLevel(int step, long param1) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		// The checked values are all distinct, so at most one branch writes. For example, param1 =
		// 8640 stores 74880.
		if (param1 == 2880L) {
			GameState.speeds.put(GameState.currentObject, new Integer(17280));
		}
		if (param1 == 5760L) {
			GameState.speeds.put(GameState.currentObject, new Integer(28800));
		}
		if (param1 == 8640L) {
			GameState.speeds.put(GameState.currentObject, new Integer(74880));
		}
		if (param1 == 11520L) {
			GameState.speeds.put(GameState.currentObject, new Integer(132480));
		}
		if (param1 == 14400L) {
			GameState.speeds.put(GameState.currentObject, new Integer(213120));
		}
		if (param1 == 17280L) {
			GameState.speeds.put(GameState.currentObject, new Integer(316800));
		}
		if (param1 == 20160L) {
			GameState.speeds.put(GameState.currentObject, new Integer(432000));
		}
		if (param1 == 23040L) {
			GameState.speeds.put(GameState.currentObject, new Integer(558720));
		}
		if (param1 == 25920L) {
			GameState.speeds.put(GameState.currentObject, new Integer(679680));
		}
		if (param1 == 28800L) {
			GameState.speeds.put(GameState.currentObject, new Integer(800640));
		}
		if (param1 == 31680L) {
			GameState.speeds.put(GameState.currentObject, new Integer(910080));
		}
		if (param1 == 34560L) {
			GameState.speeds.put(GameState.currentObject, new Integer(1002240));
		}
		if (param1 == 37440L) {
			GameState.speeds.put(GameState.currentObject, new Integer(1065600));
		}
		if (param1 == 40320L) {
			GameState.speeds.put(GameState.currentObject, new Integer(1105920));
		}
		if (param1 == 43200L) {
			GameState.speeds.put(GameState.currentObject, new Integer(1117440));
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}

	/**
	 * Unlocks "RunLuluRun" and shows a kind-172 popup with animation 21, once totalDistance
	 * reaches the threshold, if the achievement is enabled and not yet unlocked.
	 */
	public static final void grantRunLuluRun(int step) {
		app.schedule.SpriteWorld spriteWorld = app.schedule.MainApp.instance.world;
		int savedCurrent = GameState.currentObject;
		int savedTarget = GameState.targetObject;
		IntList2 savedGroup = GameState.currentGroup;
		GameState.currentObject = step;
		// 14400000 is 5000 × 2880. The test is >=, so the first call at or past the threshold
		// unlocks the achievement.
		if ((app.schedule.Constants.totalDistance >= 14400000L) && Renderer.isAchievementEnabled("RunLuluRun") && !Renderer.isAchievementUnlocked("RunLuluRun")) {
			Renderer.unlockAchievement("RunLuluRun");
			app.schedule.SceneLoader sceneLoader = app.schedule.SceneLoader.instance;
			int spriteId = app.schedule.SceneLoader.createObject(172, Coords.cameraX(spriteWorld), Coords.cameraY(spriteWorld), Integer.MAX_VALUE, false, 18, true);
			int savedCurrent2 = GameState.currentObject;
			int savedCaller = GameState.callerObject;
			GameState.callerObject = GameState.currentObject;
			GameState.currentObject = spriteId;
			app.schedule.SceneLoader.runObjectScripts(spriteId);
			GameState.currentSprite = spriteWorld.getSprite(GameState.currentObject);
			Renderer.setAnimation(spriteWorld, GameState.currentSprite, 21);
			int popupId = GameState.currentObject;
			int previousSpeed = ((Integer) GameState.horizontalSpeeds.get(GameState.currentObject)).intValue();
			GameState.horizontalSpeeds.put(GameState.currentObject, new Integer(5760));
			// The event fires only when horizontalSpeeds actually changes to 5760.
			if (previousSpeed != 5760) {
				app.schedule.MainApp.instance.onSpriteEvent(1, popupId);
			}
			GameState.speeds.put(GameState.currentObject, new Integer(5760));
			GameState.verticalSpeeds.put(GameState.currentObject, new Integer(0));
			GameState.currentObject = savedCurrent2;
			GameState.callerObject = savedCaller;
		}
		GameState.currentObject = savedCurrent;
		GameState.targetObject = savedTarget;
		GameState.currentGroup = savedGroup;
	}


	/*
	 * Static event handlers driven by slot numbers. Each one works through shared GameState fields
	 * instead of parameters. Each saves currentSlot, selected and pendingList on entry and puts them
	 * back before returning, so the caller sees them unchanged.
	 */
	private SpriteWorld spriteWorld;

	/**
	 * Spawns the claim object only when values[22] lands exactly on 14400 and the achievement is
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
		GameState.values[22] = GameState.values[22] + 2880;
		if (GameState.values[22] == 14400L && Renderer.isUnlocked("EvilBunny") && !Renderer.isClaimed("EvilBunny")) {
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
	 * Spawns one object placed from the caller, sets the time to currentTime + 864000, then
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
		Renderer.setTime(Constants.currentTime + 864000);
		IntList2 group = SpriteWorld.groups[24];
		int[] counts = SpriteWorld.groupCounts;
		// The group's count stays raised while the loop runs and is lowered afterwards. The clamp
		// keeps it from dropping below zero.
		counts[24]++;

		// group.size and group.items are read on every pass, so entries added during the loop are
		// visited. Slots holding -1 are skipped.
		for(int index = 0; index < group.size; ++index) {
			if (group.items[index] != -1) {
				GameState.selected = group.items[index];
				setLabels(GameState.selected, Constants.currentTime);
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
	 * Spawns at most one object, chosen by values[11], then sets the time from that timer and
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
		if (GameState.values[11] == 2880L) {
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
		} else if (GameState.values[11] == 5760L) {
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
		} else if (GameState.values[11] == 8640L) {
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
		} else if (GameState.values[11] == 11520L) {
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
		} else if (GameState.values[11] == 14400L) {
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
		} else if (GameState.values[11] == 17280L) {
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
		} else if (GameState.values[11] == 20160L) {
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
		} else if (GameState.values[11] == 23040L) {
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
		} else if (GameState.values[11] == 25920L) {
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
		} else if (GameState.values[11] == 28800L) {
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

		// This equals currentTime plus ten times values[11], so 28800 adds 288000. The product
		// is computed in long before dividing, so it cannot overflow int.
		Renderer.setTime(Constants.currentTime + (int)(GameState.values[11] * 28800L / 2880L));
		IntList2 group = SpriteWorld.groups[24];
		int[] counts = SpriteWorld.groupCounts;
		counts[24]++;

		for(int index = 0; index < group.size; ++index) {
			if (group.items[index] != -1) {
				GameState.selected = group.items[index];
				setLabels(GameState.selected, Constants.currentTime);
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
		Renderer.setRange(GameState.currentSprite, 0, ((Integer)GameState.durationMap.get(GameState.anchorSlot)).intValue());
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
	 * Resets values[5] and runs the decay on every live entry of group 48.
	 */
	public static final void notifyOnTimerReset(int slot) {
		SpriteWorld world = MainApp.Host.world;
		int savedSlot = GameState.currentSlot;
		int savedSelected = GameState.selected;
		IntList savedPending = GameState.pendingList;
		GameState.currentSlot = slot;
		// This is set before the loop, so every call made inside it sees 2880.
		GameState.values[5] = 2880;
		IntList2 group = SpriteWorld.groups[48];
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

    // Every handler saves the shared GameState context, works on the given id and restores it.
    /**
     * Fills group 57's values from states[5] and, on the non-2880 path, also updates layer, depth
     * and icons. The caller's context is restored at the end.
     */
    public static final void refreshScene(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // When states[5] is 2880, only the group 57 values are set. Every other value clears them
        // and also runs the layer, depth and icon passes below.
        if (GameState.states[5] == 2880) {
            IntList2 list = SpriteWorld.groups[57];
            // The group's count is raised while its list is walked and lowered afterwards. It is
            // clamped so it never stays below zero.
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] + 1;
            for (int idx = 0; idx < list.size; idx++) {
                // Entries of -1 are empty slots and are skipped.
                if (list.items[idx] != -1) {
                    GameState.currentSlot = list.items[idx];
                    GameState.objectValues.put(GameState.currentSlot, new Integer(2880));
                }
            }
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] - 1;
            if (SpriteWorld.groupCounts[57] < 0) {
                SpriteWorld.groupCounts[57] = 0;
            }
        } else {
            IntList2 list = SpriteWorld.groups[57];
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] + 1;
            for (int idx = 0; idx < list.size; idx++) {
                if (list.items[idx] != -1) {
                    GameState.currentSlot = list.items[idx];
                    GameState.objectValues.put(GameState.currentSlot, new Integer(0));
                }
            }
            SpriteWorld.groupCounts[57] = SpriteWorld.groupCounts[57] - 1;
            if (SpriteWorld.groupCounts[57] < 0) {
                SpriteWorld.groupCounts[57] = 0;
            }
            GameState.states[18] = 2880;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
            // Adds 2880 on every call that takes this branch, so repeated calls keep growing
            // states[16].
            GameState.states[16] = GameState.states[16] + 2880;
            IntList2 list2 = SpriteWorld.groups[0];
            SpriteWorld.groupCounts[0] = SpriteWorld.groupCounts[0] + 1;
            for (int idx = 0; idx < list2.size; idx++) {
                if (list2.items[idx] != -1) {
                    GameState.currentSlot = list2.items[idx];
                    GameState.currentSprite = world.getSprite(GameState.currentSlot);
                    Renderer.setSpriteDepth(GameState.currentSprite, 0);
                }
            }
            SpriteWorld.groupCounts[0] = SpriteWorld.groupCounts[0] - 1;
            if (SpriteWorld.groupCounts[0] < 0) {
                SpriteWorld.groupCounts[0] = 0;
            }
            IntList2 list3 = SpriteWorld.groups[128];
            SpriteWorld.groupCounts[128] = SpriteWorld.groupCounts[128] + 1;
            for (int idx = 0; idx < list3.size; idx++) {
                if (list3.items[idx] != -1) {
                    GameState.currentSlot = list3.items[idx];
                    updateIcons(GameState.currentSlot);
                }
            }
            SpriteWorld.groupCounts[128] = SpriteWorld.groupCounts[128] - 1;
            if (SpriteWorld.groupCounts[128] < 0) {
                SpriteWorld.groupCounts[128] = 0;
            }
        }
        // Restoring here keeps the caller's currentId, currentSlot and currentList intact even
        // though the loops overwrite currentSlot.
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyTimeShift(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // Depth is the negation of states[0]: states[0] = 5 gives depth -5.
        Renderer.setSpriteDepth(GameState.currentSprite, (int) ((long) 0 - GameState.states[0]) + 0);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyShiftWithFlag(int id, long delay) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // A zero states[1] shifts depth by -delay. Any other value resets depth to 0 and also
        // makes the sprite fully transparent.
        if (GameState.states[1] == 0) {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteDepth(GameState.currentSprite, (int) ((long) 0 - delay) + 0);
        } else {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpriteDepth(GameState.currentSprite, 0);
            Renderer.setSpriteAlpha(GameState.currentSprite, 0);
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void resetEntries(int id, long flag, long extra) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // The value entry is cleared only when the timer is cleared too: extra is ignored unless
        // flag is 2880.
        if (flag == 2880L) {
            GameState.timers.put(GameState.currentId, new Integer(0));
            if (extra == 2880L) {
                GameState.objectValues.put(GameState.currentId, new Integer(0));
            }
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void updateIfMatch(int id, long flag, long arg, long extra) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // Expects timers to hold an entry for id. The long flag is compared with the widened int
        // timer.
        if (flag == ((Integer) GameState.timers.get(GameState.currentId)).intValue()) {
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // arg and extra are cast to int, so values outside int range lose their high bits.
            Renderer.setSpritePosition(GameState.currentSprite, (int) arg, (int) extra);
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyDefaultLayer(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyLayerFifty(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 50);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void applyLayerThree(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        Renderer.setSpriteLayer(world, GameState.currentSprite, 3);
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    /**
     * Makes every occupied slot of group 9 visible, then every occupied slot of group 4, with the
     * same count bracketing around each group.
     */
    public static final void applyLayerPair(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        IntList2 list = SpriteWorld.groups[9];
        SpriteWorld.groupCounts[9] = SpriteWorld.groupCounts[9] + 1;
        for (int idx = 0; idx < list.size; idx++) {
            if (list.items[idx] != -1) {
                GameState.currentSlot = list.items[idx];
                Renderer.setSlotVisible(world, GameState.currentSlot, true);
            }
        }
        SpriteWorld.groupCounts[9] = SpriteWorld.groupCounts[9] - 1;
        if (SpriteWorld.groupCounts[9] < 0) {
            SpriteWorld.groupCounts[9] = 0;
        }
        IntList2 list2 = SpriteWorld.groups[4];
        SpriteWorld.groupCounts[4] = SpriteWorld.groupCounts[4] + 1;
        for (int idx = 0; idx < list2.size; idx++) {
            if (list2.items[idx] != -1) {
                GameState.currentSlot = list2.items[idx];
                Renderer.setSlotVisible(world, GameState.currentSlot, true);
            }
        }
        SpriteWorld.groupCounts[4] = SpriteWorld.groupCounts[4] - 1;
        if (SpriteWorld.groupCounts[4] < 0) {
            SpriteWorld.groupCounts[4] = 0;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    public static final void placeCelestialBodies(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        // A nonzero pendingTime only changes the two second coordinates (1036800/1267200 against
        // 576000/950400). Object kinds and order stay the same.
        if (Constants.pendingTime != 0L) {
            SceneLoader loader = SceneLoader.instance;
            int id1 = loader.createObject(147, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            // Nested save of currentId and currentTemp: inside, currentTemp is the caller's object
            // and currentId is the new one.
            int savedIdA = GameState.currentId;
            int savedTempA = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id1;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // 2880 * a / 5760 halves a, so y-source = hostFocusY/2 - time/2, each half truncated
            // on its own. With hostFocusY 1000 and time 400 that gives 500 - 200 = 300. The long
            // math keeps 2880 * a from overflowing int.
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 1036800);
            GameState.currentId = savedIdA;
            GameState.currentTemp = savedTempA;
            SceneLoader loader2 = SceneLoader.instance;
            int id2 = loader2.createObject(146, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdB = GameState.currentId;
            int savedTempB = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id2;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 1267200);
            // Called while currentId is the second object (146), so the orbit set is anchored to
            // it rather than to id.
            placeOrbitSet(GameState.currentId);
            GameState.currentId = savedIdB;
            GameState.currentTemp = savedTempB;
        } else {
            SceneLoader loader = SceneLoader.instance;
            int id1 = loader.createObject(147, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdA = GameState.currentId;
            int savedTempA = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id1;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 576000);
            GameState.currentId = savedIdA;
            GameState.currentTemp = savedTempA;
            SceneLoader loader2 = SceneLoader.instance;
            int id2 = loader2.createObject(146, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 2, true);
            int savedIdB = GameState.currentId;
            int savedTempB = GameState.currentTemp;
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id2;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) 2880 * Coords.getHostFocusY(MainApp.host) / 5760L - (long) 2880 * Coords.getTime(world, GameState.currentId) / 5760L), 950400);
            placeOrbitSet(GameState.currentId);
            GameState.currentId = savedIdB;
            GameState.currentTemp = savedTempB;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    /**
     * Builds two 144 objects and eight units around id, leaving timers[id] and objectValues[id]
     * overwritten.
     */
    public static final void placeOrbitSet(int id) {
        SpriteWorld world = MainApp.host.world;
        int savedId = GameState.currentId;
        int savedSlot = GameState.currentSlot;
        IntList2 savedList = GameState.currentList;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int id1 = loader.createObject(144, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 8, true);
        int savedIdA = GameState.currentId;
        int savedTempA = GameState.currentTemp;
        GameState.currentTemp = GameState.currentId;
        GameState.currentId = id1;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // Same halving as the x of the other objects: y = parentY + phase(parent)/2 -
        // phase(child)/2. Equal phases leave it at parentY.
        Renderer.setSpritePosition(GameState.currentSprite, Coords.getX(world, GameState.currentTemp), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
        // Writes the parent's timer (currentTemp is id here), not the new object's. The loop below
        // adds it to every unit's x.
        GameState.timers.put(GameState.currentTemp, new Integer((int) ((long) Coords.getTime(world, GameState.currentId) - (long) 2880)));
        GameState.timers.put(GameState.currentId, new Integer(28800));
        GameState.currentId = savedIdA;
        GameState.currentTemp = savedTempA;
        SceneLoader loader2 = SceneLoader.instance;
        int id2 = loader2.createObject(144, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, false, 8, true);
        int savedIdB = GameState.currentId;
        int savedTempB = GameState.currentTemp;
        GameState.currentTemp = GameState.currentId;
        GameState.currentId = id2;
        GameState.currentSprite = world.getSprite(GameState.currentId);
        // x = parentX + time(parent) - time(child). Equal times put it exactly on the parent's x.
        Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) Coords.getX(world, GameState.currentTemp) + Coords.getTime(world, GameState.currentTemp) - Coords.getTime(world, GameState.currentId)), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
        Renderer.setSpriteLayer(world, GameState.currentSprite, 9);
        GameState.timers.put(GameState.currentId, new Integer(288000));
        GameState.currentId = savedIdB;
        GameState.currentTemp = savedTempB;
        // objectValues[id] must be 0 and timers[id] already written before the loop, because
        // each step reads both through currentTemp.
        GameState.objectValues.put(GameState.currentId, new Integer(0));
        for (int step = 0; step < 8; step++) {
            int id3 = world.addSprite(CityUnit.createUnit(GameState.templates[22], 145, 2, 41, 18, Coords.getFocusX(world), Coords.getFocusY(world), Integer.MAX_VALUE, null, false));
            int savedIdC = GameState.currentId;
            int savedTempC = GameState.currentTemp;
            int savedSlotC = GameState.currentSlot;
            // currentTemp holds the parent while currentId and currentSlot name the new unit. All
            // three are restored before the counter update, which must land on the parent.
            GameState.currentTemp = GameState.currentId;
            GameState.currentId = id3;
            GameState.currentSlot = id3;
            GameState.currentSprite = world.getSprite(GameState.currentId);
            // Step k of the loop (k = 0..7) reads objectValues[parent] = k*2880, so x = parentX +
            // timers[parent] + time*k. With time 100, step 3 sits 300 right of step 0.
            Renderer.setSpritePosition(GameState.currentSprite, (int) ((long) Coords.getX(world, GameState.currentTemp) + (long) ((Integer) GameState.timers.get(GameState.currentTemp)).intValue() + (long) Coords.getTime(world, GameState.currentId) * (long) ((Integer) GameState.objectValues.get(GameState.currentTemp)).intValue() / (long) 2880), (int) ((long) Coords.getY(world, GameState.currentTemp) + (long) 2880 * Coords.getPhase(world, GameState.currentTemp) / 5760L - (long) 2880 * Coords.getPhase(world, GameState.currentId) / 5760L));
            // Timer = (objectValues[parent] + 5760) * 10: step 0 gives 57600, step 1 86400, and
            // step 7 gives (20160 + 5760) * 10 = 259200.
            GameState.timers.put(GameState.currentId, new Integer((int) ((((Integer) GameState.objectValues.get(GameState.currentTemp)).intValue() + 5760L) * 28800L / 2880L)));
            GameState.currentId = savedIdC;
            GameState.currentTemp = savedTempC;
            GameState.currentSlot = savedSlotC;
            // Advances the parent's counter after each unit, so it ends at 8 * 2880 = 23040.
            // Callers reading objectValues[id] afterwards see that value, not 0.
            GameState.objectValues.put(GameState.currentId, new Integer(((Integer) GameState.objectValues.get(GameState.currentId)).intValue() + 2880));
        }
        // Hides every occupied slot of group 141 after the units are placed.
        IntList2 list = SpriteWorld.groups[141];
        SpriteWorld.groupCounts[141] = SpriteWorld.groupCounts[141] + 1;
        for (int step = 0; step < list.size; step++) {
            if (list.items[step] != -1) {
                GameState.currentSlot = list.items[step];
                GameState.currentSprite = world.getSprite(GameState.currentSlot);
                Renderer.setSpriteVisible(GameState.currentSprite, false);
            }
        }
        SpriteWorld.groupCounts[141] = SpriteWorld.groupCounts[141] - 1;
        if (SpriteWorld.groupCounts[141] < 0) {
            SpriteWorld.groupCounts[141] = 0;
        }
        GameState.currentId = savedId;
        GameState.currentSlot = savedSlot;
        GameState.currentList = savedList;
    }

    /*
     * Every method works through the shared GameState cursor fields. Each one restores currentId,
     * unitId and context before returning, and each block restores parentId. currentSprite is never
     * restored, so after a call it holds the sprite of the last object touched.
     */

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
                // above the parent's y. For example, parentY 518400 and height 57600 give y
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


    /*
     * Script handlers; each one saves the current script context, runs, and restores the context.
     */


    /**
     * Runs one handler step for the object id under the shared script context. currentId, slotId
     * and listBuffer are put back before returning, but GameState.sprite is not, so callers see it
     * left on this object's sprite. Every handler below follows the same rule.
     */
    public static final void refreshFrame(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setMode(GameState.sprite, 2, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Chooses promotion art and a message from the object's period. Only the exact values 2880 and
     * 5760 do anything. Any other period leaves the screen untouched.
     */
    public static final void updateLoadingScreen(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        // The period is unboxed from GameState.periods with no null check, so every id passed here
        // must have a periods entry.
        if (((Integer)GameState.periods.get(GameState.currentId)).intValue() == 2880L) {
            Renderer.loadResource("/custom/LoadingScreenPromotion/Selected/Ninja_Chicken");
            Renderer.showMessage(PlatformStrings.entries[144]);
        }

        if (((Integer)GameState.periods.get(GameState.currentId)).intValue() == 5760L) {
            Renderer.loadResource("/custom/LoadingScreenPromotion/Selected/Bubble_Monkey_Valentines");
            Renderer.showMessage(PlatformStrings.entries[145]);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshPanel(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setMode(GameState.sprite, 2, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns two hidden companions for the calling object, a type 175 object and a type 173
     * object, and moves the caller next to the first one. Both companions are created with the
     * caller's id held in savedId.
     */
    public static final void layoutBubbles(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(175, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        // Inner context: savedId becomes the caller and currentId the new object until this block
        // ends. Both are restored before the next object is created, so each companion sees the
        // caller as savedId.
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.startAnimation(world, GameState.sprite, 5760, true);
        // When the caller's stored event already has entries, a clone is stored under the same key
        // and the new id is added to that clone. The object that was there before is not modified.
        ScheduledEvent event = (ScheduledEvent)GameState.events.get(GameState.savedId);
        if (event.count > 0) {
            GameState.events.put(GameState.savedId, event.clone());
            event = (ScheduledEvent)GameState.events.get(GameState.savedId);
        }

        event.add(GameState.currentId);
        // Centres the new object horizontally on the screen, 72000 below the world origin, because
        // 2880/5760 is one half. Example: screen width 288000 and object width 96000 give originX
        // + 96000. The product is done in long so it cannot overflow int before the divide.
        Renderer.setPosition(GameState.sprite, (int)(Coords.originX(world) + 2880L * ((long)Coords.screenWidth(MainScreen.instance) - Coords.getWidth(world, GameState.currentId)) / 5760L), (int)(Coords.originY(world) + 72000L));
        // The caller's xs/ys entries are written here from the first companion's position. The
        // type 173 object below is placed from them, so this must happen before it is positioned.
        GameState.xs.put(GameState.savedId, new Integer(Coords.getX(world, GameState.currentId)));
        GameState.ys.put(GameState.savedId, new Integer(Coords.getY(world, GameState.currentId)));
        GameState.sprite = world.getSprite(GameState.savedId);
        // Moves the caller 72000 right of the first companion and lines up their vertical centres.
        // Example: companion height 40000 and caller height 20000 give y + 20000 - 10000 = y +
        // 10000.
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.currentId) + 72000L), (int)(Coords.getY(world, GameState.currentId) + 2880L * Coords.getHeight(world, GameState.currentId) / 5760L - 2880L * Coords.getHeight(world, GameState.savedId) / 5760L));
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, false);
        // The companion's duration is copied from the caller's elapsed value at the moment of
        // creation.
        GameState.durations.put(GameState.currentId, new Integer(((Integer)GameState.elapsed.get(GameState.savedId)).intValue()));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObjectWithFlags(173, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        GameState.sprite = world.getSprite(GameState.currentId);
        // The second companion lands exactly where the first one was stored for the caller.
        Renderer.setPosition(GameState.sprite, ((Integer)GameState.xs.get(GameState.savedId)).intValue(), ((Integer)GameState.ys.get(GameState.savedId)).intValue());
        // Same clone-before-add rule as above, applied to the caller's dayStates list instead of
        // its events.
        event = (ScheduledEvent)GameState.dayStates.get(GameState.savedId);
        if (event.count > 0) {
            GameState.dayStates.put(GameState.savedId, event.clone());
            event = (ScheduledEvent)GameState.dayStates.get(GameState.savedId);
        }

        event.add(GameState.currentId);
        Renderer.startAnimation(world, GameState.sprite, 17280, true);
        Renderer.setVisible(GameState.sprite, false);
        GameState.durations.put(GameState.currentId, new Integer(((Integer)GameState.elapsed.get(GameState.savedId)).intValue()));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Passes the caller's elapsed value to updateMaximumValue for every occupied slot in the
     * caller's selection.
     */
    public static final void refreshSelections(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        int outerSlot = GameState.slotId;
        ScheduledEvent selection = (ScheduledEvent)GameState.targets.get(GameState.currentId);
        // beginIteration and endIteration bracket the walk. Slots that are not occupied are
        // skipped rather than read.
        selection.beginIteration();

        for(int index = 0; index < selection.size(); ++index) {
            if (selection.isOccupied(index)) {
                GameState.slotId = selection.valueAt(index);
                updateMaximumValue(GameState.slotId, ((Integer)GameState.elapsed.get(GameState.currentId)).intValue());
            }
        }

        selection.endIteration();
        GameState.slotId = outerSlot;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Shows the caller and plays effect 52 on it. Then, for each live member of group 173,
     * activateIfMatches is called with the caller's duration.
     */
    public static final void refreshRegion(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.playEffect(world, GameState.sprite, 52, true);
        IntList2 group = SpriteWorld.groups[173];
        // groupCounts for the group is raised for the length of the walk and lowered afterwards.
        // It is clamped so it never stays below zero. Every group walk in this class uses the same
        // bracket.
        SpriteWorld.groupCounts[173]++;

        for(int index = 0; index < group.size; ++index) {
            // Entries equal to -1 are empty slots and are skipped. Only real ids reach the
            // handler.
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                activateIfMatches(GameState.slotId, ((Integer)GameState.durations.get(GameState.currentId)).intValue());
            }
        }

        SpriteWorld.groupCounts[173]--;
        if (SpriteWorld.groupCounts[173] < 0) {
            SpriteWorld.groupCounts[173] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshHeader(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.sendEvent(17, GameState.currentId, GameState.sprite.group, 50, false);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshOverlay(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setVisible(GameState.sprite, true);
        Renderer.playEffect(world, GameState.sprite, 52, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshBadge(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.applyStyle(world, GameState.sprite, 4);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Runs four full passes over group 48, in this order: adjustCounter, resetEntries,
     * handleTimerExpiry, clearAllStates. Each pass finishes on every member before the next pass
     * starts, so no member is reset before all members have been adjusted. After that it applies a
     * scaled shift to group 47.
     */
    public static final void resetTimers(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        // values[8] is set to 2880 here, and resetState sets it back to 0.
        GameState.values[8] = 2880;
        IntList2 group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        int index;
        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                adjustCounter(GameState.slotId, 2880L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                resetEntries(GameState.slotId, 2880L, 0L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                handleTimerExpiry(GameState.slotId, 0L);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        group = SpriteWorld.groups[48];
        SpriteWorld.groupCounts[48]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                clearAllStates(GameState.slotId);
            }
        }

        --SpriteWorld.groupCounts[48];
        if (SpriteWorld.groupCounts[48] < 0) {
            SpriteWorld.groupCounts[48] = 0;
        }

        // The shift sent to group 47 is values[0] × 1.4, computed in long before truncation.
        // Example: 2880 gives 4032 and 1000 gives 1400. resetState later applies the unscaled
        // values[0].
        GameState.values[9] = (int)(GameState.values[0] * 4032L / 2880L);
        group = SpriteWorld.groups[47];
        SpriteWorld.groupCounts[47]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                applyShiftWithFlag(GameState.slotId, GameState.values[9]);
            }
        }

        --SpriteWorld.groupCounts[47];
        if (SpriteWorld.groupCounts[47] < 0) {
            SpriteWorld.groupCounts[47] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    public static final void refreshBanner(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.playEffect(world, GameState.sprite, 12, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns a type 64 object offset by (+115200, +100800) from the caller. The object's own
     * scripts run first.
     */
    public static final void layoutCentered(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(64, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.savedId) + 115200L), (int)(Coords.getY(world, GameState.savedId) + 100800L));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Removes every live member of group 64 from the world. The id argument only sets currentId
     * for the duration of the call.
     */
    public static final void refreshGroup(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        IntList2 group = SpriteWorld.groups[64];
        SpriteWorld.groupCounts[64]++;

        for(int index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                Renderer.removeObject(world, GameState.slotId, true);
            }
        }

        SpriteWorld.groupCounts[64]--;
        if (SpriteWorld.groupCounts[64] < 0) {
            SpriteWorld.groupCounts[64] = 0;
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Undoes a run. Group 22 is shown, all group 64 objects are removed, values[8] is zeroed, and
     * group 47 gets the unscaled values[0] shift. Group 48 decays only when values[5] is 2880.
     * Last of all, the calling object removes itself.
     */
    public static final void resetState(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        IntList2 group = SpriteWorld.groups[22];
        SpriteWorld.groupCounts[22]++;

        int index;
        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                GameState.sprite = world.getSprite(GameState.slotId);
                Renderer.setVisible(GameState.sprite, true);
            }
        }

        SpriteWorld.groupCounts[22]--;
        if (SpriteWorld.groupCounts[22] < 0) {
            SpriteWorld.groupCounts[22] = 0;
        }

        // refreshGroup saves and restores the same context fields, so currentId is still the
        // caller when this returns.
        refreshGroup(GameState.currentId);
        GameState.values[8] = 0;
        group = SpriteWorld.groups[47];
        SpriteWorld.groupCounts[47]++;

        for(index = 0; index < group.size; ++index) {
            if (group.data[index] != -1) {
                GameState.slotId = group.data[index];
                applyShiftWithFlag(GameState.slotId, GameState.values[0]);
            }
        }

        --SpriteWorld.groupCounts[47];
        if (SpriteWorld.groupCounts[47] < 0) {
            SpriteWorld.groupCounts[47] = 0;
        }

        // When values[5] is not exactly 2880, no decay runs and values[4] is cleared instead.
        if (GameState.values[5] == 2880) {
            group = SpriteWorld.groups[48];
            SpriteWorld.groupCounts[48]++;

            for(index = 0; index < group.size; ++index) {
                if (group.data[index] != -1) {
                    GameState.slotId = group.data[index];
                    applyPeriodicDecay(GameState.slotId);
                }
            }

            SpriteWorld.groupCounts[48]--;
            if (SpriteWorld.groupCounts[48] < 0) {
                SpriteWorld.groupCounts[48] = 0;
            }
        } else {
            GameState.values[4] = 0;
        }

        // The caller is removed last because every earlier step reads its id through currentId.
        Renderer.removeObject(world, GameState.currentId, true);
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns three type 127 objects at the caller's x position. Each is placed at a random height
     * inside the caller and given a random speed. The y expressions subtract half of the new
     * object's height, so the object's centre sits at the random point.
     */
    public static final void layoutTriple(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // First object: the point falls within the first half of the caller's height, measured
        // from the caller's y.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 0L, 2880L * Coords.getHeight(world, GameState.savedId) / 5760L) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - 2880L * Coords.getHeight(world, GameState.currentId) / 5760L));
        // Speed is drawn between 288000 and 576000, reduced by values[0] and shifted by
        // randomOffset. All arithmetic is in long before the cast to int.
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Second object: the range starts at half of this new object's height, not the caller's,
        // and runs to the caller's full height.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 2880L * Coords.getHeight(world, GameState.currentId) / 5760L, Coords.getHeight(world, GameState.savedId)) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - 2880L * Coords.getHeight(world, GameState.currentId) / 5760L));
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        loader = SceneLoader.instance;
        objectId = SceneLoader.createObject(127, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        outerCurrent = GameState.currentId;
        outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Third object: the point can fall anywhere in the caller's full height.
        Renderer.setPosition(GameState.sprite, Coords.getX(world, GameState.savedId), (int)(Coords.randomBetween(0, 0L, Coords.getHeight(world, GameState.savedId)) + Coords.getY(world, GameState.savedId) + Coords.randomOffset(0) - Coords.getHeight(world, GameState.currentId) * 2880L / 5760L));
        Renderer.setSpeed(GameState.sprite, (int)(Coords.randomBetween(0, 288000L, 576000L) + (0L - GameState.values[0]) + Coords.randomOffset(0)) + 0);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Adds a unit-64 sprite and places it at the fixed world position (864000, 682560), whatever
     * the caller's position. For that step currentId and slotId both hold the new sprite id.
     */
    public static final void createWidget(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        int spriteId = world.addSprite(CityUnit.create(GameState.units[64], 114, 40, 226, 59, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, null, false));
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        int outerSlot = GameState.slotId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = spriteId;
        GameState.slotId = spriteId;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, 864000, 682560);
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.slotId = outerSlot;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Runs only while values[1] is 0. It advances every live group 62 member by the caller's
     * period and then removes the caller. Otherwise nothing changes and the caller stays in the
     * world.
     */
    public static final void updateIfIdle(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        if (GameState.values[1] == 0) {
            IntList2 group = SpriteWorld.groups[62];
            SpriteWorld.groupCounts[62]++;

            for(int index = 0; index < group.size; ++index) {
                if (group.data[index] != -1) {
                    GameState.slotId = group.data[index];
                    advanceSlot(GameState.slotId, ((Integer)GameState.periods.get(GameState.currentId)).intValue());
                }
            }

            SpriteWorld.groupCounts[62]--;
            if (SpriteWorld.groupCounts[62] < 0) {
                SpriteWorld.groupCounts[62] = 0;
            }

            Renderer.removeObject(world, GameState.currentId, true);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Each call adds the caller's period to its timeline value and 2880 to its elapsed value. Once
     * elapsed reaches 172800, only the labels are set, to Constants.maximum. From an elapsed value
     * of 0 this allows 60 advancing calls (172800 / 2880).
     */
    public static final void advanceTimer(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        if (((Integer)GameState.elapsed.get(GameState.currentId)).intValue() < 172800L) {
            TimeMap map = GameState.timeline;
            int key = GameState.currentId;
            int period = ((Integer)GameState.periods.get(GameState.currentId)).intValue();
            int total = ((Integer)GameState.timeline.get(GameState.currentId)).intValue() + period;
            map.put(key, new Integer(total));
            // assignSchedule runs after the period is added but before the clamp below.
            assignSchedule(GameState.currentId, ((Integer)GameState.rates.get(GameState.currentId)).intValue());
            // The comparison is done in long. A timeline above Constants.maximum is clamped down
            // to it, and the clamped value is what the labels show.
            if ((long)((Integer)GameState.timeline.get(GameState.currentId)).intValue() > Constants.maximum) {
                map = GameState.timeline;
                key = GameState.currentId;
                int limit = Constants.maximum;
                map.put(key, new Integer(limit));
            }

            setSlotLabels(GameState.currentId, ((Integer)GameState.timeline.get(GameState.currentId)).intValue());
            map = GameState.elapsed;
            key = GameState.currentId;
            int elapsedTotal = ((Integer)GameState.elapsed.get(GameState.currentId)).intValue() + 2880;
            map.put(key, new Integer(elapsedTotal));
        } else {
            setSlotLabels(GameState.currentId, Constants.maximum);
        }

        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /**
     * Spawns a type 76 object offset by (+80640, +72000) from the caller, after the object's
     * scripts have run.
     */
    public static final void layoutOffset(int id) {
        SpriteWorld world = MainScreen.instance.world;
        int prevCurrent = GameState.currentId;
        int prevSlot = GameState.slotId;
        IntList2 prevList = GameState.listBuffer;
        GameState.currentId = id;
        SceneLoader loader = SceneLoader.instance;
        int objectId = SceneLoader.createObjectWithFlags(76, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        int outerCurrent = GameState.currentId;
        int outerSaved = GameState.savedId;
        GameState.savedId = GameState.currentId;
        GameState.currentId = objectId;
        SceneLoader.runObjectScripts(objectId);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.getX(world, GameState.savedId) + 80640L), (int)(Coords.getY(world, GameState.savedId) + 72000L));
        GameState.currentId = outerCurrent;
        GameState.savedId = outerSaved;
        GameState.currentId = prevCurrent;
        GameState.slotId = prevSlot;
        GameState.listBuffer = prevList;
    }

    /*
     * Static builders that create child objects under a parent id, run their scripts and place their
     * sprites relative to that parent.
     */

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
        int objectId = SceneLoader.createObject(121, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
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
        int objectId2 = SceneLoader.createObject(90, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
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
        CityUnit unit = CityUnit.create(GameState.templates[47], 93, 3, 45, 80, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex2 = sprites.addSprite(unit);
        int saveActive3 = GameState.activeId;
        int saveFocus3 = GameState.focusId;
        // Unlike the createObject children, this path also sets lastId to the new index.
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
        int objectId3 = SceneLoader.createObject(90, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, false, 3, true);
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
        CityUnit unit2 = CityUnit.create(GameState.templates[48], 92, 3, 60, 65, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex4 = sprites.addSprite(unit2);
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
        CityUnit unit3 = CityUnit.create(GameState.templates[49], 94, 3, 63, 88, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex6 = sprites.addSprite(unit3);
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
        CityUnit unit4 = CityUnit.create(GameState.templates[50], 95, 3, 65, 69, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex8 = sprites.addSprite(unit4);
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
        CityUnit unit5 = CityUnit.create(GameState.templates[51], 96, 3, 68, 42, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex10 = sprites.addSprite(unit5);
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
        CityUnit unit6 = CityUnit.create(GameState.templates[52], 118, 3, 67, 72, Coords.baseX(sprites), Coords.baseY(sprites), Integer.MAX_VALUE, null, false);
        int templateIndex12 = sprites.addSprite(unit6);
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
        // Spawns archetypes 42, 41, 43 and 44: 41 and 43 under 42, 44 under 43, each placed relative to its parent.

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
    public static final void repositionIfDue(int objId, long value, long x, long y)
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
            // 100 moves x back by 50 from the given x.
            Actions.setPosition(sprite, (int) (x - 2880L * Calc.objectWidth(world, currentId) / 5760L),
                    (int) (y - 2880L * Calc.objectHeight(world, currentId) / 5760L)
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


    /*
     * Static helpers that run one action with self as the current instance. Each one saves currentId,
     * targetId and activeList and puts them back before returning. Nested spawns also restore
     * currentId and otherId in reverse order of saving.
     */

    /**
     * Spawns two linked instances. The first is set up at (x, y) and copies self's cargo value.
     * The second sits 345600 right and 34560 down from (x, y) and copies the first's inherited
     * value.
     */
    public static final void spawnGroupAt (int self, long x, long y)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        // save the calling context, restored before returning
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.cargo.put(GameState.currentId, new Integer(((Integer) GameState.cargo.get(GameState.currentId)).intValue() + 2880));
        int firstId = InstanceFactory.spawn(124, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, true);
        int firstCurrent = GameState.currentId;
        int firstOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = firstId;
        InstanceFactory.initialize(firstId);
        setupAt(GameState.currentId, (int) x, (int) y);
        finishSetup(GameState.currentId);
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.cargo.get(GameState.otherId)).intValue()));
        // otherId becomes the first spawned instance, so the second inherits from it and not from
        // self.
        int secondId = InstanceFactory.spawn(63, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, true);
        int secondCurrent = GameState.currentId;
        int secondOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = secondId;
        InstanceFactory.initialize(secondId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int) (345600L + x), (int) (34560L + y));
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
        GameState.originPoint.put(GameState.currentId, new Integer((int) x));
        GameState.originPoint.put(GameState.currentId, new Integer((int) y));
        // Restores run innermost first. Swapping these pairs would leave currentId and otherId
        // pointing at a spawned instance after the method returns.
        GameState.currentId = secondCurrent;
        GameState.otherId = secondOther;
        GameState.currentId = firstCurrent;
        GameState.otherId = firstOther;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Nudges every member of group 22 by 11520, boosts self, and gives self and everything it
     * carries the same speeds. Vertical speed is globals[6] negated and horizontal speed is
     * globals[7].
     */
    public static final void launch (int self)
    {
        int index = 0;
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        IntList2 group = SpriteWorld.groups[22];
        // The count for group 22 is raised while its members are walked and lowered afterwards. It
        // is clamped so it never goes below zero.
        SpriteWorld.groupCounts[22]++;
        for (int n = 0; n < group.count; n++) {
            // Slots holding -1 are empty and are skipped.
            if (group.ids[n] != -1) {
                GameState.targetId = group.ids[n];
                nudge(GameState.targetId, 11520L);
            }
        }
        SpriteWorld.groupCounts[22]--;
        if (SpriteWorld.groupCounts[22] < 0) {
            SpriteWorld.groupCounts[22] = 0;
        }
        boost(GameState.currentId, 2880L);
        GameState.globals[5] = 2880;
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setVSpeed(GameState.sprite, (int) (0L - GameState.globals[6]));
        Renderer.setHSpeed(GameState.sprite, GameState.globals[7]);
        int riderTarget = GameState.targetId;
        IntList riders = (IntList) GameState.riders.get(GameState.currentId);
        // The lock keeps this list from being changed in place while it is walked. Additions
        // during the walk go to a copy.
        riders.lock();
        for (int slot = 0; slot < riders.size(); slot++) {
            if (riders.isSet(slot)) {
                GameState.targetId = riders.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, (int) (0L - GameState.globals[6]));
                Renderer.setHSpeed(GameState.sprite, GameState.globals[7]);
            }
        }
        riders.unlock();
        // targetId was overwritten inside the loop and is put back before the next list is walked.
        GameState.targetId = riderTarget;
        int cargoTarget = GameState.targetId;
        IntList cargo = (IntList) GameState.cargo.get(GameState.currentId);
        cargo.lock();
        for (int slot = 0; slot < cargo.size(); slot++) {
            if (cargo.isSet(slot)) {
                GameState.targetId = cargo.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, (int) (0L - GameState.globals[6]));
                Renderer.setHSpeed(GameState.sprite, GameState.globals[7]);
            }
        }
        cargo.unlock();
        GameState.targetId = cargoTarget;
        int attachmentTarget = GameState.targetId;
        IntList attachments = (IntList) GameState.attachments.get(GameState.currentId);
        attachments.lock();
        // index starts at the zero it was given at the top of the method.
        for (; index < attachments.size(); index++) {
            if (attachments.isSet(index)) {
                GameState.targetId = attachments.get(index);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, (int) (0L - GameState.globals[6]));
                Renderer.setHSpeed(GameState.sprite, GameState.globals[7]);
            }
        }
        attachments.unlock();
        GameState.targetId = attachmentTarget;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * A positive amount raises globals[12] by 2880 while it is below 28800. Any other amount
     * clears it to zero.
     */
    public static final void charge (int self, long amount)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        // Zero counts as non-positive and resets the counter.
        if (amount > 0L) {
            // The check comes before the add, so a value that starts at a multiple of 2880 stops
            // at exactly 28800 after ten steps from zero. A value that starts between steps can
            // end above 28800.
            if (GameState.globals[12] < 28800L) {
                GameState.globals[12] = GameState.globals[12] + 2880;
            }
        } else {
            GameState.globals[12] = 0;
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Spawns a base 144000 right of x, a part at x and 224640 below y that becomes a child of the
     * base, and a cover placed relative to the base.
     */
    public static final void spawnFormationAt (int self, long x, long y)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.spawnTally.put(GameState.currentId, new Integer(((Integer) GameState.spawnTally.get(GameState.currentId)).intValue() + 2880));
        // The tally is raised before this spawn, so the base inherits the value after the
        // increment of 2880.
        int baseId = InstanceFactory.spawn(61, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
        int baseCurrent = GameState.currentId;
        int baseOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = baseId;
        InstanceFactory.initialize(baseId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int) (144000L + x), (int) y);
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.spawnTally.get(GameState.otherId)).intValue()));
        int partId = InstanceFactory.spawn(123, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, 3, true);
        int partCurrent = GameState.currentId;
        int partOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = partId;
        InstanceFactory.initialize(partId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int) x, (int) (224640L + y));
        // otherId is the base here, so the part is recorded as a child of the base.
        IntList children = (IntList) GameState.children.get(GameState.otherId);
        // a list that is being iterated is copied before it is changed
        if (children.lockCount > 0) {
            GameState.children.put(GameState.otherId, children.clone());
            children = (IntList) GameState.children.get(GameState.otherId);
        }
        children.add(GameState.currentId);
        GameState.currentId = partCurrent;
        GameState.otherId = partOther;
        int coverId = InstanceFactory.spawn(73, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, true);
        int coverCurrent = GameState.currentId;
        int coverOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = coverId;
        InstanceFactory.initialize(coverId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        // At this point otherId is the base spawned above, not self, so the cover is offset from
        // the base's position and copies the base's inherited value.
        Renderer.setPosition(GameState.sprite, (int) (Coords.getX(spriteWorld, GameState.otherId) + 40320L), (int) (Coords.getY(spriteWorld, GameState.otherId) + 77760L));
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
        GameState.currentId = coverCurrent;
        GameState.otherId = coverOther;
        GameState.currentId = baseCurrent;
        GameState.otherId = baseOther;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Deploys only when globals[1] and globals[8] are zero, globals[4] is below 11520, and
     * globals[2] or globals[17] equals 2880. Self is hidden and a new unit is placed at self's
     * position.
     */
    public static final void tryDeployUnit (int self)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        if (GameState.globals[1] == 0 && (GameState.globals[2] == 2880 || GameState.globals[17] == 2880) && GameState.globals[8] == 0 && GameState.globals[4] < 11520) {
            GameState.sprite = spriteWorld.getSprite(GameState.currentId);
            Renderer.setVisible(GameState.sprite, false);
            int unitId = spriteWorld.addSprite(CityUnit.create(GameState.templates[87], 68, 12, 151, 92, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, null, false));
            int unitCurrent = GameState.currentId;
            int unitOther = GameState.otherId;
            int unitTarget = GameState.targetId;
            GameState.otherId = GameState.currentId;
            GameState.currentId = unitId;
            // targetId is also pointed at the unit during initialisation and restored with the
            // others afterwards.
            GameState.targetId = unitId;
            InstanceFactory.initialize(unitId);
            // otherId is self here, so the unit takes the position of the sprite that was just
            // hidden.
            placeAt(GameState.currentId, Coords.getX(spriteWorld, GameState.otherId), Coords.getY(spriteWorld, GameState.otherId));
            GameState.currentId = unitCurrent;
            GameState.otherId = unitOther;
            GameState.targetId = unitTarget;
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Sets render slot 0 of self from baseY relative to the Y stored in globals[10] by landAt.
     */
    public static final void applyHeightOffset (int self, long baseY)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        // Slot 0 gets the distance from the Y stored in globals[10] to baseY. For example, baseY
        // 82880 with globals[10] 80000 stores 2880.
        Renderer.setSlot(GameState.sprite, 0, (int) (baseY - GameState.globals[10]));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Raises self's shot tally by 2880, spawns a shot that inherits the new tally and is set up at
     * (x, y), then adds a flash attached to the shot.
     */
    public static final void spawnShotAt (int self, long x, long y)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.shotTally.put(GameState.currentId, new Integer(((Integer) GameState.shotTally.get(GameState.currentId)).intValue() + 2880));
        int shotId = InstanceFactory.spawn(62, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, 7, true);
        int shotCurrent = GameState.currentId;
        int shotOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = shotId;
        InstanceFactory.initialize(shotId);
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.shotTally.get(GameState.otherId)).intValue()));
        setupWithValue(GameState.currentId, ((Integer) GameState.inheritedValue.get(GameState.currentId)).intValue(), (int) x, (int) y);
        int flashId = InstanceFactory.spawn(83, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, true);
        int flashCurrent = GameState.currentId;
        int flashOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = flashId;
        InstanceFactory.initialize(flashId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        // otherId is the shot here, so the flash sits 28800 right and 5760 down from the shot and
        // copies the shot's inherited value.
        Renderer.setPosition(GameState.sprite, (int) (Coords.getX(spriteWorld, GameState.otherId) + 28800L), (int) (Coords.getY(spriteWorld, GameState.otherId) + 5760L));
        GameState.inheritedValue.put(GameState.currentId, new Integer(((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
        GameState.currentId = flashCurrent;
        GameState.otherId = flashOther;
        GameState.currentId = shotCurrent;
        GameState.otherId = shotOther;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Zeroes horizontal speed on self, riders, cargo and attachments first, then zeroes vertical
     * speed on the same set in the same order.
     */
    public static final void stopAll (int self)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setHSpeed(GameState.sprite, 0);
        int riderTarget = GameState.targetId;
        IntList riders = (IntList) GameState.riders.get(GameState.currentId);
        riders.lock();
        for (int slot = 0; slot < riders.size(); slot++) {
            if (riders.isSet(slot)) {
                GameState.targetId = riders.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setHSpeed(GameState.sprite, 0);
            }
        }
        riders.unlock();
        GameState.targetId = riderTarget;
        int cargoTarget = GameState.targetId;
        IntList cargo = (IntList) GameState.cargo.get(GameState.currentId);
        cargo.lock();
        for (int slot = 0; slot < cargo.size(); slot++) {
            if (cargo.isSet(slot)) {
                GameState.targetId = cargo.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setHSpeed(GameState.sprite, 0);
            }
        }
        cargo.unlock();
        GameState.targetId = cargoTarget;
        int attachmentTarget = GameState.targetId;
        IntList attachments = (IntList) GameState.attachments.get(GameState.currentId);
        attachments.lock();
        for (int slot = 0; slot < attachments.size(); slot++) {
            if (attachments.isSet(slot)) {
                GameState.targetId = attachments.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setHSpeed(GameState.sprite, 0);
            }
        }
        attachments.unlock();
        GameState.targetId = attachmentTarget;
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setVSpeed(GameState.sprite, 0);
        int riderTargetV = GameState.targetId;
        IntList ridersV = (IntList) GameState.riders.get(GameState.currentId);
        ridersV.lock();
        for (int slot = 0; slot < ridersV.size(); slot++) {
            if (ridersV.isSet(slot)) {
                GameState.targetId = ridersV.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, 0);
            }
        }
        ridersV.unlock();
        GameState.targetId = riderTargetV;
        int cargoTargetV = GameState.targetId;
        IntList cargoV = (IntList) GameState.cargo.get(GameState.currentId);
        cargoV.lock();
        for (int slot = 0; slot < cargoV.size(); slot++) {
            if (cargoV.isSet(slot)) {
                GameState.targetId = cargoV.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, 0);
            }
        }
        cargoV.unlock();
        GameState.targetId = cargoTargetV;
        int attachmentTargetV = GameState.targetId;
        IntList attachmentsV = (IntList) GameState.attachments.get(GameState.currentId);
        attachmentsV.lock();
        for (int slot = 0; slot < attachmentsV.size(); slot++) {
            if (attachmentsV.isSet(slot)) {
                GameState.targetId = attachmentsV.get(slot);
                GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                Renderer.setVSpeed(GameState.sprite, 0);
            }
        }
        attachmentsV.unlock();
        GameState.targetId = attachmentTargetV;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Moves self onto floorY, gives group 56 the resulting offset, and passes the new Y to each
     * member of group 22.
     */
    public static final void landAt (int self, long floorY)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        // The Y is captured before the move so that applyHeightOffset later gets the distance
        // moved; capturing it after setY would give an offset of zero for every member of group
        // 56.
        GameState.globals[10] = Coords.getY(spriteWorld, GameState.currentId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        // Places the sprite so that Y plus height lands 2880 past floorY. For example, floorY
        // 100000 and height 20000 give Y = 82880.
        Renderer.setY(GameState.sprite, (int) (floorY - Coords.getHeight(spriteWorld, GameState.currentId) + 2880L));
        IntList2 offsetGroup = SpriteWorld.groups[56];
        SpriteWorld.groupCounts[56]++;
        for (int n = 0; n < offsetGroup.count; n++) {
            if (offsetGroup.ids[n] != -1) {
                GameState.targetId = offsetGroup.ids[n];
                // Each member gets self's Y after the move, since setY has already run.
                applyHeightOffset(GameState.targetId, Coords.getY(spriteWorld, GameState.currentId));
            }
        }
        SpriteWorld.groupCounts[56]--;
        if (SpriteWorld.groupCounts[56] < 0) {
            SpriteWorld.groupCounts[56] = 0;
        }
        IntList2 followGroup = SpriteWorld.groups[22];
        SpriteWorld.groupCounts[22]++;
        for (int n = 0; n < followGroup.count; n++) {
            if (followGroup.ids[n] != -1) {
                GameState.targetId = followGroup.ids[n];
                followHeight(GameState.targetId, Coords.getY(spriteWorld, GameState.currentId));
            }
        }
        SpriteWorld.groupCounts[22]--;
        if (SpriteWorld.groupCounts[22] < 0) {
            SpriteWorld.groupCounts[22] = 0;
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Sets globals[19] and starts the sequence before spawning. The banner is drawn 576000 above
     * the marker, and both are placed at x.
     */
    public static final void spawnMarkerAt (int self, long x, long y)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        GameState.globals[19] = 2880;
        beginSequence(GameState.currentId);
        int bannerId = InstanceFactory.spawn(78, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, 16, true);
        int bannerCurrent = GameState.currentId;
        int bannerOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = bannerId;
        InstanceFactory.initialize(bannerId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int) x, (int) (y - 576000L));
        Renderer.setImage(GameState.sprite, GameState.images[4], 2016000, 1152000, 0, true);
        GameState.currentId = bannerCurrent;
        GameState.otherId = bannerOther;
        int markerId = InstanceFactory.spawn(79, Coords.spawnX(spriteWorld), Coords.spawnY(spriteWorld), Integer.MAX_VALUE, false, 16, true);
        int markerCurrent = GameState.currentId;
        int markerOther = GameState.otherId;
        GameState.otherId = GameState.currentId;
        GameState.currentId = markerId;
        InstanceFactory.initialize(markerId);
        GameState.sprite = spriteWorld.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int) x, (int) y);
        GameState.currentId = markerCurrent;
        GameState.otherId = markerOther;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

    /**
     * Does nothing while globals[8] is nonzero. Otherwise it sets the boosted horizontal speed on
     * self and everything it carries, then nudges group 22 by 2880.
     */
    public static final void boostAll (int self)
    {
        SpriteWorld spriteWorld = Main.Host.world;
        int savedCurrent = GameState.currentId;
        int savedTarget = GameState.targetId;
        IntList2 savedList = GameState.activeList;
        GameState.currentId = self;
        if (GameState.globals[8] == 0) {
            GameState.sprite = spriteWorld.getSprite(GameState.currentId);
            // Multiplying in long before dividing keeps the fraction exact: the speed is
            // globals[7] times 5, so 576 becomes 2880. The same value goes to self, its riders,
            // cargo and attachments.
            Renderer.setHSpeed(GameState.sprite, (int) (GameState.globals[7] * 14400L / 2880L) + 0);
            int riderTarget = GameState.targetId;
            IntList riders = (IntList) GameState.riders.get(GameState.currentId);
            riders.lock();
            for (int slot = 0; slot < riders.size(); slot++) {
                if (riders.isSet(slot)) {
                    GameState.targetId = riders.get(slot);
                    GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                    Renderer.setHSpeed(GameState.sprite, (int) (GameState.globals[7] * 14400L / 2880L) + 0);
                }
            }
            riders.unlock();
            GameState.targetId = riderTarget;
            int cargoTarget = GameState.targetId;
            IntList cargo = (IntList) GameState.cargo.get(GameState.currentId);
            cargo.lock();
            for (int slot = 0; slot < cargo.size(); slot++) {
                if (cargo.isSet(slot)) {
                    GameState.targetId = cargo.get(slot);
                    GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                    Renderer.setHSpeed(GameState.sprite, (int) (GameState.globals[7] * 14400L / 2880L) + 0);
                }
            }
            cargo.unlock();
            GameState.targetId = cargoTarget;
            int attachmentTarget = GameState.targetId;
            IntList attachments = (IntList) GameState.attachments.get(GameState.currentId);
            attachments.lock();
            for (int slot = 0; slot < attachments.size(); slot++) {
                if (attachments.isSet(slot)) {
                    GameState.targetId = attachments.get(slot);
                    GameState.sprite = spriteWorld.getSprite(GameState.targetId);
                    Renderer.setHSpeed(GameState.sprite, (int) (GameState.globals[7] * 14400L / 2880L) + 0);
                }
            }
            attachments.unlock();
            GameState.targetId = attachmentTarget;
            IntList2 group = SpriteWorld.groups[22];
            SpriteWorld.groupCounts[22]++;
            for (int n = 0; n < group.count; n++) {
                if (group.ids[n] != -1) {
                    GameState.targetId = group.ids[n];
                    nudge(GameState.targetId, 2880L);
                }
            }
            SpriteWorld.groupCounts[22]--;
            if (SpriteWorld.groupCounts[22] < 0) {
                SpriteWorld.groupCounts[22] = 0;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.activeList = savedList;
    }

	/*
	 * Static handlers that each act on one object id through the shared Globals context.
	 * Globals.current is never restored and is left on the last object touched.
	 */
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
		if (((Integer) Globals.valueMap.get(Globals.self)).intValue() == phase)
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
				(int) ((long) Util.getX(world, Globals.creator) + 2880L * Util.getWidth(world, Globals.creator) / 5760L - 2880L * Util.getWidth(world, Globals.self) / 5760L),
				(int) ((long) Util.getY(world, Globals.creator) + 2880L * Util.getHeight(world, Globals.creator) / 5760L - 2880L * Util.getHeight(world, Globals.self) / 5760L));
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
		Actions.animate(Globals.current, Globals.images[4], 2016000, 1152000, 0, true);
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
		if (((Integer) Globals.valueMap.get(Globals.self)).intValue() == 2880L)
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
		if (((Integer) Globals.valueMap.get(Globals.self)).intValue() == phase)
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
		int previous = (Integer) Globals.valueMap.get(Globals.self);
		// advance by one step and wrap after three steps
		int next = (int) ((((Integer) Globals.valueMap.get(Globals.self)).intValue() + 2880L) % 8640L);
		Globals.valueMap.put(Globals.self, new Integer(next));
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

    /*
     * Static helpers that each act on one object id. Each one puts the id into GameState.currentId,
     * then restores currentId, targetId and currentGroup before returning, so the caller's own context
     * survives the call. Any new step must go before that restore.
     */

    public static final void cycleStage(int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        final int current = GameState.currentId;
        final int previous = (int)GameState.stageVar.get(GameState.currentId);
        // Steps the stored stage by 2880 within 8640: 0 becomes 2880, 2880 becomes 5760, and 5760
        // becomes 0. A negative stored value keeps its sign under Java's remainder, so -5760
        // becomes -2880.
        final int next = (int)((2880L + (int)GameState.stageVar.get(GameState.currentId)) % 8640L);
        GameState.stageVar.set(GameState.currentId, next);
        // Event 4 is posted only when the stored stage actually changed.
        if (previous != next) {
            MainApp.Host.postEvent(4, current);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void startTimer(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.linkVar.set(GameState.currentId, 2880);
        // The long value is cut to int when stored.
        GameState.timerVar.set(GameState.currentId, (int)value);
        GameState.startTimeVar.set(GameState.currentId, Coords.currentTime(MainApp.Host));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void placeAndActivate(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)y);
        // onPlaced runs after the move. setupAt makes the same move without calling it.
        onPlaced(GameState.currentId);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void shiftRight(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.shiftX(GameState.sprite, 86400);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void setSlotLabels(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Both label lines get the same converted value.
        world.getLabels(GameState.currentId).setLine(0, Integer.toString(MathUtil.toUnits(value)));
        world.getLabels(GameState.currentId).setLine(1, Integer.toString(MathUtil.toUnits(value)));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void setupAt(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)y);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void retreatIfIdle(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Runs only while flags[1] is 0, which resetFlags sets. The shift of -129600 is one and a
        // half times shiftRight's 86400.
        if (GameState.flags[1] == 0L) {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftX(GameState.sprite, -129600);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void advanceStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Runs only when the object's stage equals the given one; otherwise nothing changes.
        if ((int)GameState.stageVar.get(GameState.currentId) == stage) {
            // targetId is saved around each walk because every pass overwrites it.
            final int target2 = GameState.targetId;
            final ScheduledEvent list = (ScheduledEvent)GameState.childrenVar.get(GameState.currentId);
            list.beginIteration();
            for (int j = 0; j < list.size(); ++j) {
                if (list.isSet(j)) {
                    GameState.targetId = list.get(j);
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            list.endIteration();
            GameState.targetId = target2;
            final int target3 = GameState.targetId;
            final ScheduledEvent list2 = (ScheduledEvent)GameState.linkVar.get(GameState.currentId);
            list2.beginIteration();
            for (int k = 0; k < list2.size(); ++k) {
                if (list2.isSet(k)) {
                    GameState.targetId = list2.get(k);
                    buildEvening(GameState.targetId);
                }
            }
            list2.endIteration();
            GameState.targetId = target3;
            // Group 18's count is raised while the group is walked and lowered afterwards, and it
            // is never left below zero. The same bracket wraps every group walk in this class.
            final IntList2 list3 = SpriteWorld.groups[18];
            final int[] groupCounts = SpriteWorld.groupCounts;
            final int groupIndex = 18;
            ++groupCounts[groupIndex];
            for (int l = 0; l < list3.count; ++l) {
                // -1 marks an empty slot and is skipped.
                if (list3.items[l] != -1) {
                    GameState.targetId = list3.items[l];
                    adjustCooldown(GameState.targetId, 2880L);
                }
            }
            final int[] groupCounts2 = SpriteWorld.groupCounts;
            final int groupIndex2 = 18;
            --groupCounts2[groupIndex2];
            if (SpriteWorld.groupCounts[18] < 0) {
                SpriteWorld.groupCounts[18] = 0;
            }
            // resetFlags sets flags[17] to 2880, which skips this pass until something sets the
            // flag back to 0.
            if (GameState.flags[17] == 0L) {
                final IntList2 list4 = SpriteWorld.groups[18];
                final int[] groupCounts3 = SpriteWorld.groupCounts;
                final int groupIndex3 = 18;
                ++groupCounts3[groupIndex3];
                for (int m = 0; m < list4.count; ++m) {
                    if (list4.items[m] != -1) {
                        GameState.targetId = list4.items[m];
                        grantNoMoreTotems(GameState.targetId);
                    }
                }
                final int[] groupCounts4 = SpriteWorld.groupCounts;
                final int groupIndex4 = 18;
                --groupCounts4[groupIndex4];
                if (SpriteWorld.groupCounts[18] < 0) {
                    SpriteWorld.groupCounts[18] = 0;
                }
            }
            // Runs only after the children are removed, the linked objects are rebuilt and group
            // 18 is processed.
            drawDayPart(GameState.currentId);
            Renderer.triggerEvent(0, 124, 0, false);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnPair(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        GameState.counterVar.set(GameState.currentId, (int)((int)GameState.counterVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObjectWithFlags(124, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        // Saved before the spawned objects take over currentId and parentId, and put back in
        // reverse order at the end.
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        // the spawned object becomes current, its creator the parent
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        setupAt(GameState.currentId, (int)x, (int)y);
        initSpawned(GameState.currentId);
        // The spawned object copies, through parentId, the creator's counter that was just raised
        // by 2880.
        GameState.stageVar.set(GameState.currentId, (int)GameState.counterVar.get(GameState.parentId));
        final int created2 = SceneLoader.createObjectWithFlags(63, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // Object 63's parent is object 124, so its stage below is copied from that object, not
        // from the caller.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        // Placed from the x and y passed in, not from object 124. For example, x 0 and y 0 put it
        // at 345600, 34560.
        Renderer.setPosition(GameState.sprite, (int)(345600L + x), (int)(34560L + y));
        GameState.stageVar.set(GameState.currentId, (int)GameState.stageVar.get(GameState.parentId));
        GameState.counterVar.set(GameState.currentId, (int)x);
        GameState.counterVar.set(GameState.currentId, (int)y);
        GameState.currentId = current3;
        GameState.parentId = parent2;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void resetFlags(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // flags[1] at 0 lets retreatIfIdle move sprites, and flags[17] at 2880 stops advanceStage
        // from running grantNoMoreTotems.
        GameState.flags[1] = 0;
        GameState.flags[17] = 2880;
        GameState.flags[18] = 2880;
        GameState.flags[8] = 0;
        GameState.flags[4] = 0;
        GameState.flags[11] = 0;
        GameState.flags[12] = 0;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void clearLinkedAtStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        if ((int)GameState.stageVar.get(GameState.currentId) == stage) {
            final int target2 = GameState.targetId;
            final ScheduledEvent list = (ScheduledEvent)GameState.linkVar.get(GameState.currentId);
            list.beginIteration();
            for (int j = 0; j < list.size(); ++j) {
                if (list.isSet(j)) {
                    GameState.targetId = list.get(j);
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            list.endIteration();
            GameState.targetId = target2;
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnStageObjects(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Raised by 2880 before spawning so that object 62 copies the new value.
        GameState.stageVar.set(GameState.currentId, (int)((int)GameState.stageVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObject(62, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        GameState.stageVar.set(GameState.currentId, (int)GameState.stageVar.get(GameState.parentId));
        updateIfMatch(GameState.currentId, (int)GameState.stageVar.get(GameState.currentId), (int)x, (int)y);
        final int created2 = SceneLoader.createObjectWithFlags(83, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // The parent is now object 62, so object 83 is placed 28800 in x and 5760 in y from
        // wherever updateIfMatch left object 62.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.objectX(world, GameState.parentId) + 28800L), (int)(Coords.objectY(world, GameState.parentId) + 5760L));
        GameState.stageVar.set(GameState.currentId, (int)GameState.stageVar.get(GameState.parentId));
        GameState.currentId = current3;
        GameState.parentId = parent2;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void clearGroupForMode(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // flags[16] picks the group to clear: 0 clears group 45, 5760 clears group 130, and any
        // other value clears nothing.
        if (GameState.flags[16] == 0L) {
            final IntList2 list = SpriteWorld.groups[45];
            final int[] groupCounts = SpriteWorld.groupCounts;
            final int groupIndex = 45;
            ++groupCounts[groupIndex];
            for (int j = 0; j < list.count; ++j) {
                if (list.items[j] != -1) {
                    GameState.targetId = list.items[j];
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            final int[] groupCounts2 = SpriteWorld.groupCounts;
            final int groupIndex2 = 45;
            --groupCounts2[groupIndex2];
            if (SpriteWorld.groupCounts[45] < 0) {
                SpriteWorld.groupCounts[45] = 0;
            }
        }
        else if (GameState.flags[16] == 5760L) {
            final IntList2 list2 = SpriteWorld.groups[130];
            final int[] groupCounts3 = SpriteWorld.groupCounts;
            final int groupIndex3 = 130;
            ++groupCounts3[groupIndex3];
            for (int k = 0; k < list2.count; ++k) {
                if (list2.items[k] != -1) {
                    GameState.targetId = list2.items[k];
                    Renderer.removeObject(world, GameState.targetId, true);
                }
            }
            final int[] groupCounts4 = SpriteWorld.groupCounts;
            final int groupIndex4 = 130;
            --groupCounts4[groupIndex4];
            if (SpriteWorld.groupCounts[130] < 0) {
                SpriteWorld.groupCounts[130] = 0;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void flipAndAnnounce(final int id, final long value) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Stage 2880 shifts the sprite by -86400 in x and +57600 in y, and any other stage applies
        // the opposite shifts. Calls made at alternating stages therefore return it to where it
        // started.
        if ((int)GameState.stageVar.get(GameState.currentId) == 2880L) {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftX(GameState.sprite, -86400);
            Renderer.shiftY(GameState.sprite, 57600);
        }
        else {
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.shiftY(GameState.sprite, -57600);
            Renderer.shiftX(GameState.sprite, 86400);
        }
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.showPopup(10, GameState.currentId, GameState.sprite.anchor, 370, true);
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnTriple(final int id, final long x, final long y) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // Raised by 2880 before spawning, because object 61 copies the new value as its stage.
        GameState.linkVar.set(GameState.currentId, (int)((int)GameState.linkVar.get(GameState.currentId) + 2880L));
        final int created = SceneLoader.createObject(61, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 7, true);
        final int current2 = GameState.currentId;
        final int parent = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created;
        SceneLoader.runObjectScripts(created);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(144000L + x), (int)y);
        GameState.stageVar.set(GameState.currentId, (int)GameState.linkVar.get(GameState.parentId));
        final int created2 = SceneLoader.createObject(123, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true);
        final int current3 = GameState.currentId;
        final int parent2 = GameState.parentId;
        // Object 123 is created with object 61 as its parent and is added to 61's childrenVar list
        // below, so advanceStage run on 61 removes it.
        GameState.parentId = GameState.currentId;
        GameState.currentId = created2;
        SceneLoader.runObjectScripts(created2);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)x, (int)(224640L + y));
        // copy the list before changing it while it is being iterated
        ScheduledEvent list;
        if ((list = (ScheduledEvent)GameState.childrenVar.get(GameState.parentId)).iterating > 0) {
            GameState.childrenVar.set(GameState.parentId, list.clone());
            list = (ScheduledEvent)GameState.childrenVar.get(GameState.parentId);
        }
        list.add(GameState.currentId);
        GameState.currentId = current3;
        GameState.parentId = parent2;
        // The parent is back to object 61, not 123. Object 73 is therefore placed 40320 in x and
        // 77760 in y from object 61 and takes 61's stage.
        final int created3 = SceneLoader.createObjectWithFlags(73, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, true);
        final int current4 = GameState.currentId;
        final int parent3 = GameState.parentId;
        GameState.parentId = GameState.currentId;
        GameState.currentId = created3;
        SceneLoader.runObjectScripts(created3);
        GameState.sprite = world.getSprite(GameState.currentId);
        Renderer.setPosition(GameState.sprite, (int)(Coords.objectX(world, GameState.parentId) + 40320L), (int)(Coords.objectY(world, GameState.parentId) + 77760L));
        GameState.stageVar.set(GameState.currentId, (int)GameState.stageVar.get(GameState.parentId));
        GameState.currentId = current4;
        GameState.parentId = parent3;
        GameState.currentId = current2;
        GameState.parentId = parent;
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void spawnMarker(final int id) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        SceneLoader.runObjectScripts(SceneLoader.createObject(128, Coords.originX(world), Coords.originY(world), Integer.MAX_VALUE, false, 3, true));
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void dispatchByStage(final int id, final long stage) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        // buildSunsetOffset runs first, for every stage. A stage other than 2880, 5760, 8640 or
        // 11520 gets only this call and the new modeVar.
        buildSunsetOffset(GameState.currentId, (int)stage);
        // modeVar picks the offset passed to the builder below: 0 gives 0, 2880 gives -288000, and
        // any other value gives 288000.
        GameState.modeVar.set(GameState.currentId, (int)((long)Coords.randomBetween(0, 0L, 5760L) + Coords.baseOffset(0)));
        if (stage == 2880L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                drawMoonPositions(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                drawMoonPositions(GameState.currentId, -288000L);
            }
            else {
                drawMoonPositions(GameState.currentId, 288000L);
            }
        }
        else if (stage == 5760L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                buildPhaseTwoAt(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                buildPhaseTwoAt(GameState.currentId, -288000L);
            }
            else {
                buildPhaseTwoAt(GameState.currentId, 288000L);
            }
        }
        else if (stage == 8640L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                drawEclipses(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                drawEclipses(GameState.currentId, -288000L);
            }
            else {
                drawEclipses(GameState.currentId, 288000L);
            }
        }
        else if (stage == 11520L) {
            if ((int)GameState.modeVar.get(GameState.currentId) == 0L) {
                buildPhaseFourAt(GameState.currentId, 0L);
            }
            else if ((int)GameState.modeVar.get(GameState.currentId) == 2880L) {
                buildPhaseFourAt(GameState.currentId, -288000L);
            }
            else {
                buildPhaseFourAt(GameState.currentId, 288000L);
            }
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

    public static final void finishOrShowCountdown(final int id, final long amount, final long extra) {
        final SpriteWorld world = MainApp.Host.world;
        final int savedCurrent = GameState.currentId;
        final int savedTarget = GameState.targetId;
        final IntList2 savedGroup = GameState.currentGroup;
        GameState.currentId = id;
        final IntList2 list = SpriteWorld.groups[141];
        final int[] groupCounts = SpriteWorld.groupCounts;
        final int groupIndex = 141;
        ++groupCounts[groupIndex];
        // Every object in group 141 is checked against amount before the transition or the popup.
        for (int i = 0; i < list.count; ++i) {
            if (list.items[i] != -1) {
                GameState.targetId = list.items[i];
                showIfBelowLimit(GameState.targetId, (int)amount);
            }
        }
        final int[] groupCounts2 = SpriteWorld.groupCounts;
        final int groupIndex2 = 141;
        --groupCounts2[groupIndex2];
        if (SpriteWorld.groupCounts[141] < 0) {
            SpriteWorld.groupCounts[141] = 0;
        }
        // The transition happens only when amount is 288000 and either 2880000 has passed since
        // the time held in counterVar or Constants.mode is 0.
        if (amount == 288000L && ((long)Coords.currentTime(MainApp.Host) - (int)GameState.counterVar.get(GameState.currentId) >= 2880000L || Constants.mode == 0L)) {
            MainApp.Host.transition(MathUtil.toUnits(5760L), false, false);
        }
        else {
            // Shows the time left. With 2000000 elapsed it passes toUnits(880000). With any other
            // amount and more than 2880000 elapsed, the value passed is negative.
            GameState.sprite = world.getSprite(GameState.currentId);
            Renderer.showPopup(14, GameState.currentId, GameState.sprite.anchor, MathUtil.toUnits(2880000L - ((long)Coords.currentTime(MainApp.Host) - (int)GameState.counterVar.get(GameState.currentId))), false);
        }
        GameState.currentId = savedCurrent;
        GameState.targetId = savedTarget;
        GameState.currentGroup = savedGroup;
    }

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
                // before dividing: scale[0] 5760 and time 1440 give 8294400 / 2880 = 2880.
                int xStep = (int)((long)GameState.scale[0] * ((Integer)GameState.timeMap.get(GameState.currentId)).intValue() / period);
                int deltaX = (int)MathUtil2.cosScaled(xStep, radius);
                // Neither input changes after the line above, so this yields the same step.
                xStep = (int)((long)GameState.scale[0] * ((Integer)GameState.timeMap.get(GameState.currentId)).intValue() / period);
                int deltaY = -(int)MathUtil2.sinScaled(xStep, radius);
                Renderer.setVelocity(GameState.currentSprite, deltaX, deltaY);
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
                // Group 66 uses scale[0] directly as the step, with no time scaling.
                int deltaX = (int)MathUtil2.cosScaled(GameState.scale[0], radius);
                int deltaY = -(int)MathUtil2.sinScaled(GameState.scale[0], radius);
                Renderer.setVelocity(GameState.currentSprite, deltaX, deltaY);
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
                int xStep = (int)((long)GameState.scale[0] * ((Integer)GameState.offsetMap.get(GameState.currentId)).intValue() / period);
                int deltaX = (int)MathUtil2.cosScaled(xStep, radius);
                xStep = (int)((long)GameState.scale[0] * ((Integer)GameState.offsetMap.get(GameState.currentId)).intValue() / period);
                int deltaY = -(int)MathUtil2.sinScaled(xStep, radius);
                Renderer.setVelocity(GameState.currentSprite, deltaX, deltaY);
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
                (int)(0L - (long)((Integer)GameState.timeMap.get(GameState.savedId)).intValue() * GameState.scale[0] / 2880L) + 0);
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
                (int)(0L - (long)((Integer)GameState.timeMap.get(GameState.savedId)).intValue() * GameState.scale[0] / 2880L) + 0);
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
                (int)(0L - (long)GameState.scale[0] * ((Integer)GameState.flagMap.get(GameState.savedId)).intValue() / 2880L) + 0);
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

    /*
     * Static builders that create scene objects, place them and fill per-slot schedule tables.
     * GameState.slot, cursor, item and list work as shared registers: each method saves slot, item and
     * list on entry and puts them back before returning. There is no finally block, so an exception
     * thrown partway leaves those registers holding intermediate values.
     */

    /**
     * Sets GameState.slot to slot, creates a 108 parent and four children positioned from it, and
     * records a valueTable entry for each object. It then draws every member of group 54 at a
     * wrapped position derived from scale[0] and the slot's timeTable value.
     */
    public static final void buildPhaseOne(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        // The creator's slot goes into cursor, so placement code can read the creator's
        // coordinates through GameState.cursor while slot holds the new object.
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) ((long) Coords.coordX(0, 288000L, 1152000L) + Coords.coordX(0) + Coords.coordY(MainApp.Host)), (int) ((long) Coords.coordX(0, -864000L, 864000L) + Coords.coordX(0)));
        // This line runs after placeSprite for the same slot. Moving it above the placement would
        // record the value from before the sprite was moved.
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        // Each child is created and placed relative to the parent, then the parent is made current again.
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(110, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        GameState.current = world.getSprite(GameState.slot);
        // The offsets are relative to the parent, whose slot is in GameState.cursor. A parent at
        // (1000000, 500000) puts this child at (1138240, 284000).
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 138240), (int) (((long) Coords.coordY(world, GameState.cursor)) - 216000));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(109, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 558720), (int) (((long) Coords.coordY(world, GameState.cursor)) - 120960));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        SceneLoader loader4 = SceneLoader.instance;
        int childId3 = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot3 = GameState.slot;
        int childCursor3 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId3;
        SceneLoader.runObjectScripts(childId3);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1180800), Coords.coordY(world, GameState.cursor));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot3;
        GameState.cursor = childCursor3;
        SceneLoader loader5 = SceneLoader.instance;
        int childId4 = SceneLoader.createObject(111, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot4 = GameState.slot;
        int childCursor4 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId4;
        SceneLoader.runObjectScripts(childId4);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1428480), (int) (((long) Coords.coordY(world, GameState.cursor)) - 313920));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot4;
        GameState.cursor = childCursor4;
        SceneLoader loader6 = SceneLoader.instance;
        int childId5 = SceneLoader.createObject(108, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot5 = GameState.slot;
        int childCursor5 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId5;
        SceneLoader.runObjectScripts(childId5);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1771200), Coords.coordY(world, GameState.cursor));
        GameState.valueTable.put(GameState.slot, new Integer(Coords.coordY(world, GameState.slot)));
        GameState.slot = childSlot5;
        GameState.cursor = childCursor5;
        // This must run before the group walk below, because the walk reads timeTable at
        // GameState.slot. It needs the slot argument there, not the 108 parent's id.
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        // The group's use count is raised while its members are walked.
        IntList2 iterList = SpriteWorld.groups[54];
        SpriteWorld.groupUseCounts[54]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            // An entry of -1 is skipped. The size is read again on every pass, so entries appended
            // by a callee during the walk are visited too.
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                GameState.current = world.getSprite(GameState.item);
                // The product is taken in long so scale[0] times the timeTable value cannot
                // overflow int before the division. It is truncated to int afterwards. For
                // example, scale[0] = 5760 and a time of 1440 give 5760 * 1440 / 2880 = 2880.
                // GameState.slot must have a timeTable entry here, or unboxing the null result
                // throws NullPointerException.
                Renderer.drawSprite(GameState.current,
                        (int) MathUtil2.wrapX((int) ((long) GameState.scale[0] * ((Integer) GameState.timeTable.get(GameState.slot)).intValue() / 2880L), 518400L),
                        -(int) MathUtil2.wrapY((int) ((long) GameState.scale[0] * ((Integer) GameState.timeTable.get(GameState.slot)).intValue() / 2880L), 518400L));
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[54]--;
        // The count is never left below zero. If a callee reset the count during the walk, the
        // decrement alone would push it to -1.
        if (SpriteWorld.groupUseCounts[54] < 0) {
            SpriteWorld.groupUseCounts[54] = 0;
        }
        // GameState.current is not restored. Callers see the last sprite fetched in this method.
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        // The list is put back even though this method never assigns it, so a callee that changes
        // it cannot leak the change to the caller.
        GameState.list = savedList;
    }

    /**
     * Builds two parent/child pairs (43 with 44, 104 with 105). The offset moves only the parents'
     * Y. Each child follows through its parent's coordinates.
     */
    public static final void buildPhaseOneAt(int slot, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(43, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 8, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordY(MainApp.Host)) + 884160), (int) (187200 + offset));
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(44, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 9, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 400320), (int) (((long) Coords.coordY(world, GameState.cursor)) + 218880));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int parentId2 = SceneLoader.createObject(104, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 8, true);
        int parentSlot2 = GameState.slot;
        int parentCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId2;
        SceneLoader.runObjectScripts(parentId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordY(MainApp.Host)) + 2275200), (int) (-72000 + offset));
        SceneLoader loader4 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(105, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 9, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        GameState.current = world.getSprite(GameState.slot);
        Renderer.placeSprite(GameState.current, (int) (((long) Coords.coordX(world, GameState.cursor)) + 624960), (int) (((long) Coords.coordY(world, GameState.cursor)) + 342720));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        GameState.slot = parentSlot2;
        GameState.cursor = parentCursor2;
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * Walks groups 47 and 22, writes the three tables for the slot, lays out and renders its span.
     * Item is overwritten during the walks and restored at the end.
     */
    public static final void buildPhaseTwo(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        IntList2 iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList2 iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index2 = 0;
        while (true) {
            int i2 = index2;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                refreshBadge(GameState.item);
            }
            index2 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(2880));
        GameState.offsetTable.put(GameState.slot, new Integer(2880));
        GameState.labelTable.put(GameState.slot, new Integer(14400));
        scheduleLayoutBatch(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 230400), 515520);
        GameState.current = world.getSprite(GameState.slot);
        // (X * 2880000) / 2880 is exactly X * 1000, so the argument is always a multiple of 1000.
        // The earlier division by scale[0] truncates first. With coordY(Host) = 0 and scale[0] =
        // 2880 this gives 2880 * 374400 / 2880 = 374400, and scaleValue receives 374400000. If
        // scale[0] is 0, the long division throws ArithmeticException.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 374400)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * buildPhaseFourAt and buildSunriseOffset always run first. The rest depends on the slot's
     * durationTable value.
     */
    public static final void buildPhaseTwoAt(int slot, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        // Narrowing the long offset to int keeps only its low 32 bits, so values outside the int
        // range wrap.
        buildPhaseFourAt(GameState.slot, (int) offset);
        buildSunriseOffset(GameState.slot, (int) offset);
        // Only the exact values 0, 2880, 5760 and 8640 schedule anything more. Any other duration
        // leaves just the two calls above. Each comparison fetches and unboxes the entry again, so
        // a missing entry throws NullPointerException.
        if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 0) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 2880) {
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 5760) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
            if (((long) Coords.coordX(0, 0L, 5760L)) + Coords.coordX(0) > 2880) {
                buildPhaseThreeAt(GameState.slot, (int) offset);
            }
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
        } else if (((Integer) GameState.durationTable.get(GameState.slot)).intValue() == 8640) {
            rescheduleCycle(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1995840), (int) (-665280 + offset));
            // This branch calls extendWindow before buildPhaseThreeAt, the reverse of the 5760
            // branch, with different thresholds. Swapping them changes the order in which objects
            // are created.
            if (((long) Coords.coordX(0, 0L, 8640L)) + Coords.coordX(0) > 0) {
                extendWindow(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 192960), (int) (-449280 + offset));
            }
            if (((long) Coords.coordX(0, 0L, 2880L)) + Coords.coordX(0) > 0) {
                buildPhaseThreeAt(GameState.slot, (int) offset);
            }
        }
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * Like buildPhaseFour, but with different table values, rebuildLayout in place of
     * scheduleLayoutBatch, and no delayed effect.
     */
    public static final void buildPhaseThree(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        IntList2 iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index2 = 0;
        while (true) {
            int i = index2;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index2 = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList2 iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index3 = 0;
        while (true) {
            int i2 = index3;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                updateBadge(GameState.item);
            }
            index3 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        IntList2 iterList3 = SpriteWorld.groups[48];
        SpriteWorld.groupUseCounts[48]++;
        int index4 = 0;
        while (true) {
            int i3 = index4;
            if (i3 >= iterList3.size) {
                break;
            }
            if (iterList3.values[i3] != -1) {
                GameState.item = iterList3.values[i3];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 0, 5760);
            }
            index4 = i3 + 1;
        }
        SpriteWorld.groupUseCounts[48]--;
        if (SpriteWorld.groupUseCounts[48] < 0) {
            SpriteWorld.groupUseCounts[48] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(5760));
        GameState.offsetTable.put(GameState.slot, new Integer(0));
        GameState.labelTable.put(GameState.slot, new Integer(8640));
        rebuildLayout(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 835200), 316800);
        GameState.current = world.getSprite(GameState.slot);
        // This is the same formula as in buildPhaseTwo with 1728000 as the addend: at coordY(Host)
        // = 0 and scale[0] = 2880 the argument is 1728000000.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 1728000)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * Creates a 41 object under the slot and schedules its range. It then chains schedules on the
     * slot itself and sets the range of every group 85 member.
     */
    public static final void buildPhaseThreeAt(int slot, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        SceneLoader loader = SceneLoader.instance;
        int childId = SceneLoader.createObject(41, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        scheduleRange(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 2597760), (int) (645120 + offset));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        // This runs on the method's own slot, after the 41 child's slot has been put back. The X
        // term doubles coordY(Host) in long: 100000 becomes 200000 + 817920 = 1017920.
        chainSchedules(GameState.slot, (int) ((((long) Coords.coordY(MainApp.Host)) * 5760) / 2880 + 817920), (int) (305280 + offset));
        IntList2 iterList = SpriteWorld.groups[85];
        SpriteWorld.groupUseCounts[85]++;
        int index4 = 0;
        while (true) {
            int i = index4;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 884160, 0);
            }
            index4 = i + 1;
        }
        SpriteWorld.groupUseCounts[85]--;
        if (SpriteWorld.groupUseCounts[85] < 0) {
            SpriteWorld.groupUseCounts[85] = 0;
        }
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * Walks groups 47, 22 and 48, writes the three tables, then schedules layout and a delayed
     * effect before rendering the span.
     */
    public static final void buildPhaseFour(int slot) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        IntList2 iterList = SpriteWorld.groups[47];
        SpriteWorld.groupUseCounts[47]++;
        int index = 0;
        while (true) {
            int i = index;
            if (i >= iterList.size) {
                break;
            }
            if (iterList.values[i] != -1) {
                GameState.item = iterList.values[i];
                applyTimeShift(GameState.item);
            }
            index = i + 1;
        }
        SpriteWorld.groupUseCounts[47]--;
        if (SpriteWorld.groupUseCounts[47] < 0) {
            SpriteWorld.groupUseCounts[47] = 0;
        }
        IntList2 iterList2 = SpriteWorld.groups[22];
        SpriteWorld.groupUseCounts[22]++;
        int index2 = 0;
        while (true) {
            int i2 = index2;
            if (i2 >= iterList2.size) {
                break;
            }
            if (iterList2.values[i2] != -1) {
                GameState.item = iterList2.values[i2];
                updateBadge(GameState.item);
            }
            index2 = i2 + 1;
        }
        SpriteWorld.groupUseCounts[22]--;
        if (SpriteWorld.groupUseCounts[22] < 0) {
            SpriteWorld.groupUseCounts[22] = 0;
        }
        IntList2 iterList3 = SpriteWorld.groups[48];
        SpriteWorld.groupUseCounts[48]++;
        int index3 = 0;
        while (true) {
            int i3 = index3;
            if (i3 >= iterList3.size) {
                break;
            }
            if (iterList3.values[i3] != -1) {
                GameState.item = iterList3.values[i3];
                GameState.current = world.getSprite(GameState.item);
                Renderer.setRange(GameState.current, 0, 5760);
            }
            index3 = i3 + 1;
        }
        SpriteWorld.groupUseCounts[48]--;
        if (SpriteWorld.groupUseCounts[48] < 0) {
            SpriteWorld.groupUseCounts[48] = 0;
        }
        GameState.valueTable.put(GameState.slot, new Integer(8640));
        GameState.offsetTable.put(GameState.slot, new Integer(2880));
        GameState.labelTable.put(GameState.slot, new Integer(8640));
        scheduleLayoutBatch(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 720000), 777600);
        applyDelayedEffect(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 864000), -288000);
        GameState.current = world.getSprite(GameState.slot);
        // At coordY(Host) = 0 and scale[0] = 2880 the argument is 259200000.
        Renderer.renderSpan(3, GameState.slot, GameState.current.frameCount, MathUtil.scaleValue(((2880 * (((long) Coords.coordY(MainApp.Host)) + 259200)) / ((long) GameState.scale[0])) * 2880000 / 2880), true);
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /**
     * Creates a 117 parent with three children placed from its position, then a 41 object owned by
     * the original slot. The offset enters only the Y of the parent and of the 41 object.
     */
    public static final void buildPhaseFourAt(int slot, long offset) {
        SpriteWorld world = MainApp.Host.world;
        int savedSlot = GameState.slot;
        int savedItem = GameState.item;
        IntList savedList = GameState.list;
        GameState.slot = slot;
        SceneLoader loader = SceneLoader.instance;
        int parentId = SceneLoader.createObject(117, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int parentSlot = GameState.slot;
        int parentCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = parentId;
        SceneLoader.runObjectScripts(parentId);
        moveTo(GameState.slot, Coords.coordY(MainApp.Host), (int) (633600 + offset));
        SceneLoader loader2 = SceneLoader.instance;
        int childId = SceneLoader.createObject(115, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot = GameState.slot;
        int childCursor = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId;
        SceneLoader.runObjectScripts(childId);
        placePosition(GameState.slot, Coords.coordX(world, GameState.cursor), (int) (Coords.coordY(world, GameState.cursor) + 43200));
        GameState.slot = childSlot;
        GameState.cursor = childCursor;
        SceneLoader loader3 = SceneLoader.instance;
        int childId2 = SceneLoader.createObject(116, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot2 = GameState.slot;
        int childCursor2 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId2;
        SceneLoader.runObjectScripts(childId2);
        placeAt(GameState.slot, (int) (((long) Coords.coordX(world, GameState.cursor)) + 835200), (int) (((long) Coords.coordY(world, GameState.cursor)) + 34560));
        GameState.slot = childSlot2;
        GameState.cursor = childCursor2;
        SceneLoader loader4 = SceneLoader.instance;
        int childId3 = SceneLoader.createObject(115, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot3 = GameState.slot;
        int childCursor3 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId3;
        SceneLoader.runObjectScripts(childId3);
        placePosition(GameState.slot, (int) (((long) Coords.coordX(world, GameState.cursor)) + 1656000), (int) (((long) Coords.coordY(world, GameState.cursor)) + 25920));
        GameState.current = world.getSprite(GameState.slot);
        // This runs while slot still holds the third child, so only that child has its visibility
        // changed.
        Renderer.setVisibility(GameState.current, 2, false);
        GameState.slot = childSlot3;
        GameState.cursor = childCursor3;
        GameState.slot = parentSlot;
        GameState.cursor = parentCursor;
        SceneLoader loader5 = SceneLoader.instance;
        // The parent's slot and cursor were restored just above. This object's cursor is therefore
        // the method's own slot argument, not the 117 parent.
        int childId4 = SceneLoader.createObject(41, Coords.coordX(world), Coords.coordY(world), Integer.MAX_VALUE, false, 3, true);
        int childSlot4 = GameState.slot;
        int childCursor4 = GameState.cursor;
        GameState.cursor = GameState.slot;
        GameState.slot = childId4;
        SceneLoader.runObjectScripts(childId4);
        scheduleRange(GameState.slot, (int) (((long) Coords.coordY(MainApp.Host)) + 1506240), (int) (-339840 + offset));
        GameState.slot = childSlot4;
        GameState.cursor = childCursor4;
        GameState.slot = savedSlot;
        GameState.item = savedItem;
        GameState.list = savedList;
    }

    /*
     * Names called here and in other files that no method above defines. Most are another name
     * for a method above and delegate to it; the rest are written from their callers.
     */

    // the 41 object is placed like the others of its layout, with nothing after the move
    public static final void scheduleRange(int id, long x, long y) {
        setupAt(id, x, y);
    }

    // the 42 object: rebuildLayout places it with moveToPair
    public static final void startRange(int id, long x, long y) {
        moveToPair(id, x, y);
    }

    // the 115 object: the other layouts place it with placePosition
    public static final void alignTo(int id, long x, long y) {
        placePosition(id, x, y);
    }

    // spawnGroupAt's name for spawnPair's placement and its follow-up
    public static final void finishSetup(int id) {
        initSpawned(id);
    }

    public static final void setupWithValue(int id, long stage, long x, long y) {
        updateIfMatch(id, stage, x, y);
    }

    // the follow-ups of placeAndActivate, spawnPair and the movers above are one step: onPlaced
    public static final void initSpawned(int id) {
        onPlaced(id);
    }

    public static final void afterSetPosition(int id) {
        onPlaced(id);
    }

    public static final void afterPlacePosition(int id) {
        onPlaced(id);
    }

    public static final void afterPlaceAt(int id) {
        onPlaced(id);
    }

    public static final void afterMoveTo(int id) {
        onPlaced(id);
    }

    public static final void afterMoveToPair(int id) {
        onPlaced(id);
    }

    // setupAt makes the same move with no follow-up, and no layout does anything to the object after
    // placing it, so nothing is added here
    public static final void onPlaced(int id) {
    }

    // advanceStage's group 18 pass (adjustCooldown) is advanceSlot's adjustWaitCounter
    public static final void adjustCooldown(int id, long value) {
        adjustWaitCounter(id, value);
    }

    // the group 22 and group 19 members take their period: setPeriod
    public static final void nudge(int id, long period) {
        setPeriod(id, period);
    }

    public static final void selectOffsetBranch(int id, long period) {
        setPeriod(id, period);
    }

    public static final void boost(int id, long amount) {
        charge(id, amount);
    }

    // advanceSlot's third-advance pass over group 18 is advanceStage's grantNoMoreTotems pass
    public static final void completeCycle(int id) {
        grantNoMoreTotems(id);
    }

    // advanceSlot's step after the group 18 pass is advanceStage's drawDayPart
    public static final void afterAdvance(int id) {
        drawDayPart(id);
    }

    // builds the day part of the object's current stage
    public static final void drawDayPart(int id) {
        dispatchByStage(id, (int)GameState.stageVar.get(id));
    }

    // the group 40 partner of drawPosition: the same banner and marker as drawPosition
    public static final void applyPairedEffect(int id, long x, long y) {
        spawnMarkerAt(id, x, y);
    }

    // spawnMarkerAt sets counter 19 and starts the sequence before the same spawns
    public static final void beforeDraw(int id) {
        Globals.counters[19] = 2880;
        beginSequence(id);
    }

    public static final void resetTimedState(int id, long floorY) {
        landAt(id, floorY);
    }

    public static final void updateBadge(int id) {
        refreshBadge(id);
    }

    public static final void flipDirection(int id, long stage) {
        flipAndAnnounce(id, stage);
    }

    public static final void notifySlots(int id, long amount, long extra) {
        finishOrShowCountdown(id, amount, extra);
    }

    public static final void shiftByDay(int id) {
        shiftRight(id);
    }

    public static final void shiftHalfDayBack(int id) {
        retreatIfIdle(id);
    }

    public static final void resetGroupEntry(int id) {
        resetGroupMember(id);
    }

    // the type 137 child shows the value in its text lines, as the group 24 labels do
    public static final void setLabelValues(int id, long value) {
        setLabels(id, value);
    }

    // group 31 members step their stage on release
    public static final void onPrimaryRelease(int id) {
        stepCounter(id);
    }

    public static final void onSecondaryRelease(int id) {
        cycleStage(id);
    }

    // the group 128 members are the stage cards of game.StageEvents
    public static final void onHeldPress(int id) {
        game.StageEvents.endStage(id);
    }

    public static final void updateIcons(int id) {
        game.StageEvents.nextStage(id);
    }

    // a press on the right half of the screen: the player jumps, a press on the left half boosts it
    public static final void onPressSecondHalf(int id) {
        launch(id);
    }

    public static final void onPressFirstHalf(int id) {
        boostAll(id);
    }

    // landAt passes the player's new y to each member of group 22
    public static final void followHeight(int id, long y) {
        SpriteWorld world = MainScreen.instance.world;
        Renderer.setY(world.getSprite(id), (int)y);
    }

    // the members of groups 14, 13 and 12 show while the button they belong to is held
    public static final void onEnterZone(int id) {
        Renderer.setSpriteVisible(MainScreen.instance.world, id, true);
    }

    public static final void onLeaveZone(int id) {
        Renderer.setSpriteVisible(MainScreen.instance.world, id, false);
    }

    public static final void onEnterSecondZone(int id) {
        onEnterZone(id);
    }

    public static final void onLeaveSecondZone(int id) {
        onLeaveZone(id);
    }

    public static final void onEnterThirdZone(int id) {
        onEnterZone(id);
    }

    public static final void onLeaveThirdZone(int id) {
        onLeaveZone(id);
    }

    // renderSlot's reset of group 18 clears the counter advanceSlot raises on the same group
    public static final void resetGroupMember(int id) {
        adjustWaitCounter(id, 0L);
    }

    // resetTimers' last pass over group 48 stops each member as clearSlot does on group 48
    public static final void clearAllStates(int id) {
        clearSlot(id);
    }

    /*
     * Called, but no caller, twin or name here shows what they change: the builders that place a
     * set of objects at (x, y) (their object types appear nowhere), the overlay and menu steps of
     * SceneLoader's scripts 11, 14, 18, 40, 68, 81 and 128, and the handlers below. They change
     * nothing until that is known.
     */
    public static final void applyTimedChange(int id, long x, long y) {
    }

    public static final void applyBoostedEffect(int id, long x, long y) {
    }

    public static final void applyDelayedEffect(int id, long x, long y) {
    }

    public static final void rescheduleCycle(int id, long x, long y) {
    }

    public static final void extendWindow(int id, long x, long y) {
    }

    public static final void chainSchedules(int id, long x, long y) {
    }

    public static final void placeBase(int id, long x, long y) {
    }

    public static final void placeExtra(int id, long x, long y) {
    }

    public static final void placeFar(int id, long x, long y) {
    }

    public static final void initOverlay(int id) {
    }

    public static final void prepareOverlay(int id) {
    }

    public static final void activateOverlay(int id) {
    }

    public static final void setupMenu(int id) {
    }

    public static final void clearState(int id) {
    }

    public static final void clearCounters(int id) {
    }

    public static final void clearLabels(int id) {
    }

    public static final void updateStatus(int id) {
    }

    public static final void updateDisplay(int id) {
    }

    public static final void showTitle(int id) {
    }

    public static final void applyUnlocked(int id) {
    }

    public static final void beginSequence(int id) {
    }

    public static final void beforeRender(int id) {
    }

    public static final void applyState(int id, long stage, long value) {
    }

    public static final void refreshStatus(int id) {
    }

    public static final void assignSchedule(int id, long rate) {
    }

    public static final void applyPeriodicDecay(int id) {
    }

    public static final void refreshSlot(int id) {
    }

    public static final void onReleaseSecondHalf(int id) {
    }

    public static final void onPressWhileActive(int id) {
    }

    public static final void onListPress(int id) {
    }
}
