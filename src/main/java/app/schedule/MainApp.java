package app.schedule;

// MainApp: the game as the world's code reaches it: the running screen under the names
// instance, Host and host, its world, and other names of the screen's calls.
public abstract class MainApp {
    public static MainScreen instance;
    public static MainScreen Host;
    public static MainScreen host;

    public SpriteWorld world;

    MainApp() {
        world = SpriteWorld.getInstance();
        instance = Host = host = (MainScreen) this;
    }

    public abstract void setScreen(int screen, boolean shouldTick, boolean showMenu);

    public abstract void onSpriteEvent(int eventType, int index);

    public abstract void activate();

    public final void goToRoom(int screen, boolean shouldTick, boolean showMenu) {
        setScreen(screen, shouldTick, showMenu);
    }

    public final void transition(int screen, boolean shouldTick, boolean showMenu) {
        setScreen(screen, shouldTick, showMenu);
    }

    public final void postEvent(int eventType, int index) {
        onSpriteEvent(eventType, index);
    }

    public final void onHostEvent(int eventType, int index) {
        onSpriteEvent(eventType, index);
    }

    public final void notifyChange(int eventType, int index) {
        onSpriteEvent(eventType, index);
    }

    // Called when a scene has loaded, to show it.
    public final void refresh() {
        activate();
    }
}
