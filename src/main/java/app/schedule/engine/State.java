package app.schedule.engine;

// State: GameState under the name the stage handlers use, with the names only they use.
public class State extends GameState {
    public static CityUnit target;
    public static String[] texts = templates;
    public static TimeMap finished = new TimeMap();
}
