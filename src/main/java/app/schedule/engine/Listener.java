package app.schedule.engine;

// Listener: receives the soft-key command a widget fires.
public interface Listener {
    void onCommand(GameEvent command, Object data);
}
