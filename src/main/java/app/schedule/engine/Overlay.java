/*
 * Holds the text lines and settings of one unit's text body, and paints the lines at the screen
 * position that Sprite.paint passes in. The lines and params arrays grow to fit any index written,
 * so callers only need non-negative indexes. Painting reads only lines; slot, style and params are
 * kept for callers to read.
 */
package app.schedule.engine;

import platforms.Android.Graphics;
import platforms.common.Font;

// Overlay: the text body of a unit made with a ref: its lines, style, slot and parameters. It draws
// its lines with the game's font at the sprite's place.
public class Overlay {
    public final Object ref;
    public String[] lines = new String[4];
    public Object slot, style, styleB;
    public int styleId;
    public int[] params = new int[8];

    public Overlay(Object ref) {
        this.ref = ref;
    }

    public void setSlot(Object slot) {
        this.slot = slot;
    }

    public void setStyle(int id, Object style, Object styleB) {
        this.styleId = id;
        this.style = style;
        this.styleB = styleB;
    }

    public void setText(int line, String text) {
        if (line >= lines.length) {
            String[] grown = new String[line + 1];
            System.arraycopy(lines, 0, grown, 0, lines.length);
            lines = grown;
        }
        lines[line] = text;
    }

    public void setAttribute(int line, String text) {
        setText(line, text);
    }

    public void setLine(int line, String text) {
        setText(line, text);
    }

    public void set(int line, String text) {
        setText(line, text);
    }

    public void setParam(int group, int index, int value, boolean refresh) {
        if (index >= params.length) {
            // Grows to index + 1 slots. Setting index 10 of the 8-slot array gives 11 slots, and
            // the new ones start at 0.
            int[] grown = new int[index + 1];
            System.arraycopy(params, 0, grown, 0, params.length);
            params = grown;
        }
        params[index] = value;
    }

    public void setField(int group, int index, int value, boolean refresh) {
        setParam(group, index, value, refresh);
    }

    public void paint(Graphics g, int x, int y) {
        Font font = Font.fonts[0];
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                font.drawString(g, lines[i], x, y + i * font.getHeight());
            }
        }
    }
}
