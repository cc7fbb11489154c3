package app.schedule.engine;

// GameListener: the screen's name for a soft-key command Listener.
public interface GameListener extends Listener {
}
