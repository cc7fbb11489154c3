package app.schedule.engine;

// Region: a box in world units, either over a sprite (following it) or of its own (a cursor box
// placed with begin). right() and bottom() give the width and height.
public class Region {
    private final Sprite sprite;
    private int x, y, w, h;

    public Region(Sprite sprite) {
        this.sprite = sprite;
    }

    public Region(int w, int h) {
        this.sprite = null;
        this.w = w;
        this.h = h;
    }

    public int left() {
        return sprite != null ? sprite.x : x;
    }

    public int top() {
        return sprite != null ? sprite.y : y;
    }

    public int right() {
        return sprite != null ? sprite.width : w;
    }

    public int bottom() {
        return sprite != null ? sprite.height : h;
    }

    public void begin(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // whole: the other box lies inside this one; else any overlap counts
    public boolean contains(Region other, boolean whole) {
        if (whole) {
            return other.left() >= left() && other.top() >= top()
                    && other.left() + other.right() <= left() + right()
                    && other.top() + other.bottom() <= top() + bottom();
        }
        return overlaps(other, true);
    }

    // edges: boxes that only touch count as overlapping
    public boolean overlaps(Region other, boolean edges) {
        int l = Math.max(left(), other.left());
        int r = Math.min(left() + right(), other.left() + other.right());
        int t = Math.max(top(), other.top());
        int b = Math.min(top() + bottom(), other.top() + other.bottom());
        return edges ? l <= r && t <= b : l < r && t < b;
    }
}
