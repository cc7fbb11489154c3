package platforms.common;

import android.graphics.Paint;
import java.util.Vector;
import platforms.Android.Graphics;

// Font: the game's text face, drawn in its own colour, with MIDP-style anchors
// (1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM, 64 BASELINE).
public class Font {
    // [0] text, [1] the plate behind buttons that have a background
    public static Font[] fonts = { new Font(24, 0x000000), new Font(24, 0xC0C0C0) };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    // the size never changes, so the metrics are read once
    private final int ascent;
    private final int height;

    public Font(int size, int color) {
        this.color = color;
        paint.setTextSize(size);
        paint.setColor(0xFF000000 | color);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        ascent = metrics.ascent;
        height = metrics.descent - metrics.ascent;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(paint.measureText(s));
    }

    public void drawString(Graphics g, String s, int x, int y) {
        drawString(g, s, x, y, 4 | 16);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & 1) != 0) {
            x -= stringWidth(s) / 2;
        } else if ((anchor & 8) != 0) {
            x -= stringWidth(s);
        }
        int top = ascent;
        if ((anchor & 64) != 0) {
            top = 0;
        } else if ((anchor & 2) != 0) {
            y -= getHeight() / 2;
        } else if ((anchor & 32) != 0) {
            y -= getHeight();
        }
        g.drawText(s, x, y - top, paint);
    }

    // Draws s in the box, split at spaces into lines that fit its width when wrap is set; the
    // anchor places the lines in the box (1 centred, 8 right; 2 middle, 32 bottom).
    public void drawTextBox(Graphics g, String s, int x, int y, int width, int height, int anchor, boolean wrap) {
        Vector lines = new Vector();
        if (wrap) {
            String line = "";
            String[] words = s.split(" ");
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                if (line.length() > 0 && stringWidth(next) > width) {
                    lines.addElement(line);
                    next = words[i];
                }
                line = next;
            }
            lines.addElement(line);
        } else {
            lines.addElement(s);
        }
        int top = y;
        if ((anchor & 2) != 0) {
            top += (height - lines.size() * getHeight()) / 2;
        } else if ((anchor & 32) != 0) {
            top += height - lines.size() * getHeight();
        }
        int left = (anchor & 1) != 0 ? x + width / 2 : (anchor & 8) != 0 ? x + width : x;
        for (int i = 0; i < lines.size(); i++) {
            drawString(g, (String) lines.elementAt(i), left, top + i * getHeight(), (anchor & 9) | 16);
        }
    }
}
