/*
 * Keeps a singleton world of CityUnit entries in a slot table, where a unit's index is its sprite
 * id. Slot 0 holds the scene and freed indexes are reused. addSprite places a unit in the sorted
 * base paint layer, the per-group id lists and the effect dirty list, and removeSprite undoes all
 * of that and clears per-id state kept by other classes. update drives each tick: it refreshes
 * lookup, ticks every slot, prunes expired effects, then calls applyAdds and applyRemoves on the
 * id lists. Scroll position and focus are shared static state; updateFocusView scrolls to keep the
 * focus sprite inside a window. paintScene draws the background, the base layer, then the overlay
 * layer.
 */
package app.schedule;

import app.schedule.engine.GameState;
import app.schedule.engine.IntList2;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Overlay;
import app.schedule.engine.Renderer;
import app.schedule.engine.Sprite;
import app.schedule.engine.TaskQueue;
import app.schedule.engine.Ticker;
import app.schedule.engine.TimeMap;
import app.scheduler.EventScheduler;
import platforms.Android.Display;
import platforms.Android.Graphics;
import platforms.common.PlatformStrings;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

public final class SpriteWorld implements Ticker
{
    /**
     * Reached only through getInstance; it builds empty containers and leaves slots holding the
     * single null entry that clear adds at index 0.
     */
    private SpriteWorld()
    {
        this.updating = false;
        this.cachedSpriteIndex = -1;
        this.cachedSprite = null;
        this.baseLayer = new Vector();
        this.overlayLayer = new Vector();
        this.dirtyIds = new IntList2();
        this.slots = new Vector();
        this.freeSlots = new IntList2(256);
        this.pendingRemovals = new IntList2(128);
        this.pendingUpdates = new IntList2(128);
        this.anchorX = 0;
        this.anchorY = 0;
        this.scene = null;
        // self is the source object handed to Renderer.dispatch in processUpdates.
        this.self = this;

        // Every one of the 179 group lists is created up front, so the group loops in
        // processUpdates can read groups[56], groups[57], groups[0] and groups[172] without null
        // checks.
        for (int groupIndex = 0; groupIndex < app.schedule.SpriteWorld.groups.length; ++groupIndex)
        {
            app.schedule.SpriteWorld.groups[groupIndex] = new IntList2(32);
        }

        app.schedule.SpriteWorld.lookup = new TimeMap();
        this.setTimer(new Timer());
        // slots is still empty here, so clear's removal loop does nothing; clear only releases a
        // scene and appends the null entry for slot 0.
        this.clear();
        app.schedule.SpriteWorld.groupCounts = new int[app.schedule.SpriteWorld.groups.length];
        // All three static names refer to one array, so a count raised through groupCounts is seen
        // through groupLocks and groupUseCounts as well.
        app.schedule.SpriteWorld.groupLocks = app.schedule.SpriteWorld.groupUseCounts = app.schedule.SpriteWorld.groupCounts;
    }

    /**
     * Creates the world on the first call; every later call returns that same object.
     */
    public static SpriteWorld getInstance()
    {
        if (app.schedule.SpriteWorld.instance == null)
        {
            app.schedule.SpriteWorld.instance = new SpriteWorld();
        }

        return app.schedule.SpriteWorld.instance;
    }

    private void setTimer(Timer timer)
    {
        this.timer = timer;
    }

    // Binary search keeps the layer ordered by sort key; equal keys go after the existing run.
    private void insertSorted(Vector vector, CityUnit unit)
    {
        // An empty layer, or a key of Integer.MAX_VALUE, skips the search and appends.
        if (vector.size() != 0 && unit.sprite.getSortKey() != 2147483647)
        {
            int right = vector.size();
            int sortKey = unit.sprite.getSortKey();

            // A key below the first key goes to the front; a key equal to or above the last key
            // takes the append branch at the end.
            if (sortKey < ((CityUnit)vector.elementAt(0)).sprite.getSortKey())
            {
                vector.insertElementAt(unit, 0);
            }
            else
            {
                if (sortKey < ((CityUnit)vector.elementAt(vector.size() - 1)).sprite.getSortKey())
                {
                    // Example with layer keys [1,3,3,5] and new key 3: the first probe is index 2
                    // (key 3), index 3 holds 5, so the loop breaks and the unit is inserted at 3,
                    // giving [1,3,3,3,5]. With new key 2 the probes go 2, 1, 0 and the unit is
                    // inserted at 1.
                    int i = 0;
                    int midKey = 0;
                    int insertIndex = 0;

                    while (i < right)
                    {
                        insertIndex = (i + right) / 2;
                        midKey = ((CityUnit)vector.elementAt(insertIndex)).sprite.getSortKey();

                        if (sortKey < midKey)
                        {
                            right = insertIndex;
                        }
                        else
                        {
                            if (sortKey <= midKey)
                            {
                                // insertIndex+1 stays in range because this branch runs only when
                                // the last key is greater than sortKey, so a probe with an equal
                                // key is never the last element.
                                if (sortKey == ((CityUnit)vector.elementAt(insertIndex + 1)).sprite.getSortKey())
                                {
                                    i = insertIndex + 1;
                                    continue;
                                }

                                break;
                            }

                            i = insertIndex + 1;
                        }
                    }

                    // midKey is the last probed key: the unit goes before that probe when its key
                    // is smaller, otherwise after it.
                    vector.insertElementAt(unit, sortKey < midKey ? insertIndex : insertIndex + 1);
                }
                else
                {
                    vector.addElement(unit);
                }
            }
        }
        else
        {
            vector.addElement(unit);
        }
    }

