/*
 * Runs a fixed sequence of edge-triggered checks over groups of members in SpriteWorld.groups on
 * each call to update. Each block keeps its own static TimeMap of per-member firing times in
 * elapsed units, so a key being present records that the block's condition was true at that
 * member's last visit. update publishes the member being checked through GameState.currentId and
 * GameState.currentKey, and the private handlers read those globals instead of taking arguments.
 * Each handler switches on the code passed to it and acts on 0. Blocks run in a set order, so a
 * value one handler writes, such as a map entry reset to 0, is what later blocks and the next tick
 * read.
 */
package app.schedule;

import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil2;
import app.schedule.engine.Renderer;
import app.schedule.engine.Ticker;
import app.schedule.engine.TimeMap;

public final class TickHandler implements Ticker {

  /**
   * lastHealTime backs the first group 48 block. Like each map below it, it is public and static,
   * so every TickHandler shares it and its entries outlive a single update call. A member that is
   * skipped, or whose group goes inactive, keeps its entry until its condition is seen false.
   */
  public static TimeMap lastHealTime = new TimeMap();
  public static TimeMap lastDrainTime = new TimeMap();
  public static TimeMap lastWarmTime = new TimeMap();
  public static TimeMap lastPauseTime = new TimeMap();
  public static TimeMap lastCoolTime = new TimeMap();
  public static TimeMap lastSeenTime = new TimeMap();
  /**
   * lastStartTime, lastFullTime and lastTickTime all track group 22 members, one map per block, so
   * the same member can be stamped in one map and absent from another.
   */
  public static TimeMap lastStartTime = new TimeMap();
  public static TimeMap lastFullTime = new TimeMap();
  public static TimeMap lastTickTime = new TimeMap();
  public static TimeMap lastTaskTime = new TimeMap();
  public static TimeMap lastSleepTime = new TimeMap();
  public static TimeMap lastBuildTime = new TimeMap();
  public static TimeMap lastFarmTime = new TimeMap();
  public static TimeMap lastFeedTime = new TimeMap();
  public static TimeMap lastTrainTime = new TimeMap();

  /**
   * Running sum of the values passed to update. The 100 threshold in every block is measured in
   * these same units.
   */
  private long elapsed = 0;

  /**
   * Source of sprites and coordinates for the handlers; the group lists themselves are read
   * through SpriteWorld's static fields, not through this instance.
   */
  private SpriteWorld spriteWorld;
  private MainScreen screen;

  public TickHandler(MainScreen screen, SpriteWorld spriteWorld) {
    this.spriteWorld = spriteWorld;
    this.screen = screen;
  }

  /**
   * Resets the current member's valueMap entry and then reports it to Achievements. Both steps use
   * GameState.currentKey, which update has just set to the member whose condition turned true.
   */
  private void clearAlert(int type) {
    switch(type) {
      case 0:
        // Writing 0 makes the valueMap == 2880 condition in update false on the next tick, so that
        // block then takes its falling-edge branch.
        GameState.valueMap.put(GameState.currentKey, new Integer(0));
        Achievements.updateAlertState(GameState.currentKey);
        break;
    }
  }

