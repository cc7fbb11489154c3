package app.schedule.engine;

import java.util.HashMap;

// TimeMap: an int-keyed table of objects (per-object values, lists and timers).
public class TimeMap {
    private final HashMap<Integer, Object> map;

    public TimeMap() {
        map = new HashMap<>();
    }

    public TimeMap(int capacity, int growth) {
        map = new HashMap<>(Math.max(capacity, growth));
    }

    public Object put(int key, Object value) {
        return map.put(key, value);
    }

    public Object set(int key, Object value) {
        return put(key, value);
    }

    public Object get(int key) {
        return map.get(key);
    }

    public Object remove(int key) {
        return map.remove(key);
    }

    public boolean containsKey(int key) {
        return map.containsKey(key);
    }

    public boolean contains(int key) {
        return containsKey(key);
    }

    public void clear() {
        map.clear();
    }

    // SpriteWorld.lookup holds the ids added since the last world update; each update starts it anew
    public void refresh() {
        clear();
    }

    public IntEnumerator keys() {
        int[] keys = new int[map.size()];
        int i = 0;
        for (Integer key : map.keySet()) {
            keys[i++] = key;
        }
        return new IntEnumerator(keys);
    }
}
