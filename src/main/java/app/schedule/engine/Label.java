package app.schedule.engine;

// Label: the stage handlers' name for CityUnit.create (a unit made from a template).
public final class Label {
    private Label() {
    }

    public static CityUnit create(Object template, int type, int extra, int w, int h, int x, int y, int order, Object ref, boolean aux) {
        return CityUnit.create(template, type, extra, w, h, x, y, order, ref, aux);
    }
}
