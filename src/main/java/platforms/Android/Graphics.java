package platforms.Android;

import android.graphics.Paint;

// Graphics: MIDP-style drawing on an Android canvas: a replaceable clip, an opaque colour, rects
// and text.
public class Graphics {
    private final android.graphics.Canvas canvas;
    private final Paint paint = new Paint();
    private int color;
    private int clipX, clipY, clipWidth, clipHeight;

    public Graphics(android.graphics.Canvas canvas) {
        this.canvas = canvas;
        setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClip(int x, int y, int width, int height) {
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public void clipRect(int x, int y, int width, int height) {
        int left = Math.max(x, clipX);
        int top = Math.max(y, clipY);
        int right = Math.min(x + width, clipX + clipWidth);
        int bottom = Math.min(y + height, clipY + clipHeight);
        setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    // As in MIDP the colour is always opaque: the alpha byte of the value is ignored.
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        paint.setColor(0xFF000000 | color);
    }

    public int getColor() {
        return color;
    }

    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    // Draws s with the font's own paint, y being the baseline.
    public void drawText(String s, int x, int y, Paint textPaint) {
        canvas.drawText(s, x, y, textPaint);
    }
}
