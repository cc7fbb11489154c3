package app.schedule.engine;

// State: GameState under the name the stage handlers use, with the names only they use.
public class State extends GameState {
    public static CityUnit target;
    public static String[] texts = templates;
    // the stage-card step, which the scene loader keeps in offsets (its flag is valueMap, = stages),
    // and its end, which it keeps in baseTimes
    public static TimeMap finished = baseTimes;
    public static TimeMap stages = offsets;
}
