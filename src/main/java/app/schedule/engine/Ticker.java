package app.schedule.engine;

// Ticker: anything the frame loop or the world advances by the elapsed milliseconds.
public interface Ticker {
    void update(long elapsed);
}
