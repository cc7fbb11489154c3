package app.schedule.engine;

// Region: a box in world units, either over a sprite (following it) or of its own (a cursor box
// placed with begin). right() and bottom() are other names for its width and height.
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

    public int width() {
        return sprite != null ? sprite.width : w;
    }

    public int height() {
        return sprite != null ? sprite.height : h;
    }

    public int right() {
        return width();
    }

    public int bottom() {
        return height();
    }

    public void begin(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // whole: the other box lies inside this one; else any overlap counts
    public boolean contains(Region other, boolean whole) {
        if (whole) {
            return other.left() >= left() && other.top() >= top()
                    && other.left() + other.width() <= left() + width()
                    && other.top() + other.height() <= top() + height();
        }
        return overlaps(other, true);
    }

    // edges: boxes that only touch count as overlapping
    public boolean overlaps(Region other, boolean edges) {
        int l = Math.max(left(), other.left());
        int r = Math.min(left() + width(), other.left() + other.width());
        int t = Math.max(top(), other.top());
        int b = Math.min(top() + height(), other.top() + other.height());
        return edges ? l <= r && t <= b : l < r && t < b;
    }
}
