package app.schedule.engine;

// GameEvent: a soft-key command with a label, a type (2 back, 7 exit, 8 item) and a priority;
// listeners compare commands by identity.
public class GameEvent {
    private final String label;
    final int type;
    final int priority;

    public GameEvent(String label, int type, int priority) {
        this.label = label;
        this.type = type;
        this.priority = priority;
    }

    public String getLabel() {
        return label;
    }
}
