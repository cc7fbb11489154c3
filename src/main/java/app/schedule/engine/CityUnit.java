package app.schedule.engine;

// CityUnit: one object of the world: its sprite and text body, its class codes (codes[0] is its own
// type, its parent codes follow), its serial (also read as ownerId, frame, groupId, key, anchor,
// timers, group and frameCount) and its hit area.
public class CityUnit implements Ticker {
    // the type each template entry makes, by its index in GameState.templates (from SceneLoader's
    // create calls); -1 where no unit is made from that entry
    private static final short[] TEMPLATE_TYPES = {
        178, 176, 174, 175, 173, 163, 164, 160, 161, 169, 167, 149, 151, 166, 155, 156, 154, 153, 150, 152,
        162, 144, 145, 147, 146, 61, 123, 73, 62, 83, 124, 63, 104, 105, 43, 44, 42, 41, 117, 115,
        116, 85, 129, 130, 60, 121, 90, 93, 92, 94, 95, 96, 118, 138, 86, 88, 89, 139, 69, 71,
        70, 125, 77, 76, 114, 127, 64, 84, 57, 56, 120, 119, 59, 75, 72, 172, 78, 79, 108, 110,
        109, 111, 65, 66, 106, 107, 128, 68, 58, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
        13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
        33, 34, 35, 36, 37, 38, 39, 40, 45, 46, -1, 157, 158, 159, 168, 132, 133, 134, 136, 97,
        135, 99, 101, 148, 81, 82, 137, 55, 98, 100, 80, 177, 122,
    };
    // the codes of each type that belongs to parent codes: its own type, then its parents. 171 seeds
    // the level that EventScheduler reads of a 175 and sets on the 176 and 174 it spawns; 54 has the
    // script that the routines making the 108-111 run on them, and the group they walk to move them.
    private static final short[][] PARENT_CODES = {
        {175, 171}, {176, 171}, {174, 171}, {108, 54}, {109, 54}, {110, 54}, {111, 54},
    };
    private static int nextSerial = 1;

    public Sprite sprite;
    public Overlay overlay;
    public short[] groupIds, codes;
    public int type;
    public int serial, ownerId, frame, groupId, key, anchor, timers, group, frameCount;
    public boolean dirty, suspended, dead;
    public Region hitRegion, area;
    public Effects state;

    private CityUnit(int type, Sprite sprite, Object ref) {
        this.type = type;
        this.groupIds = this.codes = codesOf(type);
        this.serial = this.ownerId = this.frame = this.groupId = this.key = this.anchor = this.timers = this.group
                = this.frameCount = nextSerial++;
        this.sprite = sprite;
        if (ref != null) {
            this.overlay = new Overlay(ref);
        }
        if (sprite != null) {
            sprite.body = overlay;
            this.hitRegion = this.area = new Region(sprite);
            this.state = sprite.effects;
            this.state.unit = this;
        } else {
            this.state = new Effects(null);
        }
    }

    // w and h in pixels; x, y and order (the sort key) in world units; extra is its first animation
    public static CityUnit create(Object template, int type, int extra, int w, int h, int x, int y, int order, Object ref, boolean aux) {
        CityUnit unit = new CityUnit(type, new Sprite(template, x, y, w * 2880, h * 2880, order), ref);
        unit.sprite.setFrame(extra);
        return unit;
    }

    public static CityUnit build(Object template, int type, int extra, int w, int h, int x, int y, int order, Object ref, boolean aux) {
        return create(template, type, extra, w, h, x, y, order, ref, aux);
    }

    public static CityUnit createUnit(Object template, int type, int extra, int w, int h, int x, int y, int order, Object ref, boolean aux) {
        return create(template, type, extra, w, h, x, y, order, ref, aux);
    }

    public static CityUnit createSized(Object template, int w, int h, int x, int y, int order, Object ref, boolean aux) {
        return create(template, typeOf(template), 0, w, h, x, y, order, ref, aux);
    }

    // a unit with no body: it only runs scripts
    public static CityUnit fromTemplate(Object template) {
        return new CityUnit(typeOf(template), null, null);
    }

    private static int typeOf(Object template) {
        for (int i = 0; i < TEMPLATE_TYPES.length; i++) {
            if (template != null && template.equals(GameState.templates[i])) {
                return TEMPLATE_TYPES[i];
            }
        }
        throw new IllegalArgumentException("no unit type for template " + template);
    }

    private static short[] codesOf(int type) {
        for (short[] codes : PARENT_CODES) {
            if (codes[0] == type) {
                return codes;
            }
        }
        return new short[] { (short) type };
    }

    public boolean hasFlag(short group) {
        for (short code : codes) {
            if (code == group) {
                return true;
            }
        }
        return false;
    }

    public void update(long elapsed) {
        if (sprite != null && !suspended) {
            sprite.move(elapsed);
        }
    }
}
