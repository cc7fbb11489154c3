package app.schedule.engine;

// IntList2: a group's id list. Removed ids leave -1 holes until applyRemoves compacts them.
// data, items, values and ids are one array; top, count and size are one bound (holes included);
// active is the number of live ids.
public class IntList2 {
    public int[] data, items, values, ids;
    public int top, count, size, active;

    public IntList2() {
        this(16);
    }

    public IntList2(int capacity) {
        setArray(new int[Math.max(capacity, 1)]);
    }

    private void setArray(int[] array) {
        data = items = values = ids = array;
    }

    private void setTop(int n) {
        top = count = size = n;
    }

    public void push(int id) {
        if (top == data.length) {
            int[] grown = new int[data.length * 2];
            System.arraycopy(data, 0, grown, 0, top);
            setArray(grown);
        }
        data[top] = id;
        setTop(top + 1);
        active++;
    }

    public void add(int id) {
        push(id);
    }

    public void removeAt(int index) {
        if (data[index] != -1) {
            active--;
        }
        System.arraycopy(data, index + 1, data, index, top - index - 1);
        setTop(top - 1);
    }

    public void removeValue(int id) {
        for (int i = 0; i < top; i++) {
            if (data[i] == id) {
                data[i] = -1;
                active--;
            }
        }
    }

    public boolean contains(int id) {
        for (int i = 0; i < top; i++) {
            if (data[i] == id) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        setTop(0);
        active = 0;
    }

    public IntList2 clone() {
        IntList2 copy = new IntList2(data.length);
        System.arraycopy(data, 0, copy.data, 0, top);
        copy.setTop(top);
        copy.active = active;
        return copy;
    }

    // pushes are visible at once, so there is nothing left to commit
    public void applyAdds() {
    }

    public void applyRemoves() {
        int kept = 0;
        for (int i = 0; i < top; i++) {
            if (data[i] != -1) {
                data[kept++] = data[i];
            }
        }
        setTop(kept);
    }
}