    /**
     * Paints in vector order, so units later in the layer (larger sort keys) are drawn over
     * earlier ones.
     */
    private static final void paintLayer(Graphics graphics, Vector layer)
    {
        for (Enumeration units = layer.elements(); units.hasMoreElements(); ((CityUnit)units.nextElement()).sprite.paint(graphics)) {}
    }

    /**
     * Stores the coordinate and bumps changeCount only when the value changes; the optional
     * refresh repaints at once. The method returns false on every path.
     */
    private boolean setScrollX(int scrollXIn, boolean refresh)
    {
        if (app.schedule.SpriteWorld.scrollX != scrollXIn)
        {
            app.schedule.SpriteWorld.scrollX = scrollXIn;
            ++app.schedule.SpriteWorld.changeCount;

            if (refresh)
            {
                this.refreshViews();
            }
        }

        return false;
    }

    private boolean setScrollY(int scrollYIn, boolean refresh)
    {
        if (app.schedule.SpriteWorld.scrollY != scrollYIn)
        {
            app.schedule.SpriteWorld.scrollY = scrollYIn;
            ++app.schedule.SpriteWorld.changeCount;

            if (refresh)
            {
                this.refreshViews();
            }
        }

        return false;
    }

    public static int getViewX()
    {
        int viewX;

        if (app.schedule.SpriteWorld.focus == null)
        {
            viewX = app.schedule.SpriteWorld.scrollX;
        }
        else
        {
            // screen is only read for the scene-size cap below.
            MainScreen screen = MainScreen.instance;
            Sprite sprite = app.schedule.SpriteWorld.focus.sprite;
            int left = sprite.getX();
            int right = sprite.getX() + sprite.getWidth();
            int innerLeft = app.schedule.SpriteWorld.offsetX + app.schedule.SpriteWorld.scrollX;
            int innerRight = app.schedule.SpriteWorld.extentX + app.schedule.SpriteWorld.scrollX + app.schedule.SpriteWorld.offsetX;
            viewX = app.schedule.SpriteWorld.scrollX;

            // Moves the view just far enough to bring the focus sprite inside the window
            // [scrollX+offsetX, scrollX+offsetX+extentX]. Example: offsetX 10, extentX 100,
            // scrollX 0, sprite x 150 width 20: right edge 170 exceeds 110, so viewX = 170-10-100
            // = 60. The left test is checked first, so a sprite wider than the window is aligned
            // by its left edge.
            if (left < innerLeft)
            {
                viewX = left - app.schedule.SpriteWorld.offsetX;
            }
            else if (right > innerRight)
            {
                viewX = right - app.schedule.SpriteWorld.offsetX - app.schedule.SpriteWorld.extentX;
            }

            // With clampScroll off, viewX is capped at sceneWidth minus 2304000 and then floored
            // at 0. The floor comes last.
            if (!app.schedule.SpriteWorld.clampScroll && screen.sceneWidth >= 2304000)
            {
                if (viewX + 2304000 > screen.sceneWidth)
                {
                    viewX = screen.sceneWidth - 2304000;
                }

                if (viewX < 0)
                {
                    viewX = 0;
                }
            }
        }

        return viewX;
    }

    public static int getViewY()
    {
        int viewY;

        if (app.schedule.SpriteWorld.focus == null)
        {
            viewY = app.schedule.SpriteWorld.scrollY;
        }
        else
        {
            MainScreen screen = MainScreen.instance;
            Sprite sprite = app.schedule.SpriteWorld.focus.sprite;
            int top = sprite.getY();
            int bottom = sprite.getY() + sprite.getHeight();
            int innerTop = app.schedule.SpriteWorld.offsetY + app.schedule.SpriteWorld.scrollY;
            int innerBottom = app.schedule.SpriteWorld.extentY + app.schedule.SpriteWorld.scrollY + app.schedule.SpriteWorld.offsetY;
            viewY = app.schedule.SpriteWorld.scrollY;

            // Same rule as getViewX on the vertical axis: the window is [scrollY+offsetY,
            // scrollY+offsetY+extentY], and the top test has priority.
            if (top < innerTop)
            {
                viewY = top - app.schedule.SpriteWorld.offsetY;
            }
            else if (bottom > innerBottom)
            {
                viewY = bottom - app.schedule.SpriteWorld.offsetY - app.schedule.SpriteWorld.extentY;
            }

            // Same capping as in getViewX, against sceneHeight minus 1382400.
            if (!app.schedule.SpriteWorld.clampScroll && screen.sceneHeight >= 1382400)
            {
                if (viewY + 1382400 > screen.sceneHeight)
                {
                    viewY = screen.sceneHeight - 1382400;
                }

                if (viewY < 0)
                {
                    viewY = 0;
                }
            }
        }

        return viewY;
    }

