package app.schedule;

import app.schedule.runtime.CityUnit;
import app.schedule.runtime.Coords;
import app.schedule.runtime.GameState;
import app.schedule.runtime.IntList;
import app.schedule.runtime.IntList2;
import app.schedule.runtime.Renderer;

/**
 * Static helpers that run one action with self as the current instance. Each one saves currentId,
 * targetId and activeList and puts them back before returning. Nested spawns also restore
 * currentId and otherId in reverse order of saving.
 */
public final class Achievements {
    private SpriteWorld world;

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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.cargo.get(GameState.otherId)).intValue()));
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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.spawnTally.get(GameState.otherId)).intValue()));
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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.shotTally.get(GameState.otherId)).intValue()));
        setupWithValue(GameState.currentId, (int) (long) ((Integer) GameState.inheritedValue.get(GameState.currentId)).intValue(), (int) x, (int) y);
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
        GameState.inheritedValue.put(GameState.currentId, new Integer((int) (long) ((Integer) GameState.inheritedValue.get(GameState.otherId)).intValue()));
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
}
