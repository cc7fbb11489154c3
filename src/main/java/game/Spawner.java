// Spawner: the stage handlers' name for SceneLoader's object creation and script run.
package game;

import app.schedule.SceneLoader;

public final class Spawner {
    private Spawner() {
    }

    public static int spawn(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        return SceneLoader.createObject(typeCode, x, y, order, aux, extra, widgetFlag);
    }

    public static void init(int id) {
        SceneLoader.runObjectScripts(id);
    }
}