    /**
     * Invalidates the scene, and only while a focus is set, also every other CityUnit sprite in
     * the slots; the focus sprite is invalidated separately by updateFocusView.
     */
    private void refreshViews()
    {
        int slotCount = this.slots.size();

        if (this.scene != null)
        {
            this.scene.invalidate(0, 0);
        }

        for (int i = 0; i < slotCount; ++i)
        {
            Ticker entry = (Ticker)this.slots.elementAt(i);

            // The instanceof test skips slot 0 when it holds a scene that is not a CityUnit.
            if (entry != null && entry != app.schedule.SpriteWorld.focus && app.schedule.SpriteWorld.focus != null && entry instanceof CityUnit)
            {
                CityUnit unit = (CityUnit)entry;

                if (unit.sprite != null)
                {
                    unit.sprite.invalidate(0, 0);
                }
            }
        }
    }

    /**
     * dirtyIds holds the indexes whose effects pruneExpired advances each tick.
     */
    private void addDirty(int spriteIndex)
    {
        this.dirtyIds.push(spriteIndex);
    }

    /**
     * Returns the slot index that becomes the unit's id for getSprite, groups, lookup and removal.
     */
    public int addSprite(CityUnit unit)
    {
        int spriteIndex = 0;

        // A new index lies past the old slots.size(), and getSprite never caches such an index, so
        // no cache reset is needed on this path.
        if (this.freeSlots.count == 0)
        {
            this.slots.addElement(unit);
            spriteIndex = this.slots.size() - 1;
        }
        else
        {
            // The reused index is taken from data[top-1] of freeSlots, which removeSprite fills.
            spriteIndex = this.freeSlots.data[this.freeSlots.top - 1];
            this.freeSlots.removeAt(this.freeSlots.top - 1);
            this.slots.setElementAt(unit, spriteIndex);
            // The reused index may still be the cached one from before its removal, so the cache
            // is dropped to make getSprite read the new unit.
            this.cachedSprite = null;
            this.cachedSpriteIndex = -1;
        }

        if (unit.sprite != null)
        {
            this.insertSorted(this.baseLayer, unit);

            // The same threshold setEffect uses: more than one effect entry means the unit must be
            // advanced every tick.
            if (unit.sprite.effects != null && unit.sprite.effects.size() > 1)
            {
                this.addDirty(spriteIndex);
            }
        }

        // groupFlags bit 2 keeps an id list in groups, and bit 1 registers the unit with
        // GroupIndex; a unit can belong to several groups.
        for (int i = unit.groupIds.length - 1; i >= 0; --i)
        {
            short groupId = unit.groupIds[i];

            if ((app.schedule.SpriteWorld.groupFlags[groupId] & 2) != 0)
            {
                if (app.schedule.SpriteWorld.groups[groupId] == null)
                {
                    app.schedule.SpriteWorld.groups[groupId] = new IntList2(32);
                }

                // A group that is being iterated is copied before it is changed.
                if (app.schedule.SpriteWorld.groupCounts[groupId] > 0)
                {
                    // The walker in processUpdates holds the old list in a local variable, so it
                    // finishes on that copy while later additions land in the clone; the count
                    // resets because nothing is walking the new list yet.
                    app.schedule.SpriteWorld.groups[groupId] = app.schedule.SpriteWorld.groups[groupId].clone();
                    app.schedule.SpriteWorld.groupCounts[groupId] = 0;
                }

                app.schedule.SpriteWorld.groups[groupId].push(spriteIndex);
            }

            if ((app.schedule.SpriteWorld.groupFlags[groupId] & 1) != 0)
            {
                GroupIndex.add(groupId, spriteIndex, unit);
            }
        }

        // Each index maps to the one shared lock object; an index already present after reuse
        // keeps its entry.
        if (!app.schedule.SpriteWorld.lookup.containsKey(spriteIndex))
        {
            app.schedule.SpriteWorld.lookup.put(spriteIndex, app.schedule.SpriteWorld.lock);
        }

        return spriteIndex;
    }

    /**
     * A value of Integer.MAX_VALUE in the first position means clear everything: once it is
     * queued, later ids are ignored, and flushRemovals calls clear. Other ids are queued once;
     * duplicates are dropped.
     */
    public void queueRemoval(int spriteIndex)
    {
        if (this.pendingRemovals.count == 0 || this.pendingRemovals.data[0] != Integer.MAX_VALUE && !this.pendingRemovals.contains(spriteIndex))
        {
            this.pendingRemovals.push(spriteIndex);
        }
    }

    @Override
    public void update(long timeMs)
    {
        // Order matters: every slot is ticked first, then effect expiry is checked on the dirty
        // list, and only after both scans do the id lists get applyAdds and applyRemoves, so edits
        // made during the scans are applied after the scans end.
        app.schedule.SpriteWorld.lookup.refresh();
        this.updateSprites(timeMs);
        this.pruneExpired(timeMs);
        this.freeSlots.applyAdds();
        this.freeSlots.applyRemoves();
        this.dirtyIds.applyAdds();
        this.dirtyIds.applyRemoves();
        int groupCount = app.schedule.SpriteWorld.groups.length;

        for (int i = 0; i < groupCount; ++i)
        {
            if (app.schedule.SpriteWorld.groups[i] != null)
            {
                app.schedule.SpriteWorld.groups[i].applyAdds();
                app.schedule.SpriteWorld.groups[i].applyRemoves();
            }
        }
    }

