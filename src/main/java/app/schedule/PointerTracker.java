/*
 * Turns raw pointer input into press, drag and release events for the game world. onPointer
 * records each input in a five-slot ring of samples, merging moves into the newest unread sample
 * where it can. Once per frame, update pops at most one sample, converts it to clamped screen
 * coordinates and derives an event from the sample kind and the dragging flag. Each event goes
 * first to dispatchTargets, which hit-tests units of the world's base layer and can capture one as
 * a drag target, and then to dispatchEvents, which walks fixed sprite groups. The handlers share
 * state through static GameState fields such as selectedId, currentId, stages and timers, and most
 * of them act only for slot 0.
 */
package app.schedule;

import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.Region;
import app.schedule.engine.Renderer;
import platforms.common.PlatformStrings;

import java.util.Vector;

class PointerTracker {
	/**
	 * The kinds are distinct bits, so they combine into the event sets used by dispatchTargets and
	 * into the low 16 bits of a unit's event mask. Stored samples only ever carry the first three.
	 */
	private static final int POINTER_PRESSED = 1;
	private static final int POINTER_DRAGGED = 2;
	private static final int POINTER_RELEASED = 4;
	private static final int TARGET_DRAGGED = 8;
	private static final int TARGET_RELEASED = 16;

	/**
	 * Compared with timers[0], which gathers update's elapsed argument while a drag sample is
	 * current. Reaching it stores the screen position in savedPos.
	 */
	private static final long SAVE_INTERVAL = 20L;

	final GameContext context;

	/**
	 * Set by update while a modal widget is active. onPointer drops all input while it is set, and
	 * update clears it only once the queue is empty.
	 */
	private boolean paused;
	/**
	 * True from the frame a press is dispatched until the frame its release is. update turns drag
	 * and release samples into events only while it is set.
	 */
	private boolean dragging;
	private boolean holding;

	/**
	 * Per-region hit-test cache: bit 1 is for the box test and bit 4 for the precise test.
	 * testedBits says a test ran and hitBits holds its result. setRegion clears both.
	 */
	private int hitBits;
	private int testedBits;
	private int lastX;
	private int lastY;
	/**
	 * Clamped screen position in ticks, taken from the last popped sample. It stays put on frames
	 * with no sample.
	 */
	private int screenX;
	private int screenY;
	/**
	 * World position: screenX and screenY plus the scroll offset, recomputed every frame.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Both start at -1 and advance modulo the ring size before use, so the first push and the
	 * first pop both use slot 0.
	 */
	private int writeIndex = -1;
	private int readIndex = -1;
	/**
	 * count is the number of samples pushed but not yet popped. pressCount rises when a press is
	 * pushed and falls when a release is popped.
	 */
	private int count;
	private int pressCount;
	/**
	 * Handlers compare (slot + 1) * 2880 with 2880, which holds for slot 0.
	 */
	private final int slot;
	private long lastTime;

	/**
	 * currentSample is the newest written sample, and queueSample rewrites it in place while it is
	 * unread. lastSample is the last one popped, and it keeps driving update on frames with no new
	 * sample.
	 */
	private PointerSample currentSample;
	private PointerSample lastSample;

	/**
	 * Region under test during dispatchTargets. checkHit reads it, and it is null between
	 * dispatches.
	 */
	Region hitRegion;
	/**
	 * Sample ring shared by onPointer and update, addressed by writeIndex and readIndex modulo its
	 * length.
	 */
	private PointerSample[] samples = new PointerSample[5];
	private PointerSample pressSample = new PointerSample();

	/**
	 * A single accumulator, cleared on each dispatched press and advanced by update's elapsed time
	 * while a drag sample is current.
	 */
	private long[] timers = new long[1];
	/**
	 * Screen position stored at the last save interval. The drag sweeps in dispatchEvents run only
	 * when the position differs from it.
	 */
	private int[] savedPos = new int[2];

	/**
	 * Clears the hit cache and gives every ring slot its own sample object, which pushSample and
	 * queueSample then rewrite in place.
	 */
	public PointerTracker(GameContext context, int slot) {
		testedBits = 0;
		hitBits = 0;
		this.context = context;
		this.slot = slot;

		for (int i = 0, t = samples.length; i < t; ++i) {
			samples[i] = new PointerSample();
		}
	}

	/**
	 * Squared distance between a point and a sample, after each axis gap is passed through
	 * MathUtil.toCell. onPointer compares it with 57600.
	 */
	private int distanceSq(int x, int y, PointerSample sample) {
		int dx = MathUtil.toCell(Math.abs(sample.x - x));
		int dy = MathUtil.toCell(Math.abs(sample.y - y));
		return dx * dx + dy * dy;
	}

	/**
	 * While the newest sample is still unread (count above 0), a move is merged into it, and its
	 * kind changes only when overwrite is set. With nothing queued, the event becomes a new
	 * sample. Merging keeps a burst of moves from filling the ring.
	 */
	private void queueSample(int x, int y, int kind, boolean overwrite) {
		if (count > 0) {
			currentSample.x = x;
			currentSample.y = y;
			if (overwrite) {
				currentSample.kind = kind;
			}
			// A press that is still pending keeps pressSample at its latest position.
			if (currentSample.kind == POINTER_PRESSED) {
				pressSample.x = currentSample.x;
				pressSample.y = currentSample.y;
			}
		} else {
			pushSample(x, y, kind);
		}
	}

