package app.schedule.engine;

// Globals: GameState under the name some handlers use, with the names only they use.
public class Globals extends GameState {
    public static int creator;
    public static int[] state = values;
    public static long[] records = extras;
    public static TimeMap timerA = levels, timerB = new TimeMap(), holdCounter = new TimeMap();
    public static TimeMap linkTimer = new TimeMap(), alertMap = new TimeMap(), firstStage = new TimeMap();
    public static TimeMap secondStage = new TimeMap(), childList = new TimeMap(), attachedList = new TimeMap();
    public static TimeMap attached = baseTimes, grouped = new TimeMap(), linked = new TimeMap();
    public static TimeMap pending = new TimeMap();
}