    /**
     * Releases the previous scene and stores the new one in slot 0, where updateSprites ticks it
     * along with the units. clear must have run first so slot 0 exists.
     */
    public void setScene(TaskQueue scene)
    {
        if (this.scene != null)
        {
            this.scene.release();
        }

        this.scene = scene;
        this.slots.setElementAt(this.scene, 0);
    }

    /**
     * Only timed effect sets are tracked. The unit counts as active before the change when it has
     * more than one entry or is persistent; after a removal it is active only with more than one
     * entry, and persistence is not checked. Example: a non-persistent set of size 2 losing one
     * entry goes from active to inactive and leaves dirtyIds; a non-persistent set of size 1
     * gaining one joins it.
     */
    public void setEffect(CityUnit unit, int effectId, boolean adding, boolean report)
    {
        if (unit.sprite.effects.isTimed())
        {
            boolean wasActive = false;
            boolean isActive = true;

            if (unit.sprite.effects.size() <= 1 && !unit.sprite.effects.persistent)
            {
                wasActive = false;
            }
            else
            {
                wasActive = true;
            }

            if (adding)
            {
                unit.sprite.effects.add(effectId, report);
            }
            else
            {
                unit.sprite.effects.remove(effectId);

                if (unit.sprite.effects.size() <= 1)
                {
                    isActive = false;
                }
                else
                {
                    isActive = true;
                }
            }

            if (wasActive && !isActive)
            {
                // indexOfSprite is a linear search over all slots.
                this.dirtyIds.removeValue(this.indexOfSprite(unit));
            }
            else if (!wasActive && isActive)
            {
                this.addDirty(this.indexOfSprite(unit));
            }
        }
    }

    /**
     * Removing from both layers first leaves the unit in exactly one layer, and reinserting
     * re-sorts it if its sort key has changed.
     */
    public void moveToLayer(CityUnit unit, boolean toOverlay)
    {
        if (toOverlay)
        {
            this.baseLayer.removeElement(unit);
            this.overlayLayer.removeElement(unit);
            this.insertSorted(this.overlayLayer, unit);
        }
        else
        {
            this.overlayLayer.removeElement(unit);
            this.baseLayer.removeElement(unit);
            this.insertSorted(this.baseLayer, unit);
        }
    }

    public void setFocus(CityUnit focusSprite, boolean clampScroll)
    {
        app.schedule.SpriteWorld.focus = focusSprite;
        app.schedule.SpriteWorld.clampScroll = clampScroll;
        // Integer.MAX_VALUE makes the next updateFocusView see the focus sprite as moved and
        // recompute the view, even if the sprite has not moved.
        this.lastFocusX = Integer.MAX_VALUE;
        this.lastFocusY = Integer.MAX_VALUE;
    }

    public boolean isOfType(int spriteIndex, int type)
    {
        // An index past slots.size() makes Vector.elementAt throw; an empty slot returns false.
        CityUnit unit = (CityUnit)this.slots.elementAt(spriteIndex);
        return unit != null ? unit.type == type : false;
    }

    /**
     * Slot 0 is the scene and is released separately; every occupied slot from 1 up goes through
     * removeSprite, so groups, focus and other per-id state are cleared too. The free indexes that
     * removeSprite pushes are then discarded, because slots is rebuilt with only the null slot 0.
     * pendingUpdates and the static scroll values are left as they are.
     */
    public void clear()
    {
        if (this.scene != null)
        {
            this.scene.release();
            this.scene = null;
        }

        for (int slotIndex = 1; slotIndex < this.slots.size(); ++slotIndex)
        {
            if (this.slots.elementAt(slotIndex) != null)
            {
                this.removeSprite(slotIndex);
            }
        }

        this.slots.removeAllElements();
        this.freeSlots.clear();
        this.dirtyIds.clear();
        this.pendingRemovals.clear();
        this.slots.addElement((Object)null);
        this.cachedSprite = null;
        this.cachedSpriteIndex = -1;
    }

    /**
     * Keeps each index at most once until processUpdates or clearPendingUpdates empties the list.
     */
    public void addPendingUpdate(int spriteIndex)
    {
        if (!this.pendingUpdates.contains(spriteIndex))
        {
            this.pendingUpdates.push(spriteIndex);
        }
    }

    public void setScrollPosition(int scrollX, int scrollY)
    {
        // setScrollX returns false, so the || always goes on to call setScrollY; both coordinates
        // are stored before the single refresh below.
        if (this.setScrollX(scrollX, false) || this.setScrollY(scrollY, false))
        {
            ;
        }

        this.refreshViews();
    }

