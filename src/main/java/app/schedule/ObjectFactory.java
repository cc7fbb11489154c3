// ObjectFactory: another name for SceneLoader's object creation and script run.
package app.schedule;

final class ObjectFactory {

    static final ObjectFactory instance = new ObjectFactory();

    int createObject(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        return SceneLoader.createObject(typeCode, x, y, order, aux, extra, widgetFlag);
    }

    static void runObjectScripts(int id) {
        SceneLoader.runObjectScripts(id);
    }
}
