package app.schedule;

// Main: another name for MainApp, used as Main.Host.
public abstract class Main extends MainApp {
}