    public void pruneExpired(long elapsed)
    {
        // The bound is read once, so entries pushed during the walk are not visited until the next
        // tick; entries equal to -1 are skipped.
        int dirtyCount = this.dirtyIds.top;

        for (int i = 0; i < dirtyCount; ++i)
        {
            if (this.dirtyIds.data[i] != -1)
            {
                CityUnit unit = this.getSprite(this.dirtyIds.data[i]);

                // When the unit's effects report false from update, the index leaves the dirty
                // list; an index with an empty slot stays on it.
                if (unit != null && !unit.sprite.effects.update(elapsed))
                {
                    this.dirtyIds.removeValue(this.dirtyIds.data[i]);
                }
            }
        }
    }

    public void paint(Graphics graphics, int color)
    {
        // Resets the clip to the full screen before drawing, so earlier clipping does not cut off
        // the scene.
        graphics.setClip(0, 0, Constants.screenWidth, Constants.screenHeight);
        this.paintScene(graphics, color);
    }

    public void paintScene(Graphics graphics, int color)
    {
        // The screen is filled with the given color when there is no scene or the scene asks for
        // clearing; otherwise the background paint covers it.
        if (this.scene == null || this.scene.needsClear())
        {
            graphics.setColor(color);
            graphics.fillRect(0, 0, Constants.screenWidth, Constants.screenHeight);
        }

        if (this.scene != null)
        {
            this.scene.getBackground().paint(graphics);
        }

        paintLayer(graphics, this.baseLayer);
        paintLayer(graphics, this.overlayLayer);
        // Called after both layers are drawn, so the overlay layer ends up on top of the base
        // layer.
        Display.screen.flush();
    }

    /**
     * Uses Vector.indexOf, so it returns -1 when the unit is in no slot.
     */
    public int indexOfSprite(CityUnit spriteEntity)
    {
        return this.slots.indexOf(spriteEntity);
    }

    public void flushRemovals()
    {
        if (this.pendingRemovals.count > 0)
        {
            // The Integer.MAX_VALUE marker from queueRemoval turns the batch into a full clear;
            // otherwise each queued index that is not -1 is removed.
            if (this.pendingRemovals.data[0] != Integer.MAX_VALUE)
            {
                for (int i = 0; i < this.pendingRemovals.top; ++i)
                {
                    if (this.pendingRemovals.data[i] != -1)
                    {
                        this.removeSprite(this.pendingRemovals.data[i]);
                    }
                }
            }
            else
            {
                this.clear();
            }
        }

        this.pendingRemovals.clear();
        // removeSprite reads through getSprite and then empties the slot, so the cache is dropped
        // here to stop later lookups returning a removed unit.
        this.cachedSprite = null;
        this.cachedSpriteIndex = -1;
    }

