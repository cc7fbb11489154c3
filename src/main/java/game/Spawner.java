// Spawner: the stage handlers' name for SceneLoader's object creation and script run.
package game;

import app.schedule.SceneLoader;

public final class Spawner {
    // the handle the handlers take before spawning; the work is done by the static methods
    public static final Spawner instance = new Spawner();

    private Spawner() {
    }

    public static int spawn(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        return SceneLoader.createObject(typeCode, x, y, order, aux, extra, widgetFlag);
    }

    public static void init(int id) {
        SceneLoader.runObjectScripts(id);
    }
}
