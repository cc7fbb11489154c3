package app.schedule.engine;

import java.util.Enumeration;

// IntEnumerator: walks a snapshot of int keys, as ints or as Integers.
public class IntEnumerator implements Enumeration<Integer> {
    private final int[] keys;
    private int next;

    public IntEnumerator(int[] keys) {
        this.keys = keys;
    }

    public boolean hasMoreElements() {
        return next < keys.length;
    }

    public int nextInt() {
        return keys[next++];
    }

    public Integer nextElement() {
        return nextInt();
    }
}