    public void removeSprite(int spriteIndex)
    {
        // The index must be occupied, since the unit is read right away.
        CityUnit unit = this.getSprite(spriteIndex);

        // Releases the effects, sprite, overlay and unit through PlatformStrings with a different
        // kind argument for each; the unit's fields are still read further down.
        if (unit.sprite != null)
        {
            if (unit.sprite.effects != null)
            {
                PlatformStrings.release(unit.sprite.effects, 1);
            }

            PlatformStrings.release(unit.sprite, 0);
        }

        if (unit.overlay != null)
        {
            PlatformStrings.release(unit.overlay, 3);
        }

        PlatformStrings.release(unit, 2);
        this.overlayLayer.removeElement(unit);
        this.baseLayer.removeElement(unit);

        if (unit == null)
        {
            throw new IllegalArgumentException("element does not exist in sprite vector");
        }
        else
        {
            if (unit.sprite != null && unit.sprite.effects != null)
            {
                this.dirtyIds.removeValue(spriteIndex);
            }

            if (app.schedule.SpriteWorld.focus == unit)
            {
                this.setFocus((CityUnit)null, false);
            }

            // The slot becomes null and its index becomes free for addSprite to reuse; scheduled
            // events for that id are cancelled so none fire for a later occupant.
            this.slots.setElementAt((Object)null, spriteIndex);
            this.freeSlots.push(spriteIndex);
            EventScheduler.getInstance().cancelForId(spriteIndex);
            short[] groupIds = unit.groupIds;
            boolean removedKeys = false;
            boolean untracked = false;

            if (groupIds != null)
            {
                // Per group, the flag bits decide the cleanup: bit 2 removes the id from the group
                // list (a missing list throws), bit 1 removes it from GroupIndex, bit 16 drops
                // Simulator keys, and bit 32 clears TickHandler timestamps.
                for (int i = groupIds.length - 1; i >= 0; --i)
                {
                    short groupId = groupIds[i];

                    if ((app.schedule.SpriteWorld.groupFlags[groupId] & 2) != 0)
                    {
                        if (app.schedule.SpriteWorld.groups[groupIds[i]] == null)
                        {
                            throw new RuntimeException("Group " + (int)groupIds[i] + " doesn\'t exist although it should!");
                        }

                        // Same copy rule as in addSprite: a list that is being walked is cloned
                        // before the id is removed.
                        if (app.schedule.SpriteWorld.groupCounts[groupId] > 0)
                        {
                            app.schedule.SpriteWorld.groups[groupId] = app.schedule.SpriteWorld.groups[groupId].clone();
                            app.schedule.SpriteWorld.groupCounts[groupId] = 0;
                        }

                        app.schedule.SpriteWorld.groups[groupIds[i]].removeValue(spriteIndex);
                    }

                    if ((app.schedule.SpriteWorld.groupFlags[groupId] & 1) != 0)
                    {
                        GroupIndex.remove(groupId, spriteIndex, unit);
                    }

                    // removeKeysFor runs at most once per removal, however many groups carry bit
                    // 16.
                    if (!removedKeys && (app.schedule.SpriteWorld.groupFlags[groupId] & 16) != 0)
                    {
                        Simulator.getInstance().removeKeysFor(spriteIndex);
                        removedKeys = true;
                    }

                    // Tracker.untrack runs once, on the first group visited, whenever groupIds is
                    // non-empty.
                    if (!untracked)
                    {
                        if ((app.schedule.SpriteWorld.groupFlags[groupId] & 64) == 0)
                        {
                        }

                        Tracker.getInstance().untrack(spriteIndex);
                        untracked = true;
                    }

                    // The TickHandler timestamp maps are keyed by sprite index; group 48 clears
                    // three maps, group 22 clears three, and each other listed group clears one.
                    if ((app.schedule.SpriteWorld.groupFlags[groupId] & 32) != 0)
                    {
                        if (groupId == 48)
                        {
                            TickHandler.lastHealTime.remove(spriteIndex);
                        }

                        if (groupId == 48)
                        {
                            TickHandler.lastDrainTime.remove(spriteIndex);
                        }

                        if (groupId == 48)
                        {
                            TickHandler.lastWarmTime.remove(spriteIndex);
                        }

                        if (groupId == 50)
                        {
                            TickHandler.lastPauseTime.remove(spriteIndex);
                        }

                        if (groupId == 54)
                        {
                            TickHandler.lastCoolTime.remove(spriteIndex);
                        }

                        if (groupId == 58)
                        {
                            TickHandler.lastSeenTime.remove(spriteIndex);
                        }

                        if (groupId == 22)
                        {
                            TickHandler.lastStartTime.remove(spriteIndex);
                        }

                        if (groupId == 22)
                        {
                            TickHandler.lastFullTime.remove(spriteIndex);
                        }

                        if (groupId == 22)
                        {
                            TickHandler.lastTickTime.remove(spriteIndex);
                        }

                        if (groupId == 68)
                        {
                            TickHandler.lastTaskTime.remove(spriteIndex);
                        }

                        if (groupId == 82)
                        {
                            TickHandler.lastSleepTime.remove(spriteIndex);
                        }

                        if (groupId == 85)
                        {
                            TickHandler.lastBuildTime.remove(spriteIndex);
                        }

                        if (groupId == 100)
                        {
                            TickHandler.lastFarmTime.remove(spriteIndex);
                        }

                        if (groupId == 130)
                        {
                            TickHandler.lastFeedTime.remove(spriteIndex);
                        }

                        if (groupId == 172)
                        {
                            TickHandler.lastTrainTime.remove(spriteIndex);
                        }
                    }
                }
            }

            // The sprite is disposed last, after the unit has left every structure.
            if (unit.sprite != null)
            {
                unit.sprite.dispose();
            }
        }
    }

    public void updateSprites(long elapsed)
    {
        // The count is read once, so units added during ticking are first ticked on the next pass;
        // slot 0 (the scene) is ticked first.
        int slotCount = this.slots.size();

        for (int i = 0; i < slotCount; ++i)
        {
            Ticker entity = (Ticker)this.slots.elementAt(i);

            if (entity != null)
            {
                entity.update(elapsed);
            }
        }
    }

    public CityUnit getSprite(int spriteIndex)
    {
        // One-entry cache keyed by index. With the initial index of -1, getSprite(-1) returns
        // null. clear, flushRemovals and addSprite reset the cache after changing slots. An index
        // at or beyond slots.size() returns null and leaves the cache alone.
        if (spriteIndex == this.cachedSpriteIndex)
        {
            return this.cachedSprite;
        }
        else if (this.slots.size() <= spriteIndex)
        {
            return null;
        }
        else
        {
            this.cachedSpriteIndex = spriteIndex;
            this.cachedSprite = (CityUnit)this.slots.elementAt(spriteIndex);
            return this.cachedSprite;
        }
    }