  /**
   * Makes two passes over live slots: first group 54 calling initDaySlot, then group 50 calling
   * shiftByDay. A slot holding -1 is empty and is skipped. update runs this on the rising edge of
   * the negative-offset check on group 48.
   */
  private void applyOutputs(int type) {
    switch(type) {
      case 0:
        IntList2 list54 = SpriteWorld.groups[54];
        // The group's count is raised for the length of the loop and lowered after it; the floor
        // at 0 stops the count from ending negative.
        SpriteWorld.groupCounts[54]++;
        for (int i = 0; i < list54.size; ++i) {
          if (list54.values[i] != -1) {
            // currentId is left at the last member visited. update assigns it again before the
            // next check.
            GameState.currentId = list54.values[i];
            Achievements.initDaySlot(GameState.currentId);
          }
        }
        SpriteWorld.groupCounts[54]--;
        if (SpriteWorld.groupCounts[54] < 0) {
          SpriteWorld.groupCounts[54] = 0;
        }
        // Group 50 is walked only after group 54 is finished, with the same raise, loop, lower and
        // floor pattern.
        IntList2 list50 = SpriteWorld.groups[50];
        SpriteWorld.groupCounts[50]++;
        for (int i = 0; i < list50.size; ++i) {
          if (list50.values[i] != -1) {
            GameState.currentId = list50.values[i];
            Achievements.shiftByDay(GameState.currentId);
          }
        }
        SpriteWorld.groupCounts[50]--;
        if (SpriteWorld.groupCounts[50] < 0) {
          SpriteWorld.groupCounts[50] = 0;
        }
        break;
    }
  }

  /**
   * Same two-pass shape as applyOutputs over groups 54 and 50, but calls adjustStartOffset and
   * shiftHalfDayBack. update runs it on the rising edge of the positive-offset check on group 48.
   */
  private void applyInputs(int type) {
    switch(type) {
      case 0:
        IntList2 list54 = SpriteWorld.groups[54];
        SpriteWorld.groupCounts[54]++;
        for (int i = 0; i < list54.size; ++i) {
          if (list54.values[i] != -1) {
            // Only currentId changes inside these loops, so currentKey still names the group 48
            // member that update is visiting.
            GameState.currentId = list54.values[i];
            Achievements.adjustStartOffset(GameState.currentId);
          }
        }
        SpriteWorld.groupCounts[54]--;
        if (SpriteWorld.groupCounts[54] < 0) {
          SpriteWorld.groupCounts[54] = 0;
        }
        IntList2 list50 = SpriteWorld.groups[50];
        SpriteWorld.groupCounts[50]++;
        for (int i = 0; i < list50.size; ++i) {
          if (list50.values[i] != -1) {
            GameState.currentId = list50.values[i];
            Achievements.shiftHalfDayBack(GameState.currentId);
          }
        }
        SpriteWorld.groupCounts[50]--;
        if (SpriteWorld.groupCounts[50] < 0) {
          SpriteWorld.groupCounts[50] = 0;
        }
        break;
    }
  }

  /**
   * Fetches the current member's sprite into GameState.currentSprite and sets its frame and layer
   * to 0. refreshCache has the same body and is driven by the same condition, over group 54
   * instead of group 50.
   */
  private void refreshDisplay(int type) {
    switch(type) {
      case 0:
        GameState.currentSprite = spriteWorld.getSprite(GameState.currentKey);
        Renderer.setFrame(GameState.currentSprite, 0);
        Renderer.setLayer(GameState.currentSprite, 0);
        break;
    }
  }

  private void refreshCache(int type) {
    switch(type) {
      case 0:
        // The sprite is fetched again rather than reused, because relocate leaves currentSprite on
        // the object it created.
        GameState.currentSprite = spriteWorld.getSprite(GameState.currentKey);
        Renderer.setFrame(GameState.currentSprite, 0);
        Renderer.setLayer(GameState.currentSprite, 0);
        break;
    }
  }

  /**
   * Shows the current member's sprite. update drives it from states[1] != 0 over group 58, and
   * markDirty does the same for group 22.
   */
  private void markDone(int type) {
    switch(type) {
      case 0:
        Renderer.showSprite(spriteWorld, GameState.currentKey, true);
        break;
    }
  }

  /**
   * Sets the current group 22 member's period. update calls it when states[5] equals 2880 and the
   * member's offset is positive.
   */
  private void setCooldown(int type) {
    switch(type) {
      case 0:
        // 45 * 64 = 2880, the same value several update conditions compare against.
        Achievements.setPeriod(GameState.currentKey, 45 * 64L);
        break;
    }
  }

