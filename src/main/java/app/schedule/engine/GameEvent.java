package app.schedule.engine;

// GameEvent: a soft-key command with a label; the callers also pass a type (2 back, 7 exit, 8
// item) and a priority, which nothing reads. Listeners compare commands by identity.
public class GameEvent {
    private final String label;

    public GameEvent(String label, int type, int priority) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
