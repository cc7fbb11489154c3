// InstanceFactory: another name for SceneLoader's object creation (spawn) and script run (initialize).
package app.schedule;

final class InstanceFactory {

    static int spawn(int typeCode, int x, int y, int order, boolean aux, boolean variantFlag) {
        return SceneLoader.createObjectWithFlags(typeCode, x, y, order, aux, variantFlag);
    }

    static int spawn(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        return SceneLoader.createObject(typeCode, x, y, order, aux, extra, widgetFlag);
    }

    static void initialize(int id) {
        SceneLoader.runObjectScripts(id);
    }
}