  /**
   * Spawns a new object of kind 84 at the view origin, runs its scripts and places its sprite
   * relative to the view, then returns to the member update was visiting. It fires each time a
   * group 22 member's y rises above 31950 * 64, so a member that drops back below and crosses
   * again spawns another object.
   */
  private void relocate(int type) {
    switch(type) {
      case 0:
        // The returned id is the new object's key, used for its scripts and its placement below.
        int newId = SceneLoader.createObjectWithFlags(84, Coords.viewX(spriteWorld), Coords.viewY(spriteWorld), Integer.MAX_VALUE, false, true);
        // runObjectScripts and the placement calls below read GameState.currentKey. The current
        // and previous keys are saved here and restored at the end, so update goes on with its own
        // member afterwards.
        int current = GameState.currentKey;
        int previous = GameState.previousKey;
        GameState.previousKey = GameState.currentKey;
        GameState.currentKey = newId;
        SceneLoader.runObjectScripts(newId);
        GameState.currentSprite = spriteWorld.getSprite(GameState.currentKey);
        // The range runs from 18000 * 64 to 36000 * 64, that is from 1152000 to 2304000.
        Renderer.setRange(GameState.currentSprite, 18000 * 64, 36000 * 64);
        // Position is given relative to the view: for example, an object at x 5000 with the view
        // at x 3000 is placed at 2000.
        Renderer.placeSprite(spriteWorld, GameState.currentSprite, true, Coords.spriteX(spriteWorld, GameState.currentKey) - Coords.viewX(spriteWorld), Coords.spriteY(spriteWorld, GameState.currentKey) - Coords.viewY(spriteWorld), Coords.spriteWidth(spriteWorld, GameState.currentKey), Coords.spriteHeight(spriteWorld, GameState.currentKey));
        // currentSprite is not restored and stays on the new object's sprite; handlers that need a
        // sprite fetch it again.
        GameState.currentKey = current;
        GameState.previousKey = previous;
        break;
    }
  }

  private void markDirty(int type) {
    switch(type) {
      case 0:
        Renderer.showSprite(spriteWorld, GameState.currentKey, true);
        break;
    }
  }

  /**
   * Refreshes the current member's group in Achievements before showing its sprite, so the sprite
   * appears after that refresh. update calls it for group 68 members while states[1] is non-zero.
   */
  private void rebuildDisplay(int type) {
    switch(type) {
      case 0:
        Achievements.refreshGroup(GameState.currentKey);
        Renderer.showSprite(spriteWorld, GameState.currentKey, true);
        break;
    }
  }

  /**
   * Sets the sprite's offset from MathUtil2's x and y components for zero inputs, with y negated.
   * update runs it when a group 82 member's x is above -2250 * 64.
   */
  private void setDefaultLevel(int type) {
    switch(type) {
      case 0:
        GameState.currentSprite = spriteWorld.getSprite(GameState.currentKey);
        Renderer.setOffset(GameState.currentSprite, (int)MathUtil2.vectorX(0L, 0L), -(int)MathUtil2.vectorY(0L, 0L));
        break;
    }
  }

  /**
   * Walks group 19 calling setupCooldown for each live slot, then shows the sprite of the member
   * update is visiting.
   */
  private void playSound(int type) {
    switch(type) {
      case 0:
        IntList2 list19 = SpriteWorld.groups[19];
        SpriteWorld.groupCounts[19]++;
        for (int i = 0; i < list19.size; ++i) {
          if (list19.values[i] != -1) {
            GameState.currentId = list19.values[i];
            Achievements.setupCooldown(GameState.currentId);
          }
        }
        SpriteWorld.groupCounts[19]--;
        if (SpriteWorld.groupCounts[19] < 0) {
          SpriteWorld.groupCounts[19] = 0;
        }
        // The loop above moves only currentId, so currentKey still names the group 85 member, and
        // this shows that member's sprite rather than a group 19 one.
        Renderer.showSprite(spriteWorld, GameState.currentKey, true);
        break;
    }
  }

