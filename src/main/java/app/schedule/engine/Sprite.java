package app.schedule.engine;

import app.schedule.SpriteWorld;
import platforms.Android.Graphics;

// Sprite: a unit's body on screen: position, size, depth, frame and motion in world units
// (2880 = 1 pixel). No art ships, so it paints as a plain outline of its size, with its text body.
public class Sprite {
    public int x, y, width, height;
    // velocity in world units per second
    public int vx, vy;
    public int sortKey, frame;
    public boolean visible = true;
    public Effects effects;
    public Overlay body;
    public Object image;
    private int screenX, screenY;

    public Sprite(Object image, int x, int y, int width, int height, int sortKey) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.sortKey = sortKey;
        this.effects = new Effects(this);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setVelocity(int vx, int vy) {
        this.vx = vx;
        this.vy = vy;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void move(long elapsed) {
        x += (int) (vx * elapsed / 1000L);
        y += (int) (vy * elapsed / 1000L);
    }

    // takes the screen position anew from the world position and the view the world has scrolled
    // to, the one taps are placed in
    public void invalidate(int dx, int dy) {
        screenX = (x - SpriteWorld.scrollX) / 2880 + dx;
        screenY = (y - SpriteWorld.scrollY) / 2880 + dy;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        invalidate(0, 0);
        g.setColor(0x808080);
        g.drawRect(screenX, screenY, width / 2880, height / 2880);
        if (body != null) {
            body.paint(g, screenX, screenY);
        }
    }

    public void dispose() {
        effects = null;
        body = null;
        image = null;
    }
}