    public void processUpdates()
    {
        // updating reads true only while this method runs.
        this.updating = true;
        int count = this.pendingUpdates.top;

        int i;

        // The first pass marks every pending unit dirty before any group handler runs, so handlers
        // see the whole batch as dirty.
        for (i = 0; i < count; ++i)
        {
            int id = this.pendingUpdates.data[i];

            if (id != -1)
            {
                CityUnit unit = this.getSprite(id);
                unit.dirty = true;
            }
        }

        // GameState.currentId is saved and restored around the pass; currentUnit and targetId keep
        // whatever the last handler set.
        int savedId = GameState.currentId;

        // top is read on every iteration, so entries that raise it during this pass are handled in
        // the same call.
        for (i = 0; i < this.pendingUpdates.top; ++i)
        {
            if (this.pendingUpdates.data[i] != -1)
            {
                int id = this.pendingUpdates.data[i];
                CityUnit unit = this.getSprite(id);
                unit.dirty = true;

                for (int j = unit.groupIds.length - 1; j >= 0; --j)
                {
                    // Set inside the loop so each group handler starts from this unit, even if an
                    // earlier handler changed GameState.
                    GameState.currentId = id;
                    GameState.currentUnit = unit;

                    switch (unit.groupIds[j])
                    {
                        case 52:
                            Simulator.processGroupD();
                    }
                }

                for (int j = unit.groupIds.length - 1; j >= 0; --j)
                {
                    GameState.currentUnit = unit;
                    GameState.currentId = id;
                    short groupId = unit.groupIds[j];

                    // Only groups with flag bit 8 run a handler here; 22 dispatches to the members
                    // of groups 56 and 57, 78 to group 0 and a screen change, and 172 to its own
                    // members.
                    if ((app.schedule.SpriteWorld.groupFlags[groupId] & 8) != 0)
                    {
                        switch (groupId)
                        {
                            case 22:
                            {
                                IntList2 group = app.schedule.SpriteWorld.groups[56];
                                // Raising the count while walking makes addSprite and removeSprite
                                // clone the list instead of changing it. The floor is needed
                                // because a clone resets the count: a count of 1, reset to 0 by a
                                // clone during dispatch, would drop to -1 here and is set back to
                                // 0.
                                ++app.schedule.SpriteWorld.groupCounts[56];

                                for (int m = 0; m < group.top; ++m)
                                {
                                    if (group.data[m] != -1)
                                    {
                                        GameState.targetId = group.data[m];
                                        Renderer.dispatch(this.self, GameState.targetId, true);
                                    }
                                }

                                --app.schedule.SpriteWorld.groupCounts[56];

                                if (app.schedule.SpriteWorld.groupCounts[56] < 0)
                                {
                                    app.schedule.SpriteWorld.groupCounts[56] = 0;
                                }

                                IntList2 otherGroup = app.schedule.SpriteWorld.groups[57];
                                ++app.schedule.SpriteWorld.groupCounts[57];

                                for (int m = 0; m < otherGroup.top; ++m)
                                {
                                    if (otherGroup.data[m] != -1)
                                    {
                                        GameState.targetId = otherGroup.data[m];
                                        Renderer.dispatch(this.self, GameState.targetId, true);
                                    }
                                }

                                --app.schedule.SpriteWorld.groupCounts[57];

                                if (app.schedule.SpriteWorld.groupCounts[57] < 0)
                                {
                                    app.schedule.SpriteWorld.groupCounts[57] = 0;
                                }

                                continue;
                            }
                            case 78:
                                // When switch 17 is zero, group 0 is dispatched and the screen
                                // moves to currentScreen+1; otherwise the current screen is set
                                // again.
                                if (GameState.switches[17] == 0)
                                {
                                    IntList2 group = app.schedule.SpriteWorld.groups[0];
                                    ++app.schedule.SpriteWorld.groupCounts[0];

                                    for (int m = 0; m < group.top; ++m)
                                    {
                                        if (group.data[m] != -1)
                                        {
                                            GameState.targetId = group.data[m];
                                            Renderer.dispatch(this.self, GameState.targetId, true);
                                        }
                                    }

                                    --app.schedule.SpriteWorld.groupCounts[0];

                                    if (app.schedule.SpriteWorld.groupCounts[0] < 0)
                                    {
                                        app.schedule.SpriteWorld.groupCounts[0] = 0;
                                    }

                                    MainScreen.instance.setScreen(MainScreen.instance.currentScreen + 1, false, false);
                                }
                                else
                                {
                                    MainScreen.instance.setScreen(MainScreen.instance.currentScreen, false, false);
                                }

                                continue;
                            case 172:
                            {
                                IntList2 group = app.schedule.SpriteWorld.groups[172];
                                ++app.schedule.SpriteWorld.groupCounts[172];

                                for (int m = 0; m < group.top; ++m)
                                {
                                    if (group.data[m] != -1)
                                    {
                                        GameState.targetId = group.data[m];
                                        // The time comes from the timestamp of the pending unit
                                        // (currentId), not of the group member. Example: timestamp
                                        // 1000 gives 1000+2880 = 3880. A missing timestamp entry
                                        // would fail at the Integer cast or unboxing.
                                        Achievements.refreshFlaggedSprites(GameState.targetId, (int)(((Integer)GameState.timestamps.get(GameState.currentId)).intValue() + 2880L));
                                    }
                                }

                                --app.schedule.SpriteWorld.groupCounts[172];

                                if (app.schedule.SpriteWorld.groupCounts[172] < 0)
                                {
                                    app.schedule.SpriteWorld.groupCounts[172] = 0;
                                }

                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                }
            }
        }

        GameState.currentId = savedId;
        // The list is emptied after the pass, so ids added during it are not kept for a later
        // call.
        this.pendingUpdates.clear();
        this.updating = false;
    }

    public void clearPendingUpdates()
    {
        this.pendingUpdates.clear();
    }

    /**
     * Unlike setScrollPosition, this refreshes views right away for a single axis.
     */
    public void scrollToX(int scrollX)
    {
        this.setScrollX(scrollX, true);
    }

    public void scrollToY(int scrollY)
    {
        this.setScrollY(scrollY, true);
    }

    public void setAnchorX(int anchorX)
    {
        this.anchorX = anchorX;
    }

    public void setAnchorY(int anchorY)
    {
        this.anchorY = anchorY;
    }

    /**
     * Recomputes the view only when the focus sprite has moved since the last call, scrolls only
     * if the result differs from the current scroll, and always invalidates the focus sprite after
     * a move. With no focus the anchors are reset to 0.
     */
    public void updateFocusView()
    {
        if (app.schedule.SpriteWorld.focus != null)
        {
            if (this.lastFocusX != app.schedule.SpriteWorld.focus.sprite.getX() || this.lastFocusY != app.schedule.SpriteWorld.focus.sprite.getY())
            {
                this.lastFocusX = app.schedule.SpriteWorld.focus.sprite.getX();
                this.lastFocusY = app.schedule.SpriteWorld.focus.sprite.getY();
                int viewX = getViewX();
                int viewY = getViewY();

                if (app.schedule.SpriteWorld.scrollX != viewX || app.schedule.SpriteWorld.scrollY != viewY)
                {
                    this.setScrollPosition(viewX, viewY);
                }

                app.schedule.SpriteWorld.focus.sprite.invalidate(0, 0);
            }
        }
        else
        {
            this.setAnchorX(0);
            this.setAnchorY(0);
        }
    }

    /**
     * Needs an occupied index: getSprite gives null for an empty or out-of-range slot, and the
     * field read would then throw NullPointerException.
     */
    public final Overlay getSpriteBody(int spriteIndex)
    {
        return this.getSprite(spriteIndex).overlay;
    }

    /**
     * Refers to this same object; processUpdates passes it to Renderer.dispatch.
     */
    private SpriteWorld self;
    public boolean updating;
    /**
     * Together with cachedSprite this forms getSprite's one-entry cache; -1 means nothing is
     * cached.
     */
    private int cachedSpriteIndex;
    private CityUnit cachedSprite;
    public Vector baseLayer;
    public Vector overlayLayer;
    /**
     * Slot indexes of units whose effects are advanced each tick; a value of -1 is skipped by the
     * scans.
     */
    private IntList2 dirtyIds;
    /**
     * Indexed by sprite id: slot 0 holds the scene, and a null entry is a free index also listed
     * in freeSlots.
     */
    private Vector slots;
    private IntList2 freeSlots;
    /**
     * Ids waiting for flushRemovals; an Integer.MAX_VALUE in the first position means clear
     * everything.
     */
    private IntList2 pendingRemovals;
    private IntList2 pendingUpdates;
    private int anchorX;
    private int anchorY;
    private TaskQueue scene;
    private Timer timer;
    public static int[] groupCounts;
    // the handlers' other names for groupCounts (the same array)
    public static int[] groupLocks, groupUseCounts;
    /**
     * One id list per group id; groupIds values are used directly as indexes, so they must be
     * below 179.
     */
    public static IntList2[] groups = new IntList2[179];
    /**
     * Per-group flag bits read by addSprite, removeSprite and processUpdates (1, 2, 8, 16 and 32
     * are tested).
     */
    static final int[] groupFlags = GameState.tables[22];
    public static TimeMap lookup;
    private static app.schedule.SpriteWorld instance = null;
    public static int scrollX = 0;
    public static int scrollY = 0;
    public static int changeCount = 0;
    /**
     * offsetX/offsetY and extentX/extentY set the window, relative to the scroll position, in
     * which getViewX and getViewY keep the focus sprite.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int extentX = 0;
    public static int extentY = 0;
    public static CityUnit focus = null;
    /**
     * When true, getViewX and getViewY skip the scene-size cap and the floor at 0.
     */
    public static boolean clampScroll = true;
    /**
     * The single value that addSprite stores in lookup for every index.
     */
    private static Object lock = new Object();
    /**
     * The focus sprite's last seen position; setFocus sets both to Integer.MAX_VALUE to force a
     * recompute.
     */
    private int lastFocusX;
    private int lastFocusY;

    // StageEvents' names for addSprite, getSprite and getSpriteBody
    public int add(CityUnit unit)
    {
        return this.addSprite(unit);
    }

    /**
     * An instance method that overloads the static getInstance() by its parameter; it returns the
     * unit in a slot, not the world.
     */
    public CityUnit getInstance(int spriteIndex)
    {
        return this.getSprite(spriteIndex);
    }

    public final Overlay getLines(int spriteIndex)
    {
        return this.getSpriteBody(spriteIndex);
    }

    // the handlers' other names for getSprite, addSprite and getSpriteBody
    public CityUnit get(int spriteIndex)
    {
        return this.getSprite(spriteIndex);
    }

    public int addUnit(CityUnit unit)
    {
        return this.addSprite(unit);
    }

    public final Overlay textOf(int spriteIndex)
    {
        return this.getSpriteBody(spriteIndex);
    }

    /**
     * Two more aliases of getSpriteBody, this one and getLabels below; they return the same
     * overlay as textOf and getLines.
     */
    public final Overlay getTextSprite(int spriteIndex)
    {
        return this.getSpriteBody(spriteIndex);
    }

    public final Overlay getLabels(int spriteIndex)
    {
        return this.getSpriteBody(spriteIndex);
    }
}