  /**
   * Acts on the current group 100 member. After the reset, its rising edge can only come again
   * once counterMap for that key is 2880 once more.
   */
  private void showAlert(int type) {
    switch(type) {
      case 0:
        // Writing 0 makes the counterMap == 2880 test in update false on the next tick, which ends
        // that block's true state.
        GameState.counterMap.put(GameState.currentKey, new Integer(0));
        Achievements.advanceTimer(GameState.currentKey);
        break;
    }
  }

  /**
   * Sets the sprite's timing to 13950 * 64 (892800) plus the view's y; with viewY 1000 the value
   * is 893800. The sum is computed as a long and then cast to int.
   */
  private void setDuration(int type) {
    switch(type) {
      case 0:
        GameState.currentSprite = spriteWorld.getSprite(GameState.currentKey);
        Renderer.setTiming(GameState.currentSprite, (int)(13950 * 64L + Coords.viewY(spriteWorld)));
        break;
    }
  }

  /**
   * Walks the IntList stored in listMap for the current key, between open and close, calling
   * refreshHeader for each set entry. Unlike the group loops, it saves currentId first and puts it
   * back at the end, so update's member id is unchanged afterwards.
   */
  private void applyMarkers(int type) {
    switch(type) {
      case 0:
        int old = GameState.currentId;
        IntList list = (IntList)GameState.listMap.get(GameState.currentKey);
        list.open();
        for (int i = 0; i < list.size(); ++i) {
          // Entries that are not set are skipped without their value being read.
          if (list.isSet(i)) {
            int value = list.get(i);
            GameState.currentId = value;
            Achievements.refreshHeader(GameState.currentId);
          }
        }
        list.close();
        GameState.currentId = old;
        break;
    }
  }

