// Game: the stage handlers' name for the main screen: its world (scene), sprite events and screen changes.
package game;

import app.schedule.MainScreen;
import app.schedule.SpriteWorld;

public final class Game {
    public static final Game instance = new Game();

    // the one world (SpriteWorld is a single instance; MainScreen.world holds the same object)
    public final SpriteWorld scene = SpriteWorld.getInstance();

    private Game() {
    }

    public void changeScene(int screen, boolean shouldTick, boolean showMenu) {
        MainScreen.instance.setScreen(screen, shouldTick, showMenu);
    }

    public void fireEvent(int eventType, int id) {
        MainScreen.instance.onSpriteEvent(eventType, id);
    }
}
