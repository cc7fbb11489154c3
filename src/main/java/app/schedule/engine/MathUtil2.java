/*
 * Gives MathUtil's polar split eight more names, four for each part. Each one forwards length and
 * angle unchanged, so every X form returns the cosine part and every Y form returns the sine part
 * of the same vector.
 */
package app.schedule.engine;

// MathUtil2: other names for MathUtil's polar split.
public class MathUtil2 extends MathUtil {
    /**
     * With length 100 and angle 90 * 2880 = 259200, the X forms give 0 and the Y forms give 100,
     * after rounding.
     */
    public static long cycleX(long length, long angle) { return polarX(length, angle); }
    public static long cycleY(long length, long angle) { return polarY(length, angle); }
    public static long cosScaled(long length, long angle) { return polarX(length, angle); }
    public static long sinScaled(long length, long angle) { return polarY(length, angle); }
    public static long vectorX(long length, long angle) { return polarX(length, angle); }
    public static long vectorY(long length, long angle) { return polarY(length, angle); }
    public static long wrapX(long length, long angle) { return polarX(length, angle); }
    public static long wrapY(long length, long angle) { return polarY(length, angle); }
}