  // Each block checks one condition per member of a group: handler 0 fires when it turns true,
  // handler 1 at most every 100 units while it stays true, handler 2 when it turns false.
  @Override
  public void update(long delta) {
    // elapsed is advanced once, before any block, so every block in this call measures against the
    // same total.
    this.elapsed = elapsed + delta;
    // Each block points the shared GameState.currentList at its group, and the loop reads size and
    // values through that field on every pass.
    GameState.currentList = SpriteWorld.groups[48];
    // An inactive group is skipped whole, so its members' stamps stay as they were, neither firing
    // nor being cleared.
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        // A slot holding -1 is empty, and an id found in SpriteWorld.lookup is passed over;
        // neither changes that member's stamp.
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          // currentKey is set equal to currentId, so handlers that read either one see the same
          // member.
          GameState.currentKey = GameState.currentId;
          // valueMap must hold an Integer for each group 48 member reached here, because the value
          // is cast and unboxed.
          if (GameState.states[8] == 0 && ((Integer)GameState.valueMap.get(GameState.currentKey)).intValue() == 45 * 64) {
            // No stamp means the condition was false at this member's last visit, so this is a
            // rising edge: the stamp records the current elapsed value and the handler gets 0.
            if (!lastHealTime.containsKey(GameState.currentId)) {
                lastHealTime.put(GameState.currentId, new Long(elapsed));
                clearAlert(0);
            } else {
                // Strictly more than 100 must have passed. With a stamp of 250, an elapsed of 350
                // gives exactly 100 and does nothing, while 351 restamps to 351 and passes 1.
                if (elapsed - ((Long)lastHealTime.get(GameState.currentId)).longValue() > 100) {
                  lastHealTime.put(GameState.currentId, new Long(elapsed));
                    clearAlert(1);
                }
            }
          } else {
            // Removing the stamp on the falling edge is what lets the next true reading count as a
            // rising edge again.
            if (lastHealTime.containsKey(GameState.currentId)) {
              lastHealTime.remove(GameState.currentId);
                clearAlert(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[48];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // An offset below zero selects this block and above zero selects the next one, so for a
          // given member at most one of the two is true, and an offset of exactly 0 leaves both
          // false.
          if (Coords.spriteOffset(spriteWorld, GameState.currentKey) < 0) {
            if (!lastDrainTime.containsKey(GameState.currentId)) {
                lastDrainTime.put(GameState.currentId, new Long(elapsed));
                applyOutputs(0);
            } else {
                if (elapsed - ((Long)lastDrainTime.get(GameState.currentId)).longValue() > 100) {
                  lastDrainTime.put(GameState.currentId, new Long(elapsed));
                    applyOutputs(1);
                }
            }
          } else {
            if (lastDrainTime.containsKey(GameState.currentId)) {
              lastDrainTime.remove(GameState.currentId);
                applyOutputs(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[48];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // Both parts are needed: states[2] must equal 2880 and the member's offset must be
          // strictly positive.
          if (GameState.states[2] == 45 * 64 && Coords.spriteOffset(spriteWorld, GameState.currentKey) > 0) {
            if (!lastWarmTime.containsKey(GameState.currentId)) {
                lastWarmTime.put(GameState.currentId, new Long(elapsed));
                applyInputs(0);
            } else {
                if (elapsed - ((Long)lastWarmTime.get(GameState.currentId)).longValue() > 100) {
                  lastWarmTime.put(GameState.currentId, new Long(elapsed));
                    applyInputs(1);
                }
            }
          } else {
            if (lastWarmTime.containsKey(GameState.currentId)) {
              lastWarmTime.remove(GameState.currentId);
                applyInputs(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[50];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // True when states[5] is 0 or either states[8] or states[1] equals 2880. The group 54
          // block below uses the same test with its own map, so the two groups track their edges
          // separately.
          if (GameState.states[5] == 0 || (GameState.states[8] == 45 * 64 || GameState.states[1] == 45 * 64)) {
            if (!lastPauseTime.containsKey(GameState.currentId)) {
                lastPauseTime.put(GameState.currentId, new Long(elapsed));
                refreshDisplay(0);
            } else {
                if (elapsed - ((Long)lastPauseTime.get(GameState.currentId)).longValue() > 100) {
                  lastPauseTime.put(GameState.currentId, new Long(elapsed));
                    refreshDisplay(1);
                }
            }
          } else {
            if (lastPauseTime.containsKey(GameState.currentId)) {
              lastPauseTime.remove(GameState.currentId);
                refreshDisplay(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[54];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          if (GameState.states[5] == 0 || (GameState.states[8] == 45 * 64 || GameState.states[1] == 45 * 64)) {
            if (!lastCoolTime.containsKey(GameState.currentId)) {
                lastCoolTime.put(GameState.currentId, new Long(elapsed));
                refreshCache(0);
            } else {
                if (elapsed - ((Long)lastCoolTime.get(GameState.currentId)).longValue() > 100) {
                 lastCoolTime.put(GameState.currentId, new Long(elapsed));
                  refreshCache(1);
                }
            }
          } else {
            if (lastCoolTime.containsKey(GameState.currentId)) {
              lastCoolTime.remove(GameState.currentId);
                refreshCache(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[58];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // Any non-zero states[1] counts as true; the group 22 and group 68 blocks below use the
          // same test with their own maps.
          if (GameState.states[1] != 0) {
            if (!lastSeenTime.containsKey(GameState.currentId)) {
              lastSeenTime.put(GameState.currentId, new Long(elapsed));
                markDone(0);
            } else {
                if (elapsed - ((Long)lastSeenTime.get(GameState.currentId)).longValue() > 100) {
                  lastSeenTime.put(GameState.currentId, new Long(elapsed));
                    markDone(1);
                }
            }
          } else {
            if (lastSeenTime.containsKey(GameState.currentId)) {
              lastSeenTime.remove(GameState.currentId);
                markDone(2);
            }
          }
        }
      }
    }
    // Group 22 is walked three times, once per block, each with its own map, so one member can be
    // on a rising edge in one block while held true in another.
    GameState.currentList = SpriteWorld.groups[22];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          if (GameState.states[5] == 45 * 64 && Coords.spriteOffset(spriteWorld, GameState.currentKey) > 0) {
            if (!lastStartTime.containsKey(GameState.currentId)) {
              lastStartTime.put(GameState.currentId, new Long(elapsed));
                setCooldown(0);
            } else {
                if (elapsed - ((Long)lastStartTime.get(GameState.currentId)).longValue() > 100) {
                  lastStartTime.put(GameState.currentId, new Long(elapsed));
                    setCooldown(1);
                }
            }
          } else {
            if (lastStartTime.containsKey(GameState.currentId)) {
              lastStartTime.remove(GameState.currentId);
                setCooldown(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[22];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // 31950 * 64 is 2044800; y must be strictly above that for relocate to spawn an object.
          if (Coords.spriteY(spriteWorld, GameState.currentKey) > 31950 * 64) {
            if (!lastFullTime.containsKey(GameState.currentId)) {
              lastFullTime.put(GameState.currentId, new Long(elapsed));
                relocate(0);
            } else {
                if (elapsed - ((Long)lastFullTime.get(GameState.currentId)).longValue() > 100) {
                  lastFullTime.put(GameState.currentId, new Long(elapsed));
                    relocate(1);
                }
            }
          } else {
            if (lastFullTime.containsKey(GameState.currentId)) {
              lastFullTime.remove(GameState.currentId);
                relocate(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[22];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          if (GameState.states[1] != 0) {
            if (!lastTickTime.containsKey(GameState.currentId)) {
              lastTickTime.put(GameState.currentId, new Long(elapsed));
                markDirty(0);
            } else {
                if (elapsed - ((Long)lastTickTime.get(GameState.currentId)).longValue() > 100) {
                lastTickTime.put(GameState.currentId, new Long(elapsed));
                  markDirty(1);
                }
            }
          } else {
            if (lastTickTime.containsKey(GameState.currentId)) {
              lastTickTime.remove(GameState.currentId);
                markDirty(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[68];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          if (GameState.states[1] != 0) {
            if (!lastTaskTime.containsKey(GameState.currentId)) {
              lastTaskTime.put(GameState.currentId, new Long(elapsed));
                rebuildDisplay(0);
            } else {
                if (elapsed - ((Long)lastTaskTime.get(GameState.currentId)).longValue() > 100) {
                  lastTaskTime.put(GameState.currentId, new Long(elapsed));
                    rebuildDisplay(1);
                }
            }
          } else {
            if (lastTaskTime.containsKey(GameState.currentId)) {
              lastTaskTime.remove(GameState.currentId);
                rebuildDisplay(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[82];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // -2250 * 64 is -144000, so any x from -143999 upward counts as true.
          if (Coords.spriteX(spriteWorld, GameState.currentKey) > -2250 * 64) {
            if (!lastSleepTime.containsKey(GameState.currentId)) {
              lastSleepTime.put(GameState.currentId, new Long(elapsed));
                setDefaultLevel(0);
            } else {
                if (elapsed - ((Long)lastSleepTime.get(GameState.currentId)).longValue() > 100) {
                  lastSleepTime.put(GameState.currentId, new Long(elapsed));
                    setDefaultLevel(1);
                }
            }
          } else {
            if (lastSleepTime.containsKey(GameState.currentId)) {
              lastSleepTime.remove(GameState.currentId);
                setDefaultLevel(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[85];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // True while the member's x is left of the screen width; for example, x 300 against a
          // width of 800 passes.
          if (Coords.spriteX(spriteWorld, GameState.currentKey) < Coords.screenWidth(MainScreen.instance)) {
            if (!lastBuildTime.containsKey(GameState.currentId)) {
              lastBuildTime.put(GameState.currentId, new Long(elapsed));
                playSound(0);
            } else {
                if (elapsed - ((Long)lastBuildTime.get(GameState.currentId)).longValue() > 100) {
                  lastBuildTime.put(GameState.currentId, new Long(elapsed));
                    playSound(1);
                }
            }
          } else {
            if (lastBuildTime.containsKey(GameState.currentId)) {
              lastBuildTime.remove(GameState.currentId);
                playSound(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[100];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // Needs counterMap equal to 2880 and a gap between the screen width and the member's
          // base value that exceeds its threshold; the subtraction is done in long. For width 800,
          // base 300 and threshold 400 the gap is 500, so the test passes.
          if (((Integer)GameState.counterMap.get(GameState.currentKey)).intValue() == 45 * 64 && (long)Coords.screenWidth(MainScreen.instance) - ((Integer)GameState.baseValues.get(GameState.currentKey)).intValue() > ((Integer)GameState.thresholds.get(GameState.currentKey)).intValue()) {
            if (!lastFarmTime.containsKey(GameState.currentId)) {
              lastFarmTime.put(GameState.currentId, new Long(elapsed));
                showAlert(0);
            } else {
                if (elapsed - ((Long)lastFarmTime.get(GameState.currentId)).longValue() > 100) {
                  lastFarmTime.put(GameState.currentId, new Long(elapsed));
                    showAlert(1);
                }
            }
          } else {
            if (lastFarmTime.containsKey(GameState.currentId)) {
              lastFarmTime.remove(GameState.currentId);
                showAlert(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[130];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // 16785 * 64 minus y differs from 2835 * 64 exactly when y is not 13950 * 64 (892800),
          // so the block is true for every y except that one value.
          if (16785L * 64 - Coords.spriteY(spriteWorld, GameState.currentKey) != 2835 * 64) {
            if (!lastFeedTime.containsKey(GameState.currentId)) {
              lastFeedTime.put(GameState.currentId, new Long(elapsed));
                setDuration(0);
            } else {
                if (elapsed - ((Long)lastFeedTime.get(GameState.currentId)).longValue() > 100) {
                  lastFeedTime.put(GameState.currentId, new Long(elapsed));
                    setDuration(1);
                }
            }
          } else {
            if (lastFeedTime.containsKey(GameState.currentId)) {
              lastFeedTime.remove(GameState.currentId);
                setDuration(2);
            }
          }
        }
      }
    }
    GameState.currentList = SpriteWorld.groups[172];
    if (GameState.currentList.active != 0) {
      for (int i = 0; i < GameState.currentList.size; ++i) {
        if (GameState.currentList.values[i] != -1 && !SpriteWorld.lookup.contains(GameState.currentList.values[i])) {
          GameState.currentId = GameState.currentList.values[i];
          GameState.currentKey = GameState.currentId;
          // Needs the member's statusMap entry equal to 2880 and its threshold equal to 0;
          // thresholds is the same map the group 100 block compares against.
          if (((Integer)GameState.statusMap.get(GameState.currentKey)).intValue() == 45 * 64 && ((Integer)GameState.thresholds.get(GameState.currentKey)).intValue() == 0) {
            if (!lastTrainTime.containsKey(GameState.currentId)) {
              lastTrainTime.put(GameState.currentId, new Long(elapsed));
                applyMarkers(0);
            } else {
                if (elapsed - ((Long)lastTrainTime.get(GameState.currentId)).longValue() > 100) {
                  lastTrainTime.put(GameState.currentId, new Long(elapsed));
                    applyMarkers(1);
                }
            }
          } else {
            if (lastTrainTime.containsKey(GameState.currentId)) {
              lastTrainTime.remove(GameState.currentId);
                applyMarkers(2);
            }
          }
        }
      }
    }
  }
}
