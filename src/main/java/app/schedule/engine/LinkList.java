package app.schedule.engine;

import app.schedule.SpriteWorld;

// LinkList: a per-object list of ids (children, riders, targets ...). A walk raises the share count;
// callers clone a list whose count is above 0 before they change it. count, shareCount, lockCount
// and iterating are that one count; removed ids leave -1 holes.
public class LinkList {
    public int[] items;
    public int size;
    public int count, shareCount, lockCount, iterating;
    protected final SpriteWorld world;

    public LinkList(SpriteWorld world) {
        this.world = world;
        items = new int[8];
    }

    private void setShares(int n) {
        count = shareCount = lockCount = iterating = n;
    }

    public void add(int id) {
        if (size == items.length) {
            int[] grown = new int[size * 2];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = id;
    }

    public void apply(int id) {
        add(id);
    }

    public void remove(int id) {
        for (int i = 0; i < size; i++) {
            if (items[i] == id) {
                items[i] = -1;
            }
        }
    }

    public void clear() {
        size = 0;
    }

    protected <T extends LinkList> T copyInto(T copy) {
        copy.items = items.clone();
        copy.size = size;
        return copy;
    }

    public LinkList clone() {
        return copyInto(new LinkList(world));
    }

    public int size() {
        return size;
    }

    public int capacity() {
        return size;
    }

    // the number of ids still in the list
    public int count() {
        int n = 0;
        for (int i = 0; i < size; i++) {
            if (isSet(i)) {
                n++;
            }
        }
        return n;
    }

    public int get(int index) {
        return items[index];
    }

    public int valueAt(int index) {
        return get(index);
    }

    // a slot is set while it holds the id of a unit that is still in the world
    public boolean isSet(int index) {
        return items[index] != -1 && (world == null || world.getSprite(items[index]) != null);
    }

    public boolean isUsed(int index) {
        return isSet(index);
    }

    public boolean isOccupied(int index) {
        return isSet(index);
    }

    public boolean isValid(int index) {
        return isSet(index);
    }

    public void lock() {
        setShares(count + 1);
    }

    public void unlock() {
        if (count > 0) {
            setShares(count - 1);
        }
    }

    public void beginIteration() {
        lock();
    }

    public void endIteration() {
        unlock();
    }

    public void open() {
        lock();
    }

    public void close() {
        unlock();
    }

    public void begin() {
        lock();
    }

    public void end() {
        unlock();
    }
}
