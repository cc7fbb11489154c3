package app.schedule;

import game.core.Coords;
import game.core.GameState;
import game.core.IntList2;
import game.core.MathUtil;
import game.core.Renderer;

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
		if (((java.lang.Integer)GameState.states.get(GameState.currentId)).intValue() == 0L) {

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			}
		}
		else if (((java.lang.Integer)GameState.states.get(GameState.currentId)).intValue() == 2880L) {

			if ((long)Coords.rangeValue(0, 0L, 2880L) + Coords.baseValue(0) > 0L) {

				extendWindow(GameState.currentId, (int)(Coords.origin(MainApp.Host) + 290880L), (int)(-452160L + offset));

			}

			if ((long)Coords.rangeValue(0, 0L, 5760L) + Coords.baseValue(0) > 2880L) {

				rescheduleCycle(GameState.currentId, (int)(2134080L + Coords.origin(MainApp.Host)), (int)(-74880L + offset));

			}
		}
		else if (((java.lang.Integer)GameState.states.get(GameState.currentId)).intValue() == 5760L) {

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
		else if (((java.lang.Integer)GameState.states.get(GameState.currentId)).intValue() == 8640L) {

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
	
}