	/**
	 * Switching regions clears the hit cache, so checkHit tests the new region afresh.
	 */
	private void setRegion(Region region) {
		hitRegion = region;
		testedBits = hitBits = 0;
	}

	/**
	 * hitTarget is the unit captured by a press, and targetTag is its serial at capture. A later
	 * serial mismatch or the dead flag makes the capture stale, and it is then dropped without
	 * events.
	 */
	CityUnit hitTarget;
	int targetTag;

	/**
	 * Masks are indexed by codes[0] - 6. An index outside the table gives 0, which accepts no
	 * event.
	 */
	private int getEventMask(CityUnit unit) {
		// Example: a codes[0] of 8 gives index 2; a codes[0] of 5 gives -1 and so a mask of 0.
		int index = unit.codes[0] - 6;
		return index < GameContext.eventMasks.length && index >= 0 ? GameContext.eventMasks[index] : 0;
	}

	/**
	 * Hit-tests the event against units that have a hit region, from the end of the base layer
	 * back to its start. events holds the kinds still unclaimed, and each is cleared when a unit
	 * takes it, so at most one unit receives the press, one is captured and one receives the
	 * release.
	 */
	private void dispatchTargets(int kind) {
		Vector layer = context.world.baseLayer;
		int j = layer.size();
		int events = 0;
		if (kind == POINTER_PRESSED) {
			// a press may hit a unit and also capture it as drag target
			events = POINTER_PRESSED | TARGET_DRAGGED;
		} else if (kind == POINTER_DRAGGED) {
			// Drags are not hit-tested: events stays 0, so the loop below is skipped, and only a
			// still-valid captured unit gets TARGET_DRAGGED.
			if (hitTarget != null) {
				if (targetTag == hitTarget.serial && !hitTarget.dead) {
					fireTargetEvents(hitTarget, TARGET_DRAGGED);
				} else {
					hitTarget = null;
				}
			}
		} else if (kind == POINTER_RELEASED) {
			// The captured unit is released first, and then the release is hit-tested against the
			// layer.
			releaseTarget();
			events = POINTER_RELEASED;
		}

		// Stops early once every kind in events has been claimed.
		for (j--; j >= 0 && events != 0; j--) {
			CityUnit unit = (CityUnit) layer.elementAt(j);
			Region region = unit.hitRegion;
			if (region == null ||
					unit.dead) {
				continue;
			}
			int mask = getEventMask(unit);
			// Mask layout: the high half picks the hit test for each kind in checkHit, and the low
			// 16 bits list the kinds the unit accepts.
			int flags = mask >> 16;
			int hits = mask & 0xffff & events;

			if (hits != 0) {
				// Set per unit, so the press check and the capture check below can share one
				// cached test.
				setRegion(region);
				if (kind == POINTER_PRESSED) {
					if ((hits & POINTER_PRESSED) != 0 && checkHit(flags & POINTER_PRESSED)) {
						fireTargetEvents(unit, POINTER_PRESSED);
						events &= ~POINTER_PRESSED;
					}
					// A unit that context.isBlocked reports is never captured, though it can still
					// take the press.
					if ((hits & TARGET_DRAGGED) != 0 && checkHit(flags & TARGET_DRAGGED)
							&& !context.isBlocked(unit)) {
						setTarget(unit);
						events &= ~TARGET_DRAGGED;
					}
				} else if (kind == POINTER_RELEASED && (hits & POINTER_RELEASED) != 0
						&& checkHit(flags & POINTER_RELEASED)) {
					fireTargetEvents(unit, POINTER_RELEASED);
					events &= ~POINTER_RELEASED;
				}
			}
		}

		// Leaves no region behind for the next dispatch.
		setRegion(null);
	}

	/**
	 * Returns whether the pointer hits hitRegion. A zero flag uses a box overlap test cached in
	 * bit 1. A non-zero flag places context.cursor at the pointer and asks the region whether it
	 * contains it.
	 */
	private boolean checkHit(int flags) {
		boolean hit = true;
		if (flags == 0) {
			if ((testedBits & 1) != 0) {
				if ((hitBits & 1) == 0) {
					hit = false;
				}
			} else {
				// right() and bottom() are added to left and top, so they act as extents: a left
				// of 100 with a right() of 50 spans 100 to 150.
				int left = hitRegion.left();
				int right = hitRegion.right() + left;
				int top = hitRegion.top();
				int bottom = hitRegion.bottom() + top;
				// The pointer box is the world position widened by hitW and hitH on each side.
				// With screenX 160, scroll 0 and hitW 10, it spans 150 to 170.
				int a1 = screenX + SpriteWorld.scrollX - context.hitW;
				int b1 = screenY + SpriteWorld.scrollY - context.hitH;
				int a2 = a1 + (context.hitW << 1);
				int b2 = b1 + (context.hitH << 1);

				// Boxes that only touch still count as a hit: 150 to 170 against 100 to 150
				// passes, since 150 is not greater than 150.
				if (a2 < left || a1 > right || b1 > bottom || b2 < top) {
					hit = false;
				}

				// Records the outcome so that later flag-0 checks on the same region reuse it.
				testedBits |= 1;

				if (hit) {
					hitBits |= 1;
				}
			}
		} else {
			if ((testedBits & 4) != 0) {
				if ((hitBits & 4) == 0) {
					hit = false;
				}
			} else {
				hitBits |= 4;
				// The cursor starts at the pointer minus the hit extents before contains is
				// called.
				context.cursor.begin(pointerX - context.hitW, pointerY - context.hitH);
				if (hit = hitRegion.contains(context.cursor, true)) {
					hitBits |= 4;
				}
			}
		}

		return hit;
	}

