package app.schedule.engine;

// Fixed: MathUtil under another name.
public class Fixed extends MathUtil {
    public static int toTime(long value) { return toUnits(value); }
}
