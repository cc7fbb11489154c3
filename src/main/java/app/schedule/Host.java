package app.schedule;

// Host: another name for MainApp, used as Host.instance.
public abstract class Host extends MainApp {
}