	/**
	 * GameState.selectedId is set to the unit's id before any code runs, and it stays set
	 * afterwards.
	 */
	private void fireTargetEvents(CityUnit unit, int kind) {
		int x = screenX;
		int y = screenY;
		int px = pointerX;
		int py = pointerY;
		// m is 2880 for slot 0, and every case below acts only when it is.
		int m = (slot + 1) * 2880;

		GameState.selectedId = context.world.indexOfSprite(unit);

		// codes are handled from the last to the first
		for (int n = unit.codes.length - 1; n >= 0; n--) {
			// Each case checks the kind itself, so one unit can react differently to a press and
			// to a release. Codes with no case are ignored.
			switch (unit.codes[n]) {
			case 6:
				// Press only: sets the renderer title and path.
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					Renderer.setTitle(PlatformStrings.texts[147]);
					Renderer.setPath("/custom/SplashScreenPromotion/Selected/Bouncy_Bill_Seasons");
				}
				break;
			case 7:
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					Renderer.setTitle(PlatformStrings.texts[146]);
					Renderer.setPath("/custom/SplashScreenPromotion/Selected/Ninja_Chicken");
				}
				break;
			case 15:
				// A release clears states[16] before moving to the other room.
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.states[16] = 0;
					MainApp.host.goToRoom(MathUtil.toTicks(20160L), false, false);
				}
				// A press marks the unit's stage as 2880 and then notifies every live member of
				// group 13.
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.stages.put(GameState.selectedId, new Integer(2880));
					// Group-walk pattern used throughout: the group's count is raised while its
					// ids are visited, ids of -1 are skipped, currentId is set before each call,
					// and afterwards the count is lowered and floored at zero.
					IntList2 l = SpriteWorld.groups[13];
					SpriteWorld.groupCounts[13]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Achievements.onEnterSecondZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[13]--;
					if (SpriteWorld.groupCounts[13] < 0) {
						SpriteWorld.groupCounts[13] = 0;
					}
				}
				break;
			case 16:
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					// counters[0] chooses the room. At 2880 it goes to the fixed room and the
					// counter is cleared; any other value sets transition and moves to the next
					// room number.
					if (GameState.counters[0] == 2880) {
						MainApp.host.goToRoom(MathUtil.toTicks(20160L), false, false);
						GameState.counters[0] = 0;
					} else {
						Constants.transition = 2880;
						MainApp.host.goToRoom(MainApp.host.currentRoom + 1, false, false);
					}
				}
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.stages.put(GameState.selectedId, new Integer(2880));
					IntList2 l = SpriteWorld.groups[14];
					SpriteWorld.groupCounts[14]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Achievements.onEnterZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[14]--;
					if (SpriteWorld.groupCounts[14] < 0) {
						SpriteWorld.groupCounts[14] = 0;
					}
				}
				break;
			case 17:
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					Constants.transition = 2880;
					MainApp.host.goToRoom(MathUtil.toTicks(17280L), false, false);
				}
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.stages.put(GameState.selectedId, new Integer(2880));
					IntList2 l = SpriteWorld.groups[12];
					SpriteWorld.groupCounts[12]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Achievements.onEnterThirdZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[12]--;
					if (SpriteWorld.groupCounts[12] < 0) {
						SpriteWorld.groupCounts[12] = 0;
					}
				}
				break;
			case 32:
				// Codes 32 and 33 walk the same group 31 and differ only in the callback.
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					IntList2 l = SpriteWorld.groups[31];
					SpriteWorld.groupCounts[31]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Achievements.onPrimaryRelease(GameState.currentId);
					}
					SpriteWorld.groupCounts[31]--;
					if (SpriteWorld.groupCounts[31] < 0) {
						SpriteWorld.groupCounts[31] = 0;
					}
				}
				break;
			case 33:
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					IntList2 l = SpriteWorld.groups[31];
					SpriteWorld.groupCounts[31]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Achievements.onSecondaryRelease(GameState.currentId);
					}
					SpriteWorld.groupCounts[31]--;
					if (SpriteWorld.groupCounts[31] < 0) {
						SpriteWorld.groupCounts[31] = 0;
					}
				}
				break;
			case 34:
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					Constants.transition = 2880;
					MainApp.host.goToRoom(MathUtil.toTicks(5760L), false, false);
				}
				break;
			case 46:
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.states[17] = 0;
					Constants.transition = 2880;
					MainApp.host.goToRoom(MathUtil.toTicks(8640L), false, false);
				}
				break;
			case 129:
				// The release clears states[19] first, whatever branch follows.
				if (kind == POINTER_RELEASED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					GameState.states[19] = 0;
					// Expects stages to hold an Integer for the unit. The break below leaves only
					// the switch, so the loop goes on to the unit's remaining codes.
					if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
						Constants.transition = 2880;
						MainApp.host.goToRoom(MathUtil.toTicks(5760L), false, false);
						break;
					}
					// Otherwise group 128 is placed, an object is created at the host coordinates
					// and its scripts run, and then group 129 is placed.
					IntList2 l = SpriteWorld.groups[128];
					SpriteWorld.groupCounts[128]++;
					for (int i = 0; i < l.size; i++) {
						if (l.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l.ids[i];
						Renderer.place(context.world, GameState.currentId, true);
					}
					SpriteWorld.groupCounts[128]--;
					if (SpriteWorld.groupCounts[128] < 0) {
						SpriteWorld.groupCounts[128] = 0;
					}
					SceneLoader.runObjectScripts(SceneLoader.createObject(128, Coords.hostX(context.world),
							Coords.hostY(context.world), Integer.MAX_VALUE, false, 3, true));
					IntList2 l2 = SpriteWorld.groups[129];
					SpriteWorld.groupCounts[129]++;
					for (int i = 0; i < l2.size; i++) {
						if (l2.ids[i] == -1) {
							continue;
						}
						GameState.currentId = l2.ids[i];
						Renderer.place(context.world, GameState.currentId, true);
					}
					SpriteWorld.groupCounts[129]--;
					if (SpriteWorld.groupCounts[129] < 0) {
						SpriteWorld.groupCounts[129] = 0;
					}
				}
				break;
			case 168:
				if (kind == POINTER_PRESSED && m == 2880) {
					int x0 = px - Coords.x(context.world, GameState.selectedId);
					int y0 = py - Coords.y(context.world, GameState.selectedId);
					// Unlike the other cases, this one saves currentId and restores it after the
					// walk.
					int backup = GameState.currentId;
					IntList list = (IntList) GameState.lists.get(GameState.selectedId);
					// The list walk is bracketed by begin and end, and only set entries are
					// visited.
					list.begin();
					for (int i = 0; i < list.size(); i++) {
						if (list.isSet(i)) {
							GameState.currentId = list.valueAt(i);
							Achievements.onListPress(GameState.currentId);
						}
					}
					list.end();
					GameState.currentId = backup;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Passing null clears the capture but keeps the old targetTag; releaseTarget is what sets it
	 * to -1.
	 */
	private void setTarget(CityUnit unit) {
		hitTarget = unit;

		if (unit != null) {
			targetTag = unit.serial;
		}
	}

	/**
	 * Runs the group-based handlers for one derived event in a fixed order. Each sweep skips ids
	 * of -1 and ids in SpriteWorld.lookup, and sets selectedId before testing. Drag sweeps run
	 * only once the screen position differs from savedPos. Zone sweeps are edge-triggered through
	 * stages: a unit's stage flips from 0 to 2880 on entry and back again on leaving or release,
	 * and the callbacks fire only on those flips.
	 */
	private void dispatchEvents(int kind) {
		int x = screenX;
		int y = screenY;
		int px = pointerX;
		int py = pointerY;
		int m = (slot + 1) * 2880;

		// The press sweep of group 18 is not gated by slot. It needs states[18] at 0 or states[2]
		// at 2880.
		if (kind == POINTER_PRESSED) {
			IntList2 l1 = SpriteWorld.groups[18];
			SpriteWorld.groupCounts[18]++;

			for (int i = 0; i < l1.size; ++i) {
				if (l1.ids[i] == -1 || SpriteWorld.lookup.contains(l1.ids[i])) {
					continue;
				}

				GameState.selectedId = l1.ids[i];

				if (GameState.states[18] == 0 || GameState.states[2] == 2880) {
					// 2880 * h / 5760 is half of hostY. With a hostY of 1000, a px of 500 or more
					// records 2880 and notifies the second-half callbacks, and a smaller px
					// records 5760 and notifies the first-half ones.
					if (px >= 2880L * Coords.hostY(MainApp.host) / 5760L) {
						GameState.timers.put(GameState.selectedId, new Integer(2880));
						IntList2 l = SpriteWorld.groups[48];
						SpriteWorld.groupCounts[48]++;
						for (int j = 0; j < l.size; j++) {
							if (l.ids[j] == -1) {
								continue;
							}
							GameState.currentId = l.ids[j];
							Achievements.onPressSecondHalf(GameState.currentId);
						}
						SpriteWorld.groupCounts[48]--;
						if (SpriteWorld.groupCounts[48] < 0) {
							SpriteWorld.groupCounts[48] = 0;
						}
					} else {
						GameState.timers.put(GameState.selectedId, new Integer(5760));
						IntList2 l = SpriteWorld.groups[48];
						SpriteWorld.groupCounts[48]++;
						for (int j = 0; j < l.size; j++) {
							if (l.ids[j] == -1) {
								continue;
							}
							GameState.currentId = l.ids[j];
							Achievements.onPressFirstHalf(GameState.currentId);
						}
						SpriteWorld.groupCounts[48]--;
						if (SpriteWorld.groupCounts[48] < 0) {
							SpriteWorld.groupCounts[48] = 0;
						}
					}

					// A states[17] of 2880 adds group 40's callback to the same press.
					if (GameState.states[17] == 2880) {
						IntList2 l = SpriteWorld.groups[40];
						SpriteWorld.groupCounts[40]++;
						for (int j = 0; j < l.size; j++) {
							if (l.ids[j] == -1) {
								continue;
							}
							GameState.currentId = l.ids[j];
							Achievements.onPressWhileActive(GameState.currentId);
						}
						SpriteWorld.groupCounts[40]--;
						if (SpriteWorld.groupCounts[40] < 0) {
							SpriteWorld.groupCounts[40] = 0;
						}
					}
				}
			}

			SpriteWorld.groupCounts[18]--;
			if (SpriteWorld.groupCounts[18] < 0) {
				SpriteWorld.groupCounts[18] = 0;
			}
		}

		if (kind == POINTER_RELEASED) {
			IntList2 l2 = SpriteWorld.groups[18];
			SpriteWorld.groupCounts[18]++;

			for (int i = 0; i < l2.size; ++i) {
				if (l2.ids[i] == -1 || SpriteWorld.lookup.contains(l2.ids[i])) {
					continue;
				}

				GameState.selectedId = l2.ids[i];

				// Expects a timers entry for each member. Only 2880, set by a press at or past the
				// midpoint, fires the release callback, and every member's entry is then reset to
				// 0.
				if (((Integer) GameState.timers.get(GameState.selectedId)).intValue() == 2880) {
					IntList2 l = SpriteWorld.groups[48];
					SpriteWorld.groupCounts[48]++;
					for (int j = 0; j < l.size; j++) {
						if (l.ids[j] == -1) {
							continue;
						}
						GameState.currentId = l.ids[j];
						Achievements.onReleaseSecondHalf(GameState.currentId);
					}
					SpriteWorld.groupCounts[48]--;
					if (SpriteWorld.groupCounts[48] < 0) {
						SpriteWorld.groupCounts[48] = 0;
					}
				}
				GameState.timers.put(GameState.selectedId, new Integer(0));
			}

			SpriteWorld.groupCounts[18]--;
			if (SpriteWorld.groupCounts[18] < 0) {
				SpriteWorld.groupCounts[18] = 0;
			}
		}

		if (kind == POINTER_RELEASED) {
			IntList2 l3 = SpriteWorld.groups[100];
			SpriteWorld.groupCounts[100]++;

			for (int i = 0; i < l3.size; ++i) {
				if (l3.ids[i] == -1 || SpriteWorld.lookup.contains(l3.ids[i])) {
					continue;
				}

				GameState.selectedId = l3.ids[i];

				// Each qualifying member triggers its own room change.
				if (m == 2880) {
					Constants.transition = 2880;
					MainApp.host.goToRoom(MathUtil.toTicks(5760L), false, false);
				}
			}

			SpriteWorld.groupCounts[100]--;
			if (SpriteWorld.groupCounts[100] < 0) {
				SpriteWorld.groupCounts[100] = 0;
			}
		}

		if (kind == POINTER_RELEASED) {
			IntList2 l4 = SpriteWorld.groups[16];
			SpriteWorld.groupCounts[16]++;

			for (int i = 0; i < l4.size; ++i) {
				if (l4.ids[i] == -1 || SpriteWorld.lookup.contains(l4.ids[i])) {
					continue;
				}

				GameState.selectedId = l4.ids[i];

				// A release ends an entered zone: stage 2880 goes back to 0, with group 14's leave
				// callback.
				if (m == 2880 && ((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
					GameState.stages.put(GameState.selectedId, new Integer(0));
					IntList2 l = SpriteWorld.groups[14];
					SpriteWorld.groupCounts[14]++;
					for (int j = 0; j < l.size; j++) {
						if (l.ids[j] == -1) {
							continue;
						}
						GameState.currentId = l.ids[j];
						Achievements.onLeaveZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[14]--;
					if (SpriteWorld.groupCounts[14] < 0) {
						SpriteWorld.groupCounts[14] = 0;
					}
				}
			}

			SpriteWorld.groupCounts[16]--;
			if (SpriteWorld.groupCounts[16] < 0) {
				SpriteWorld.groupCounts[16] = 0;
			}
		}

		// Runs only if the screen position has moved since savedPos was last stored.
		if (kind == POINTER_DRAGGED && (savedPos[0] != x || savedPos[1] != y)) {
			IntList2 l5 = SpriteWorld.groups[16];
			SpriteWorld.groupCounts[16]++;

			for (int i = 0; i < l5.size; ++i) {
				if (l5.ids[i] == -1 || SpriteWorld.lookup.contains(l5.ids[i])) {
					continue;
				}

				GameState.selectedId = l5.ids[i];

				// The test below compares the distance from the unit's centre with its full width
				// and height, so the accepted area is twice the box. An x of 100 and a width of 40
				// give a centre of 120, and px from 80 to 160 is accepted.
				if (m == 2880) {
					// pointer inside the unit's box
					if (Math.abs(px - (Coords.x(context.world, GameState.selectedId)
							+ 2880L * Coords.width(context.world, GameState.selectedId) / 5760L))
							<= Coords.width(context.world, GameState.selectedId)
							&& Math.abs(py - (Coords.y(context.world, GameState.selectedId)
									+ 2880L * Coords.height(context.world, GameState.selectedId) / 5760L))
									<= Coords.height(context.world, GameState.selectedId)) {
						// Entering fires only on the change from 0.
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 0) {
							GameState.stages.put(GameState.selectedId, new Integer(2880));
							IntList2 l = SpriteWorld.groups[14];
							SpriteWorld.groupCounts[14]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onEnterZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[14]--;
							if (SpriteWorld.groupCounts[14] < 0) {
								SpriteWorld.groupCounts[14] = 0;
							}
						}
					} else {
						// Leaving fires only on the change from 2880.
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
							GameState.stages.put(GameState.selectedId, new Integer(0));
							IntList2 l = SpriteWorld.groups[14];
							SpriteWorld.groupCounts[14]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onLeaveZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[14]--;
							if (SpriteWorld.groupCounts[14] < 0) {
								SpriteWorld.groupCounts[14] = 0;
							}
						}
					}
				}
			}

			SpriteWorld.groupCounts[16]--;
			if (SpriteWorld.groupCounts[16] < 0) {
				SpriteWorld.groupCounts[16] = 0;
			}
		}

		if (kind == POINTER_PRESSED) {
			IntList2 l6 = SpriteWorld.groups[128];
			SpriteWorld.groupCounts[128]++;

			for (int i = 0; i < l6.size; ++i) {
				if (l6.ids[i] == -1 || SpriteWorld.lookup.contains(l6.ids[i])) {
					continue;
				}

				GameState.selectedId = l6.ids[i];

				// Calls onHeldPress on the member itself rather than walking another group, and
				// only while states[19] is 0.
				if (m == 2880 && ((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880
						&& GameState.states[19] == 0) {
					Achievements.onHeldPress(GameState.selectedId);
				}
			}

			SpriteWorld.groupCounts[128]--;
			if (SpriteWorld.groupCounts[128] < 0) {
				SpriteWorld.groupCounts[128] = 0;
			}
		}

		if (kind == POINTER_RELEASED) {
			IntList2 l7 = SpriteWorld.groups[137];
			SpriteWorld.groupCounts[137]++;

			for (int i = 0; i < l7.size; ++i) {
				if (l7.ids[i] == -1 || SpriteWorld.lookup.contains(l7.ids[i])) {
					continue;
				}

				GameState.selectedId = l7.ids[i];

				// Same room change as group 100, once per qualifying member.
				if (m == 2880) {
					Constants.transition = 2880;
					MainApp.host.goToRoom(MathUtil.toTicks(5760L), false, false);
				}
			}

			SpriteWorld.groupCounts[137]--;
			if (SpriteWorld.groupCounts[137] < 0) {
				SpriteWorld.groupCounts[137] = 0;
			}
		}

		// Same centred test as for group 16, but here the stage flips drive group 13's second-zone
		// callbacks.
		if (kind == POINTER_DRAGGED && (savedPos[0] != x || savedPos[1] != y)) {
			IntList2 l8 = SpriteWorld.groups[15];
			SpriteWorld.groupCounts[15]++;

			for (int i = 0; i < l8.size; ++i) {
				if (l8.ids[i] == -1 || SpriteWorld.lookup.contains(l8.ids[i])) {
					continue;
				}

				GameState.selectedId = l8.ids[i];

				if (m == 2880) {
					if (Math.abs(px - (Coords.x(context.world, GameState.selectedId)
							+ 2880L * Coords.width(context.world, GameState.selectedId) / 5760L))
							<= Coords.width(context.world, GameState.selectedId)
							&& Math.abs(py - (Coords.y(context.world, GameState.selectedId)
									+ 2880L * Coords.height(context.world, GameState.selectedId) / 5760L))
									<= Coords.height(context.world, GameState.selectedId)) {
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 0) {
							GameState.stages.put(GameState.selectedId, new Integer(2880));
							IntList2 l = SpriteWorld.groups[13];
							SpriteWorld.groupCounts[13]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onEnterSecondZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[13]--;
							if (SpriteWorld.groupCounts[13] < 0) {
								SpriteWorld.groupCounts[13] = 0;
							}
						}
					} else {
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
							GameState.stages.put(GameState.selectedId, new Integer(0));
							IntList2 l = SpriteWorld.groups[13];
							SpriteWorld.groupCounts[13]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onLeaveSecondZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[13]--;
							if (SpriteWorld.groupCounts[13] < 0) {
								SpriteWorld.groupCounts[13] = 0;
							}
						}
					}
				}
			}

			SpriteWorld.groupCounts[15]--;
			if (SpriteWorld.groupCounts[15] < 0) {
				SpriteWorld.groupCounts[15] = 0;
			}
		}

		// A release ends a second-zone entry, as group 16 does for group 14.
		if (kind == POINTER_RELEASED) {
			IntList2 l9 = SpriteWorld.groups[15];
			SpriteWorld.groupCounts[15]++;

			for (int i = 0; i < l9.size; ++i) {
				if (l9.ids[i] == -1 || SpriteWorld.lookup.contains(l9.ids[i])) {
					continue;
				}

				GameState.selectedId = l9.ids[i];

				if (m == 2880 && ((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
					GameState.stages.put(GameState.selectedId, new Integer(0));
					IntList2 l = SpriteWorld.groups[13];
					SpriteWorld.groupCounts[13]++;
					for (int j = 0; j < l.size; j++) {
						if (l.ids[j] == -1) {
							continue;
						}
						GameState.currentId = l.ids[j];
						Achievements.onLeaveSecondZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[13]--;
					if (SpriteWorld.groupCounts[13] < 0) {
						SpriteWorld.groupCounts[13] = 0;
					}
				}
			}

			SpriteWorld.groupCounts[15]--;
			if (SpriteWorld.groupCounts[15] < 0) {
				SpriteWorld.groupCounts[15] = 0;
			}
		}

		// Same pattern again for group 17, driving group 12's third-zone callbacks.
		if (kind == POINTER_DRAGGED && (savedPos[0] != x || savedPos[1] != y)) {
			IntList2 l10 = SpriteWorld.groups[17];
			SpriteWorld.groupCounts[17]++;

			for (int i = 0; i < l10.size; ++i) {
				if (l10.ids[i] == -1 || SpriteWorld.lookup.contains(l10.ids[i])) {
					continue;
				}

				GameState.selectedId = l10.ids[i];

				if (m == 2880) {
					if (Math.abs(px - (Coords.x(context.world, GameState.selectedId)
							+ 2880L * Coords.width(context.world, GameState.selectedId) / 5760L))
							<= Coords.width(context.world, GameState.selectedId)
							&& Math.abs(py - (Coords.y(context.world, GameState.selectedId)
									+ 2880L * Coords.height(context.world, GameState.selectedId) / 5760L))
									<= Coords.height(context.world, GameState.selectedId)) {
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 0) {
							GameState.stages.put(GameState.selectedId, new Integer(2880));
							IntList2 l = SpriteWorld.groups[12];
							SpriteWorld.groupCounts[12]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onEnterThirdZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[12]--;
							if (SpriteWorld.groupCounts[12] < 0) {
								SpriteWorld.groupCounts[12] = 0;
							}
						}
					} else {
						if (((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
							GameState.stages.put(GameState.selectedId, new Integer(0));
							IntList2 l = SpriteWorld.groups[12];
							SpriteWorld.groupCounts[12]++;
							for (int j = 0; j < l.size; j++) {
								if (l.ids[j] == -1) {
									continue;
								}
								GameState.currentId = l.ids[j];
								Achievements.onLeaveThirdZone(GameState.currentId);
							}
							SpriteWorld.groupCounts[12]--;
							if (SpriteWorld.groupCounts[12] < 0) {
								SpriteWorld.groupCounts[12] = 0;
							}
						}
					}
				}
			}

			SpriteWorld.groupCounts[17]--;
			if (SpriteWorld.groupCounts[17] < 0) {
				SpriteWorld.groupCounts[17] = 0;
			}
		}

		// A release ends a third-zone entry.
		if (kind == POINTER_RELEASED) {
			IntList2 l11 = SpriteWorld.groups[17];
			SpriteWorld.groupCounts[17]++;

			for (int i = 0; i < l11.size; ++i) {
				if (l11.ids[i] == -1 || SpriteWorld.lookup.contains(l11.ids[i])) {
					continue;
				}

				GameState.selectedId = l11.ids[i];

				if (m == 2880 && ((Integer) GameState.stages.get(GameState.selectedId)).intValue() == 2880) {
					GameState.stages.put(GameState.selectedId, new Integer(0));
					IntList2 l = SpriteWorld.groups[12];
					SpriteWorld.groupCounts[12]++;
					for (int j = 0; j < l.size; j++) {
						if (l.ids[j] == -1) {
							continue;
						}
						GameState.currentId = l.ids[j];
						Achievements.onLeaveThirdZone(GameState.currentId);
					}
					SpriteWorld.groupCounts[12]--;
					if (SpriteWorld.groupCounts[12] < 0) {
						SpriteWorld.groupCounts[12] = 0;
					}
				}
			}

			SpriteWorld.groupCounts[17]--;
			if (SpriteWorld.groupCounts[17] < 0) {
				SpriteWorld.groupCounts[17] = 0;
			}
		}

	}

	/**
	 * Consumer side of the ring, called from update. It returns null when the ring is empty, and
	 * update then keeps the previous position.
	 */
	private synchronized PointerSample popSample() {
		PointerSample out = null;
		if (count != 0) {
			readIndex = (readIndex + 1) % samples.length;
			out = samples[readIndex];
			count--;
			// A popped release balances a pushed press in pressCount.
			if (out.kind == POINTER_RELEASED) {
				pressCount--;
			}
		}
		return out;
	}

	/**
	 * Appends to the five-slot ring. writeIndex starts at -1, so the first sample lands in slot 0.
	 * lastX and lastY hold raw coordinates here, and update sets them to screen coordinates after
	 * each dispatch.
	 */
	private void pushSample(int x, int y, int kind) {
		lastX = x;
		lastY = y;
		// Steps to the next of the five slots; onPointer's free-slot test counts against four of
		// them.
		currentSample = samples[writeIndex = (writeIndex + 1) % samples.length];
		currentSample.set(x, y, kind);
		if (kind == POINTER_PRESSED) {
			pressSample.x = x;
			pressSample.y = y;
		}
		count++;
		if (kind == POINTER_PRESSED) {
			pressCount++;
		}
	}

	/**
	 * Adds update's elapsed time to every timer.
	 */
	private void accumulate(long delta) {
		for (int i = 0, t = timers.length; i < t; i++) {
			timers[i] += delta;
		}
	}

	/**
	 * Called on each dispatched press.
	 */
	private void resetTimers() {
		for (int i = 0, t = timers.length; i < t; i++) {
			timers[i] = 0;
			// Only savedPos[0] is reset. A clamped screenX is never -1, so the first drag after a
			// press always passes the moved-since-save check in dispatchEvents.
			savedPos[i << 1] = -1;
		}
	}

	/**
	 * Fires TARGET_RELEASED and clears the capture only while the capture is still valid; a stale
	 * one is left in place.
	 */
	private void releaseTarget() {
		if (hitTarget != null && hitTarget.serial == targetTag && !hitTarget.dead) {
			fireTargetEvents(hitTarget, TARGET_RELEASED);
			hitTarget = null;
			targetTag = -1;
		}
	}

	/**
	 * Empties the ring and drops the capture and the region. paused, timers and savedPos are left
	 * as they are, and with lastSample null update dispatches nothing until the next pop.
	 */
	public synchronized void reset() {
		dragging = false;
		lastSample = currentSample = null;
		readIndex = writeIndex = -1;
		count = pressCount = 0;
		currentSample = null;
		setTarget(null);
		setRegion(null);
	}

	/**
	 * Producer side, called with raw coordinates and a kind of 1, 2 or 4. It decides whether the
	 * event becomes a new sample or is merged into the newest one.
	 */
	public void onPointer(int x, int y, int eventType) {
		long t = System.currentTimeMillis();
		long delta = t - lastTime;
		lastTime = t;
		// Input is dropped while paused, and also while more than one press is unbalanced and the
		// newest sample is a release.
		if (pressCount > 1 && currentSample.kind == POINTER_RELEASED
				|| paused) {
			return;
		}

		// A press starts a new sample when nothing has been written yet or the last sample was a
		// release. A press during a press is treated as a move, and a press during a drag is
		// ignored.
		if (eventType == POINTER_PRESSED) {
			if (currentSample == null) {
				pushSample(x, y, eventType);
			} else if (currentSample.kind == POINTER_RELEASED) {
				pushSample(x, y, eventType);
			} else if (currentSample.kind == POINTER_PRESSED) {
				queueSample(x, y, POINTER_DRAGGED, false);
			}
		} else if (currentSample != null) {
			if (eventType == POINTER_DRAGGED) {
				if (currentSample.kind <= POINTER_DRAGGED) {

					// Free slots are counted against four of the five: with two samples queued,
					// two are free.
					int freeSlots = 4 - count;

					// a long jump with a single target is split into a release and a new press
					if (context.targets.length == 1 && freeSlots >= 2
							&& distanceSq(x, y, currentSample) > 57600) {
						// Reached when the gap exceeds 57600, which is 240 squared. At least two
						// free slots are needed, one for this release and one for the new press.
						queueSample(currentSample.x, currentSample.y, POINTER_RELEASED, true);
						pushSample(x, y, POINTER_PRESSED);
					} else {
						// with no free slot the drag moves the newest sample instead
						if (currentSample.kind == POINTER_DRAGGED || freeSlots < 1) {
							queueSample(x, y, eventType, false);
						} else {
							pushSample(x, y, POINTER_DRAGGED);
						}
					}
				} else if (currentSample.kind == POINTER_RELEASED) {
					// A drag that follows a release, with no press between them, is pushed as a
					// new drag sample.
					if (currentSample.kind == POINTER_DRAGGED) {
						queueSample(x, y, eventType, false);
					} else {
						pushSample(x, y, POINTER_DRAGGED);
					}
				}
			} else if (eventType == POINTER_RELEASED) {
				// A release is always pushed as a new sample rather than merged, so it never
				// overwrites a queued press or drag.
				if (currentSample.kind <= POINTER_RELEASED) {
					pushSample(x, y, POINTER_RELEASED);
				}
			}
		}
	}

	/**
	 * Pops at most one sample per frame, so a queued burst is replayed over several frames.
	 */
	private void updatePosition() {
		PointerSample sample = popSample();

		if (sample != null) {
			// Raw coordinates are converted to ticks and clamped to 0..2304000 horizontally and
			// 0..1382400 vertically.
			screenX = Math.min(2304000, Math.max(MathUtil.toTicks(sample.x), 0));
			screenY = Math.min(1382400, Math.max(MathUtil.toTicksY(sample.y), 0));

			lastSample = sample;
		}

		// Recomputed even when there is no new sample, so scrolling alone moves the world
		// position.
		pointerX = screenX + SpriteWorld.scrollX;
		pointerY = screenY + SpriteWorld.scrollY;
	}

	/**
	 * Per-frame driver; elapsed feeds the drag timer.
	 */
	public final void update(long elapsed) {
		int eventType = 0;
		// While a modal widget is up, input is frozen: no sample is popped and nothing is
		// dispatched.
		if (context.game.getActiveWidget() != null && context.game.getActiveWidget()
				.isModal()) {
			// On the first modal frame, a release at the last position is offered to onPointer so
			// that an ongoing press or drag ends. paused is set after this call so that onPointer
			// still accepts the release.
			if (!paused && lastSample != null) {
				onPointer(lastSample.x, lastSample.y, POINTER_RELEASED);
			}
			paused = true;
		} else {
			// Unpauses only after the queue has drained. The queue, including the release offered
			// above, is replayed first, and input resumes once it is empty.
			if (paused && count == 0) {
				paused = false;
			}

			updatePosition();

			if (lastSample != null) {
				// A press is dispatched once; later frames with the same sample produce nothing,
				// because dragging is already set.
				if (lastSample.kind == POINTER_PRESSED) {
					if (!dragging) {
						dragging = true;
						eventType = POINTER_PRESSED;
						resetTimers();
					}
				} else if (lastSample.kind == POINTER_DRAGGED) {
					// While the newest popped sample is a drag, the timer runs and a drag is
					// dispatched every frame, even when no new input arrived.
					accumulate(elapsed);
					if (dragging) {
						eventType = POINTER_DRAGGED;
					}
				}
				if (lastSample.kind == POINTER_RELEASED) {
					// A release with no earlier dispatched press produces no event, but it still
					// clears dragging.
					if (dragging) {
						eventType = POINTER_RELEASED;
					}
					dragging = false;
				}

				// Target hit-testing runs before the group handlers, so a captured unit gets its
				// events before any group sweep.
				if (eventType != 0) {
					dispatchTargets(eventType);

					dispatchEvents(eventType);

					// Keeps the remainder: a timer of 27 becomes 7 and the current position is
					// saved, so the drag sweeps next run once the pointer moves away from it.
					if (eventType == POINTER_DRAGGED && timers[0] >= SAVE_INTERVAL) {
						timers[0] %= SAVE_INTERVAL;

						savedPos[0] = screenX;
						savedPos[1] = screenY;
					}

					lastX = screenX;
					lastY = screenY;
				}
			}
		}
	}
}
