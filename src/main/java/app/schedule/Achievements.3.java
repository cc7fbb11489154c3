package app.schedule;

import app.schedule.core.CityUnit;
import app.schedule.core.Coords;
import app.schedule.core.GameState;
import app.schedule.core.IntList2;
import app.schedule.core.MathUtil;
import app.schedule.core.MathUtil2;
import app.schedule.core.Renderer;

/**
 * Static handlers for one scene object each. Every handler runs with GameState.self set to its
 * argument and puts back the caller's self, other and scope before returning. Amounts use 2880 per
 * whole unit, so 2880 is 1 and 5760 is 2.
 */
public final class Achievements {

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
        setPeriod(GameState.other);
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
  public static final void toggleIfMatches(int i, long l) {
    SpriteWorld world = Host.instance.world;
    int savedSelf = GameState.self;
    int savedOther = GameState.other;
    IntList2 savedScope = GameState.scope;
    GameState.self = i;
    if (((Integer) GameState.states.get(GameState.self)).intValue() == l) {
      Renderer.setActive(world, GameState.self, true);
    }

    GameState.self = savedSelf;
    GameState.other = savedOther;
    GameState.scope = savedScope;
  }

}
