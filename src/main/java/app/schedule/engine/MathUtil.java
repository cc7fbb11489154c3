package app.schedule.engine;

import app.highscore.Widget;

// MathUtil: fixed point (2880 = 1) conversions and polar splitting, plus the shared root widget.
public class MathUtil {
    public static Widget rootWidget;

    // fixed point to whole units, truncated toward zero
    public static int toUnits(long value) {
        return (int) (value / 2880);
    }

    // screen pixels to fixed point (world units)
    public static int toFixed(int pixels) {
        return pixels * 2880;
    }

    // a distance in screen pixels to cells; a cell is one pixel (one unit)
    public static int toCell(int pixels) {
        return pixels;
    }

    // the text of a fixed point value in whole units
    public static String formatTime(long value) {
        return Integer.toString(toUnits(value));
    }

    // x and y parts of a vector of the given length at an angle in fixed point degrees
    // (counterclockwise from +x; callers negate y for the screen)
    public static long polarX(long length, long angle) {
        return Math.round(length * Math.cos(Math.toRadians(angle / 2880.0)));
    }

    public static long polarY(long length, long angle) {
        return Math.round(length * Math.sin(Math.toRadians(angle / 2880.0)));
    }

    public static int toTicks(long value) { return toUnits(value); }
    public static int toInt(long value) { return toUnits(value); }
    public static int scaleValue(long value) { return toUnits(value); }
    public static int valueOf(long value) { return toUnits(value); }
    public static int toTicks(int pixels) { return toFixed(pixels); }
    public static int toTicksY(int pixels) { return toFixed(pixels); }
    public static long randomX(long length, long angle) { return polarX(length, angle); }
    public static long randomY(long length, long angle) { return polarY(length, angle); }
}
