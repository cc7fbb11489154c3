/*
 * Turns compact short-array scene tables into sprites in a SpriteWorld, then runs the script codes
 * attached to those sprites to seed and animate them. Each scene loader sets the viewport and
 * layers and expands its table with expandSpriteList, which sends every record to one of the three
 * create methods. It then makes two passes over the resulting ids: the first does
 * position-specific setup, and the second calls runObjectScripts. runObjectScripts walks a
 * sprite's codes and may create more sprites and recurse into itself, so its nested paths save and
 * restore the shared GameState cursors currentId, lastId and parentId. initObjectState and
 * clearObjectState add and remove the per-object map entries the scripts read, and they mirror
 * each other code by code.
 */
package app.schedule;

import app.schedule.engine.Assets;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.MathUtil2;
import app.schedule.engine.Renderer;
import platforms.common.PlatformStrings;

/**
 * Builds the scenes from the scene tables and runs the scripts attached to the created objects.
 */
public final class SceneLoader {
    /**
     * Points at the most recently constructed loader; each construction overwrites it, together
     * with the game and world fields, so only one loader's references are visible at a time.
     */
    public static SceneLoader instance = null;

    private static MainApp game;
    /**
     * The SpriteWorld that createObject, createObjectWithFlags and createSimpleObject add sprites
     * to. The scene loaders and runObjectScripts look sprites up through MainApp.Host.world
     * instead, so ids returned by the create methods only resolve there when both references name
     * the same world.
     */
    private static SpriteWorld world;
    /**
     * Loop cursor for the group walks in loadStartScene. It is a static field rather than a local,
     * so after a walk it is left equal to the walked group's size.
     */
    private static int loopIndex;
    /**
     * The group that loadStartScene is currently walking; after position 3 is handled it keeps
     * pointing at SpriteWorld.groups[51].
     */
    private static IntList2 tempList;

    /**
     * Publishes the game and world into static fields so the static create methods can reach the
     * world. It must run before any create method, because each of them calls world.addSprite on
     * this field.
     */
    public SceneLoader(MainApp game, SpriteWorld world) {
        SceneLoader.game = game;
        SceneLoader.world = world;
        SceneLoader.instance = this;
    }

    /**
     * Creates one positioned sprite for a type code and returns its id, or -1. Each known code
     * picks a fixed template and two per-type constants, and passes them to CityUnit.create
     * together with the code itself, extra, the position, order and aux. For codes 4 through 36
     * the template index is the code plus 87, so code 9 uses templates[96]. The same rule holds
     * for the codes up to 40 in the other two create methods. From 41 on, the index is chosen case
     * by case: 41 takes templates[37] and 178 takes templates[0].
     */
    public static int createObject(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        // GameState.lastId serves as the scratch slot for the new id. The caller's value is kept
        // here and put back at the end, so on the normal path a loader or script that iterates
        // with lastId sees it unchanged.
        int prevId = GameState.lastId;
        GameState.lastId = -1;

        // Code -2 is an explicit empty entry: it creates nothing, leaves lastId at -1, and so
        // returns -1 through the normal restore path. Any other code not listed returns -1 from
        // the default branch.
        switch (typeCode) {
            case -2:
                break;
            case 4:
                // extra goes straight through to CityUnit.create next to the type code. The two
                // constants after it (556 and 204 for type 4) differ per type and are passed
                // unchanged; types 6 and 7 share 370 and 128, and types 12, 13 and 14 share 521
                // and 67.
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[91], 4, extra, 556, 204, x, y, order, null, aux));
                break;
            case 5:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[92], 5, extra, 800, 44, x, y, order, null, aux));
                break;
            case 6:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[93], 6, extra, 370, 128, x, y, order, null, aux));
                break;
            case 7:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[94], 7, extra, 370, 128, x, y, order, null, aux));
                break;
            case 9:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[96], 9, extra, 123, 103, x, y, order, null, aux));
                break;
            case 10:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[97], 10, extra, 87, 77, x, y, order, null, aux));
                break;
            case 12:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[99], 12, extra, 521, 67, x, y, order, null, aux));
                break;
            case 13:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[100], 13, extra, 521, 67, x, y, order, null, aux));
                break;
            case 14:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[101], 14, extra, 521, 67, x, y, order, null, aux));
                break;
            case 20:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[107], 20, extra, 65, 102, x, y, order, null, aux));
                break;
            case 21:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[108], 21, extra, 164, 82, x, y, order, null, aux));
                break;
            case 22:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[109], 22, extra, 131, 124, x, y, order, null, aux));
                break;
            case 23:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[110], 23, extra, 270, 269, x, y, order, null, aux));
                break;
            case 25:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[112], 25, extra, 140, 140, x, y, order, null, aux));
                break;
            case 26:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[113], 26, extra, 97, 102, x, y, order, null, aux));
                break;
            case 28:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[115], 28, extra, 236, 32, x, y, order, null, aux));
                break;
            case 29:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[116], 29, extra, 149, 23, x, y, order, null, aux));
                break;
            case 30:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[117], 30, extra, 370, 170, x, y, order, null, aux));
                break;
            case 32:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[119], 32, extra, 43, 40, x, y, order, null, aux));
                break;
            case 33:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[120], 33, extra, 43, 40, x, y, order, null, aux));
                break;
            case 34:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[121], 34, extra, 41, 37, x, y, order, null, aux));
                break;
            case 35:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[122], 35, extra, 85, 93, x, y, order, null, aux));
                break;
            case 36:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[123], 36, extra, 79, 79, x, y, order, null, aux));
                break;
            case 41:
                // From here the template index no longer follows the code: 41 takes templates[37]
                // while 42 takes templates[36]. A new type therefore needs its index checked
                // against the template table rather than computed.
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[37], 41, extra, 307, 124, x, y, order, null, aux));
                break;
            case 42:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[36], 42, extra, 603, 191, x, y, order, null, aux));
                break;
            case 43:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[34], 43, extra, 139, 167, x, y, order, null, aux));
                break;
            case 44:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[35], 44, extra, 140, 105, x, y, order, null, aux));
                break;
            case 45:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[128], 45, extra, 66, 48, x, y, order, null, aux));
                break;
            case 46:
                // Type 46 passes GameState.refs[2] where most types pass null; only types 46, 128
                // and 129 pass a refs entry in this method.
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[129], 46, extra, 173, 52, x, y, order, GameState.refs[2], aux));

                // widgetFlag matters only for types 46, 128 and 129. When it is set, the new
                // sprite's body slot gets an animations entry, here animations[34]. The body is
                // looked up through the id just stored in lastId, so this step must follow
                // addSprite.
                if (widgetFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[34]);
                break;
            case 58:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[88], 58, extra, 116, 83, x, y, order, null, aux));
                break;
            case 59:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[72], 59, extra, 45, 39, x, y, order, null, aux));
                break;
            case 60:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[44], 60, extra, 73, 46, x, y, order, null, aux));
                break;
            case 61:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[25], 61, extra, 70, 133, x, y, order, null, aux));
                break;
            case 62:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[28], 62, extra, 100, 90, x, y, order, null, aux));
                break;
            case 65:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[82], 65, extra, 136, 60, x, y, order, null, aux));
                break;
            case 66:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[83], 66, extra, 180, 78, x, y, order, null, aux));
                break;
            case 68:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[87], 68, extra, 151, 92, x, y, order, null, aux));
                break;
            case 72:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[74], 72, extra, 100, 100, x, y, order, null, aux));
                break;
            case 75:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[73], 75, extra, 70, 133, x, y, order, null, aux));
                break;
            case 78:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[76], 78, extra, 250, 285, x, y, order, null, aux));
                break;
            case 79:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[77], 79, extra, 90, 85, x, y, order, null, aux));
                break;
            case 80:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[150], 80, extra, 540, 225, x, y, order, null, aux));
                break;
            case 81:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[144], 81, extra, 804, 482, x, y, order, null, aux));
                break;
            case 82:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[145], 82, extra, 315, 390, x, y, order, null, aux));
                break;
            case 90:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[46], 90, extra, 115, 108, x, y, order, null, aux));
                break;
            case 92:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[48], 92, extra, 60, 65, x, y, order, null, aux));
                break;
            case 93:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[47], 93, extra, 45, 80, x, y, order, null, aux));
                break;
            case 94:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[49], 94, extra, 63, 88, x, y, order, null, aux));
                break;
            case 95:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[50], 95, extra, 65, 69, x, y, order, null, aux));
                break;
            case 96:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[51], 96, extra, 68, 42, x, y, order, null, aux));
                break;
            case 101:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[142], 101, extra, 157, 218, x, y, order, null, aux));
                break;
            case 104:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[32], 104, extra, 217, 260, x, y, order, null, aux));
                break;
            case 105:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[33], 105, extra, 217, 163, x, y, order, null, aux));
                break;
            case 106:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[84], 106, extra, 168, 348, x, y, order, null, aux));
                break;
            case 107:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[85], 107, extra, 118, 188, x, y, order, null, aux));
                break;
            case 108:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[78], 108, extra, 215, 44, x, y, order, null, aux));
                break;
            case 109:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[80], 109, extra, 226, 169, x, y, order, null, aux));
                break;
            case 110:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[79], 110, extra, 71, 84, x, y, order, null, aux));
                break;
            case 111:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[81], 111, extra, 85, 118, x, y, order, null, aux));
                break;
            case 114:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[64], 114, extra, 226, 59, x, y, order, null, aux));
                break;
            case 115:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[39], 115, extra, 297, 160, x, y, order, null, aux));
                break;
            case 116:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[40], 116, extra, 299, 232, x, y, order, null, aux));
                break;
            case 117:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[38], 117, extra, 902, 75, x, y, order, null, aux));
                break;
            case 118:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[52], 118, extra, 67, 72, x, y, order, null, aux));
                break;
            case 119:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[71], 119, extra, 137, 242, x, y, order, null, aux));
                break;
            case 120:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[70], 120, extra, 283, 150, x, y, order, null, aux));
                break;
            case 121:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[45], 121, extra, 137, 17, x, y, order, null, aux));
                break;
            case 122:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[152], 122, extra, 223, 92, x, y, order, null, aux));
                break;
            case 123:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[26], 123, extra, 51, 24, x, y, order, null, aux));
                break;
            case 127:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[65], 127, extra, 25, 25, x, y, order, null, aux));
                break;
            case 128:
                // Type 128 passes refs[5] and, when widgetFlag is set, takes animations[25] for
                // its slot.
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[86], 128, extra, 591, 362, x, y, order, GameState.refs[5], aux));
                if (widgetFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[25]);
                break;
            case 129:
                // Type 129 shares refs[2] with type 46 but uses animations[9] for its widget slot.
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[42], 129, extra, 137, 39, x, y, order, GameState.refs[2], aux));

                if (widgetFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[9]);
                break;
            case 130:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[43], 130, extra, 49, 66, x, y, order, null, aux));
                break;
            case 132:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[135], 132, extra, 90, 90, x, y, order, null, aux));
                break;
            case 133:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[136], 133, extra, 124, 103, x, y, order, null, aux));
                break;
            case 134:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[137], 134, extra, 96, 91, x, y, order, null, aux));
                break;
            case 136:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[138], 136, extra, 155, 129, x, y, order, null, aux));
                break;
            case 144:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[21], 144, extra, 41, 18, x, y, order, null, aux));
                break;
            case 145:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[22], 145, extra, 41, 18, x, y, order, null, aux));
                break;
            case 146:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[24], 146, extra, 405, 18, x, y, order, null, aux));
                break;
            case 147:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[23], 147, extra, 230, 64, x, y, order, null, aux));
                break;
            case 149:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[11], 149, extra, 40, 343, x, y, order, null, aux));
                break;
            case 150:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[18], 150, extra, 195, 252, x, y, order, null, aux));
                break;
            case 151:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[12], 151, extra, 26, 22, x, y, order, null, aux));
                break;
            case 152:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[19], 152, extra, 94, 124, x, y, order, null, aux));
                break;
            case 153:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[17], 153, extra, 221, 31, x, y, order, null, aux));
                break;
            case 154:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[16], 154, extra, 241, 26, x, y, order, null, aux));
                break;
            case 155:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[14], 155, extra, 142, 102, x, y, order, null, aux));
                break;
            case 156:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[15], 156, extra, 301, 135, x, y, order, null, aux));
                break;
            case 157:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[131], 157, extra, 28, 28, x, y, order, null, aux));
                break;
            case 158:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[132], 158, extra, 38, 38, x, y, order, null, aux));
                break;
            case 159:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[133], 159, extra, 57, 57, x, y, order, null, aux));
                break;
            case 160:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[7], 160, extra, 232, 67, x, y, order, null, aux));
                break;
            case 161:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[8], 161, extra, 174, 34, x, y, order, null, aux));
                break;
            case 163:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[5], 163, extra, 258, 260, x, y, order, null, aux));
                break;
            case 164:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[6], 164, extra, 248, 131, x, y, order, null, aux));
                break;
            case 166:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[13], 166, extra, 26, 22, x, y, order, null, aux));
                break;
            case 167:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[10], 167, extra, 115, 54, x, y, order, null, aux));
                break;
            case 172:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[75], 172, extra, 50, 50, x, y, order, null, aux));
                break;
            case 174:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[2], 174, extra, 277, 63, x, y, order, null, aux));
                break;
            case 176:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[1], 176, extra, 145, 145, x, y, order, null, aux));
                break;
            case 177:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[151], 177, extra, 52, 52, x, y, order, null, aux));
                break;
            case 178:
                GameState.lastId = world.addSprite(CityUnit.create(GameState.templates[0], 178, extra, 391, 91, x, y, order, null, aux));
                break;
            // Codes such as 8, 24 or 148 land here because they are built by createObjectWithFlags
            // or createSimpleObject. Asking this method for them yields -1 without creating
            // anything.
            default:
                return -1;
        }

        // The new id is copied out before lastId is set back to the caller's value, since
        // restoring first would lose it.
        int newId = GameState.lastId;
        GameState.lastId = prevId;
        return newId;
    }

    /**
     * Creates a sprite through CityUnit.createSized, which, unlike createObject's path, gets
     * neither the type code nor an extra value. It gets a template, two per-type constants, the
     * position, order, a refs entry and aux. Every code here passes a refs entry (refs[0], [1],
     * [2], [3] or [5]). Every code also applies its own animations entry to the body slot when
     * variantFlag is true. It returns -1 for -2 and for codes handled by the other two create
     * methods.
     */
    public static int createObjectWithFlags(int typeCode, int x, int y, int order, boolean aux, boolean variantFlag) {
        // Same save-and-restore of lastId as in createObject; script code 18 and others call this
        // method in the middle of their own work and rely on lastId coming back unchanged.
        int prevId = GameState.lastId;
        GameState.lastId = -1;

        switch (typeCode) {
            case -2:
                break;
            case 3:
                // Type 3 uses refs[1]; with variantFlag its slot becomes animations[26], the same
                // entry loadEighthScene applies to its second record.
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[90], 232, 33, x, y, order, GameState.refs[1], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[26]);
                break;
            case 8:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[95], 10, 11, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[27]);
                break;
            case 15:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[102], 127, 23, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[28]);
                break;
            case 16:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[103], 135, 20, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[29]);
                break;
            case 17:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[104], 450, 30, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[30]);
                break;
            case 24:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[111], 246, 54, x, y, order, GameState.refs[5], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[31]);
                break;
            case 37:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[124], 277, 73, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[32]);
                break;
            case 38:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[125], 255, 71, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[33]);
                break;
            case 55:
                // Type 55 is what runObjectScripts creates for script codes 18 and 40. Both calls
                // pass variantFlag true, so those paths always apply animations[40].
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[147], 808, 200, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[40]);
                break;
            case 56:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[69], 70, 42, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[24]);
                break;
            case 57:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[68], 116, 30, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[23]);
                break;
            case 63:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[31], 56, 382, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[7]);
                break;
            case 64:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[66], 121, 56, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[21]);
                break;
            case 69:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[58], 63, 47, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[15]);
                break;
            case 70:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[60], 220, 87, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[17]);
                break;
            case 71:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[59], 130, 63, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[16]);
                break;
            case 73:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[27], 43, 91, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[4]);
                break;
            case 76:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[63], 252, 158, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[20]);
                break;
            case 77:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[62], 214, 210, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[19]);
                break;
            case 83:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[29], 80, 80, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[5]);
                break;
            case 84:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[67], 30, 30, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[22]);
                break;
            case 85:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[41], 10, 10, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[8]);
                break;
            case 86:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[54], 50, 43, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[11]);
                break;
            case 88:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[55], 89, 70, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[12]);
                break;
            case 89:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[56], 46, 47, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[13]);
                break;
            case 97:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[139], 255, 70, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[36]);
                break;
            case 98:
                // Types 98 and 100 are created by script code 27 with variantFlag true. Type 98
                // shares the 246 and 54 constants with type 24 but uses a different template, refs
                // entry and animation.
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[148], 246, 54, x, y, order, GameState.refs[1], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[41]);
                break;
            case 99:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[141], 252, 194, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[38]);
                break;
            case 100:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[149], 733, 161, x, y, order, GameState.refs[1], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[42]);
                break;
            case 124:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[30], 4, 4, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[6]);
                break;
            case 125:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[61], 902, 35, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[18]);
                break;
            case 135:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[140], 279, 67, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[37]);
                break;
            case 137:
                // Type 137 is created by script code 39. It shares the 733 and 161 constants with
                // type 100 but uses templates[146] and animations[39].
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[146], 733, 161, x, y, order, GameState.refs[1], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[39]);
                break;
            case 138:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[53], 307, 33, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[10]);
                break;
            case 139:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[57], 605, 33, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[14]);
                break;
            case 162:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[20], 58, 35, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[3]);
                break;
            case 168:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[134], 800, 340, x, y, order, GameState.refs[3], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[35]);
                break;
            case 169:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[9], 46, 28, x, y, order, GameState.refs[2], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[2]);
                break;
            case 173:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[4], 390, 90, x, y, order, GameState.refs[1], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[1]);
                break;
            case 175:
                GameState.lastId = world.addSprite(CityUnit.createSized(GameState.templates[3], 390, 94, x, y, order, GameState.refs[0], aux));
                if (variantFlag)
                    world.getSpriteBody(GameState.lastId).setSlot(GameState.animations[0]);
                break;
            default:
                return -1;
        }

        int newId = GameState.lastId;
        GameState.lastId = prevId;
        return newId;
    }

    /**
     * Creates a sprite from a template alone: CityUnit.fromTemplate receives no position, order or
     * refs entry, so any placement these sprites get comes from later calls on the returned id.
     * Codes 11 to 40 follow the same plus-87 template rule as the low codes of createObject (31
     * uses templates[118]); codes 1 and 148 do not.
     */
    public static int createSimpleObject(int typeCode, boolean extra) {
        // Same lastId save-and-restore as the other create methods, so script code 1 can call this
        // method while it holds its own cursors.
        int prevId = GameState.lastId;
        GameState.lastId = -1;

        switch (typeCode) {
            case -2:
                break;
            case 1:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[89]));
                break;
            case 11:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[98]));
                break;
            case 18:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[105]));
                break;
            case 19:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[106]));
                break;
            case 27:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[114]));
                break;
            case 31:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[118]));
                break;
            case 39:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[126]));
                break;
            case 40:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[127]));
                break;
            // Type 148 is the helper that script code 1 creates when Constants.pendingTime is
            // nonzero.
            case 148:
                GameState.lastId = world.addSprite(CityUnit.fromTemplate(GameState.templates[143]));
                break;
            default:
                return -1;
        }

        int newId = GameState.lastId;
        GameState.lastId = prevId;
        return newId;
    }

    /**
     * Builds scene 7. It installs the scene from Assets, sets an 800 by 480 viewport with base and
     * overlay layers at 0, and expands sceneTables[7] into sprites. It then makes two passes over
     * the ids: the first does setup that must precede any script, and the second runs scripts plus
     * per-position extras. The switches key on a record's position in the table, not on its type,
     * so reordering records in sceneTables[7] moves these extras onto other sprites.
     */
    public static final void loadStartScene() {
        SpriteWorld rgl = MainApp.Host.world;
        // Scene 7 from Assets and sceneTables[7] are paired by index, as in the other loaders that
        // call setScene (scenes 5, 3, 2 and 1 with tables 5, 3, 2 and 1).
        rgl.setScene(Assets.loadScene(7));

        int viewportW = 800;
        int viewportH = 480;

        // Background -1 is what every loader in this class passes except loadEighthScene.
        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        // The array holds one id per table record, in record order, and spriteIndex below refers
        // to those positions. A record with an unlisted type code leaves -1 in its slot.
        int[] spriteIds = expandSpriteList(GameState.sceneTables[7]);

        // First pass: position-specific setup for the sprites before any script runs, so scripts
        // on earlier sprites already see later sprites placed and their slots set.
        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            // lastId and currentId follow each sprite as the loop goes; after the loop both hold
            // the last id until the second pass resets them.
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 4:
                    GameState.currentSprite = rgl.getSprite(GameState.lastId);
                    // The fifth record is placed with four fixed values. Each is a multiple of
                    // 2880 (17280 = 6 × 2880, 455040 = 158 × 2880), the same factor
                    // expandSpriteList applies to table coordinates, and none is derived from the
                    // viewport.
                    Renderer.placeSprite(rgl, GameState.currentSprite,
                            true,
                            17280,
                            455040,
                            377280,
                            357120);
                    break;
                case 11:
                    // The twelfth record gets animations[34], the same entry createObject applies
                    // to type 46 when widgetFlag is set.
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[34]);
                    break;
            }
        }

        // Second pass: scripts run only for the positions listed in the switch, and in ascending
        // position order. A position missing from the switch gets no script run here.
        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 4:
                case 8:
                case 9:
                case 10:
                case 11:
                    runObjectScripts(GameState.lastId);
                    break;
                case 2:
                    // At position 2 the scripts run first, so scheduleRange receives the sprite's
                    // coordinates as they stand after its own codes have acted.
                    runObjectScripts(GameState.lastId);
                    Achievements.scheduleRange(GameState.currentId,
                            Coords.spriteX(rgl, GameState.currentId),
                            Coords.spriteY(rgl, GameState.currentId));
                    GameState.currentSprite = rgl.getSprite(GameState.currentId);
                    // Rotation is reset to 0 after the scripts, overriding any rotation set during
                    // runObjectScripts; codes 47 and 79 set one.
                    Renderer.setRotation(GameState.currentSprite, 0);
                    break;
                case 3:
                    runObjectScripts(GameState.lastId);
                    // Position 3 follows the same order as position 2 but calls moveToPair, then
                    // also zeroes the rotation of the members of groups 52 and 51.
                    Achievements.moveToPair(GameState.currentId,
                            Coords.spriteX(rgl, GameState.currentId),
                            Coords.spriteY(rgl, GameState.currentId));
                    GameState.currentSprite = rgl.getSprite(GameState.currentId);
                    Renderer.setRotation(GameState.currentSprite, 0);
                    // Walks group 52 and then group 51, zeroing the rotation of each live member.
                    // Each walk raises the group's entry in groupCounts for its duration and
                    // lowers it afterwards, clamping at zero. Entries equal to -1 are empty and
                    // are skipped. GameState.lastId and currentSprite end up on the last member
                    // visited.
                    tempList = SpriteWorld.groups[52];
                    SpriteWorld.groupCounts[52]++;
                    loopIndex = 0;
                    while (loopIndex < tempList.size) {
                        if (tempList.items[loopIndex] != -1) {
                            GameState.lastId = tempList.items[loopIndex];
                            GameState.currentSprite = rgl.getSprite(GameState.lastId);
                            Renderer.setRotation(GameState.currentSprite, 0);
                        }
                        ++loopIndex;
                    }
                    SpriteWorld.groupCounts[52]--;
                    // The clamp keeps the count from going below zero even if the walk above left
                    // it lower than it found it.
                    if (SpriteWorld.groupCounts[52] < 0) {
                        SpriteWorld.groupCounts[52] = 0;
                    }
                    tempList = SpriteWorld.groups[51];
                    SpriteWorld.groupCounts[51]++;
                    loopIndex = 0;
                    while (loopIndex < tempList.size) {
                        if (tempList.items[loopIndex] != -1) {
                            GameState.lastId = tempList.items[loopIndex];
                            GameState.currentSprite = rgl.getSprite(GameState.lastId);
                            Renderer.setRotation(GameState.currentSprite, 0);
                        }
                        ++loopIndex;
                    }
                    SpriteWorld.groupCounts[51]--;
                    if (SpriteWorld.groupCounts[51] < 0) {
                        SpriteWorld.groupCounts[51] = 0;
                    }
                    break;
                case 5:
                case 6:
                    runObjectScripts(GameState.lastId);
                    GameState.currentSprite = rgl.getSprite(GameState.currentId);
                    Renderer.setRotation(GameState.currentSprite, 0);
                    break;
                case 7:
                    runObjectScripts(GameState.lastId);
                    // A nonzero values[16] makes this sprite visible; with 0 nothing is called, so
                    // the sprite keeps whatever visibility creation and its scripts gave it.
                    if (GameState.values[16] != 0) {
                        Renderer.setSpriteVisible(rgl, GameState.currentId, true);
                    }
                    break;
            }
        }

        // The fade and the host refresh run only after every script of the second pass has
        // finished.
        Renderer.fadeTo(7, Integer.MAX_VALUE, 1, true);
        MainApp.Host.refresh();
    }

    /**
     * Runs the behaviour attached to a sprite's script codes. It saves currentId, lastId and
     * savedList and points currentId at objId. It then walks sprite.codes and, for each code whose
     * groupFlags entry has the 4 bit set, dispatches on the code with currentSprite set to this
     * sprite. Cases may create sprites and call this method recursively on them. The saved cursors
     * are put back at the end so callers that iterate with them are undisturbed; currentSprite is
     * not among the restored values.
     */
    public static final void runObjectScripts(int objId) {
        SpriteWorld rgl = MainApp.Host.world;

        int prevSpriteId = GameState.currentId;
        int prevId = GameState.lastId;
        // savedList is not reassigned here; it is captured and put back so the call leaves it as
        // it found it, whatever the invoked cases did to it.
        IntList2 origList = GameState.savedList;

        GameState.currentId = objId;
        CityUnit sprite = rgl.getSprite(objId);
        // Makes Tracker.track run once per call, on the first code visited.
        boolean tracked = false;

        // A sprite with no codes skips the loop entirely and is never passed to Tracker.
        int scriptCount = sprite.codes.length;
        int scriptIndex = scriptCount;

        // Codes are processed from the last to the first
        while ((--scriptIndex) >= 0) {
            short scriptCode = sprite.codes[scriptIndex];

            // groupFlags is indexed by the code itself, so each code needs an entry there. A code
            // without the 4 bit is skipped, but it still counts as visited for tracking.
            if ((SpriteWorld.groupFlags[scriptCode] & 4) != 0) {
                // currentSprite is reset for each flagged code because an earlier case, such as a
                // group walk or a nested call, can leave it pointing at another sprite.
                GameState.currentSprite = sprite;
                switch (scriptCode) {
                    case 1: {
                        // Code 1 stores the screen anchor from Coords as this sprite's offsets
                        // entry. When Constants.pendingTime is nonzero, it then creates helper
                        // type 148 and applies one of two range sets to it.
                        Achievements.placeCelestialBodies(GameState.currentId);

                        int coord = Coords.screenAnchor(MainApp.Host);
                        GameState.offsets.put(GameState.currentId, new Integer(coord));

                        if (Constants.pendingTime != 0L) {
                            // The helper is made current, with this sprite as its parent, while
                            // the range call runs; both cursors are put back afterwards. lastId is
                            // not saved here because createSimpleObject restores it itself.
                            int helperId = createSimpleObject(148, true);
                            int savedId = GameState.currentId;
                            int savedParentId = GameState.parentId;
                            GameState.parentId = GameState.currentId;
                            GameState.currentId = helperId;
                            // randomRange(0, 2880) plus randomOffset(0) picks the branch: a
                            // positive sum applies the daily ranges, and zero or less applies the
                            // extra ranges. The sum is kept in long and compared with 0L.
                            long randomValue = (long) Coords.randomRange(0, 2880L) + Coords.randomOffset(0);
                            if (randomValue > 0L) {
                                Achievements.applyDailyRanges(GameState.currentId);
                            } else {
                                Achievements.applyExtraRanges(GameState.currentId);
                            }
                            GameState.currentId = savedId;
                            GameState.parentId = savedParentId;
                        }

                        break;
                    }
                    case 8: {
                        // Code 8 clears the selection and calls applyLayerPair before starting
                        // effect 12 for 5000 with the sprite's ownerId.
                        Renderer.setSelected(GameState.currentSprite, false);
                        Achievements.applyLayerPair(GameState.currentId);

                        // currentSprite is fetched again so the effect uses the sprite stored for
                        // currentId, whatever applyLayerPair left in currentSprite.
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.spawnEffect(12, GameState.currentId, GameState.currentSprite.ownerId,
                                5000, true);
                        break;
                    }
                    case 10: {
                        // The effect length is this sprite's stages entry converted by
                        // MathUtil2.toTicks. initObjectState seeds that entry with 0 for code 10,
                        // so a sprite run before anything changes it passes toTicks(0).
                        Renderer.spawnEffect(13, GameState.currentId, GameState.currentSprite.ownerId,
                                MathUtil2.toTicks((long) ((Integer) GameState.stages.get(GameState.currentId)).intValue()),
                                false);
                        break;
                    }
                    case 11: {
                        // Code 11 clears Constants.pendingTime and creates a type-80 sprite
                        // directly with CityUnit.create, using extra 13 and order
                        // Integer.MAX_VALUE at the view origin. It uses the same template and
                        // constants as createObject's type 80 but bypasses that method's lastId
                        // handling, which is why lastId is saved by hand just below.
                        Constants.pendingTime = 0;
                        int newId = rgl.addSprite(CityUnit.create(GameState.templates[150], 80, 13, 540, 225,
                                Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, null, false));
                        int savedId = GameState.currentId;
                        int savedParentId = GameState.parentId;
                        int savedLastId = GameState.lastId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = newId;
                        GameState.lastId = newId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        // The x target is (screenWidth − spriteOffsetY) / 2, computed as
                        // 2880·w/5760 − 2880·o/5760. The 2880L operand makes the products long; in
                        // int, 2880 times any value above 745,654 would overflow. For w = 2304000
                        // and o = 1555200 it gives 1152000 − 777600 = 374400, and y is 0.
                        Renderer.moveTo(GameState.currentSprite,
                                (int) (2880L * Coords.screenWidth(MainApp.Host) / 5760L
                                        - 2880L * Coords.spriteOffsetY(rgl, GameState.currentId) / 5760L), 0);
                        GameState.currentId = savedId;
                        GameState.parentId = savedParentId;
                        GameState.lastId = savedLastId;
                        // After the cursors are restored, initOverlay and effect 0 act on the
                        // sprite that owns code 11, not on the sprite just created.
                        Achievements.initOverlay(GameState.currentId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.spawnEffect(0, GameState.currentId, GameState.currentSprite.ownerId, 2000, false);
                        break;
                    }
                    case 15: {
                        // Codes 15, 16, 17, 55, 56, 57, 64, 69, 70, 71, 73, 76, 77, 83, 84, 85,
                        // 86, 88, 89, 124, 125, 138, 139 and 168 do only this, and code 63 does it
                        // after setting periods. Style slot 0 of the body gets refs[16] for both
                        // of its reference arguments.
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 16: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 17: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 18: {
                        // Code 18 clears pendingTime unconditionally but builds the overlay only
                        // while values[17] is 0. It prepares the overlay, creates a type-55 sprite
                        // at the view origin with variantFlag true, and runs that sprite's scripts
                        // with this sprite as parent. It calls activateOverlay while the new
                        // sprite is still current.
                        Constants.pendingTime = 0;
                        if (GameState.values[17] == 0) {
                            Achievements.prepareOverlay(GameState.currentId);
                            int newId = createObjectWithFlags(55, Coords.viewX(rgl), Coords.viewY(rgl),
                                    Integer.MAX_VALUE, false, true);
                            int savedId = GameState.currentId;
                            int savedParentId = GameState.parentId;
                            GameState.parentId = GameState.currentId;
                            GameState.currentId = newId;
                            // The recursive call saves and restores currentId and lastId itself,
                            // but parentId is restored only by the lines below, so the restore
                            // order here matters.
                            runObjectScripts(newId);
                            Achievements.activateOverlay(GameState.currentId);
                            GameState.currentId = savedId;
                            GameState.parentId = savedParentId;
                        }
                        break;
                    }
                    case 20: {
                        // Codes 20, 25 and 46 only call animateTo with 2880000. Codes 22, 23, 26,
                        // 45, 68, 78 and 130 start with the same call and then do more.
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        break;
                    }
                    case 22: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);

                        // placeLinkedObjects runs before the values[17] check, so it sees this
                        // sprite already animated but the group-22 animations not yet set.
                        Achievements.placeLinkedObjects(GameState.currentId);

                        // A nonzero values[17] sets animation 3 on every live member of group 22,
                        // with the same raise-and-clamp bracket on groupCounts. Otherwise only
                        // this sprite gets animation 36. The walk leaves lastId and currentSprite
                        // on the last member; the method's final restore and the reset before the
                        // next code cover both.
                        if (GameState.values[17] != 0) {
                            IntList2 group = SpriteWorld.groups[22];

                            SpriteWorld.groupCounts[22]++;
                            for (int id = 0; id < group.size; ++id) {
                                if (group.items[id] != -1) {
                                    GameState.lastId = group.items[id];
                                    GameState.currentSprite = rgl.getSprite(GameState.lastId);
                                    Renderer.setAnimation(rgl, GameState.currentSprite, 3);
                                }
                            }
                            SpriteWorld.groupCounts[22]--;
                            if (SpriteWorld.groupCounts[22] < 0) {
                                SpriteWorld.groupCounts[22] = 0;
                            }
                        } else {
                            GameState.currentSprite = rgl.getSprite(GameState.currentId);
                            Renderer.setAnimation(rgl, GameState.currentSprite, 36);
                        }
                        break;
                    }
                    case 23: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        // Code 23 also moves the sprite to overlay layer 5.
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 5, true);
                        break;
                    }
                    case 24: {
                        // Code 24 passes Constants.currentTime as it stands when the script runs,
                        // so a later run with a different time sets different labels.
                        Achievements.setLabels(GameState.currentId, Constants.currentTime);
                        break;
                    }
                    case 25: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        break;
                    }
                    case 26: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        // The effect-8 duration is randomBetween(0, 288000, 864000) plus
                        // randomOffset(0), converted by toTicks. It is drawn once per run, so each
                        // sprite carrying code 26 gets its own value.
                        Renderer.spawnEffect(8, GameState.currentId, GameState.currentSprite.ownerId,
                                MathUtil2.toTicks((long) Coords.randomBetween(0, 288000L, 864000L) + Coords.randomOffset(0)),
                                true);
                        break;
                    }
                    case 27: {
                        // Code 27 builds a fixed set of sprites at the view origin with order
                        // Integer.MAX_VALUE. Types 81, 82, 30, 29 and 28 come from createObject
                        // with extra 3 and widgetFlag true, then types 98 and 100 from
                        // createObjectWithFlags. Only 81, 98 and 100 have their scripts run; the
                        // others are only moved. Each block makes the new sprite current with this
                        // sprite as parent, then restores both cursors.
                        int mId = createObject(81, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        int sId = GameState.currentId;
                        int prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        runObjectScripts(mId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        // The move comes after the nested script run, so it overrides any position
                        // type 81's own codes gave it.
                        Renderer.moveTo(GameState.currentSprite, 0, -5760);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(82, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        // Type 82 is moved to minus its own spriteOffsetY, read after it is made
                        // current. It then gets a random offset from randomX and randomY with
                        // arguments 576000 and 0, with the y value negated.
                        Renderer.moveTo(GameState.currentSprite,
                                (int) (0L - Coords.spriteOffsetY(rgl, GameState.currentId)), 288000);
                        Renderer.setOffset(GameState.currentSprite,
                                (int) MathUtil.randomX(576000L, 0L),
                                -(int) MathUtil.randomY(576000L, 0L));
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(30, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 103680, 938880);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        // pendingTime is cleared after type 30 is placed and before type 29 is
                        // created, so everything from type 29 onward, including setupMenu, runs
                        // with it at 0.
                        Constants.pendingTime = 0;

                        mId = createObject(29, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 1771200, 725760);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(28, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 1520640, 953280);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        // setupMenu runs on this sprite between the createObject batch and the two
                        // flagged sprites, so types 81 to 28 already exist and 98 and 100 do not
                        // yet.
                        Achievements.setupMenu(GameState.currentId);

                        mId = createObjectWithFlags(98, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        runObjectScripts(mId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 1491840, 794880);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObjectWithFlags(100, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        runObjectScripts(mId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 213120, 1008000);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;
                        break;
                    }
                    case 31: {
                        // Code 31 resets this sprite's stage to 0 and reports the reset to the
                        // host only if the stage was nonzero before.
                        Constants.pendingTime = 0;

                        int listId = GameState.currentId;
                        // The previous stage decides whether event 4 fires. initObjectState seeds
                        // code 31 with −2880, so the first run reports the change and sets 0, and
                        // later runs find 0 and stay silent until something else changes the
                        // stage.
                        int oldStage = (Integer) GameState.stages.get(GameState.currentId);
                        GameState.stages.put(GameState.currentId, new Integer(0));

                        if (oldStage != 0) {
                            MainApp.Host.onSpriteEvent(4, listId);
                        }

                        break;
                    }
                    case 39: {
                        // Code 39 repeats the first part of code 27 (types 81, 82, 30 and 29),
                        // except that pendingTime is cleared up front and type 29 goes to another
                        // point. It then adds type 137 in place of 28, 98 and 100, and does not
                        // call setupMenu.
                        Constants.pendingTime = 0;

                        int mId = createObject(81, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        int sId = GameState.currentId;
                        int prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        runObjectScripts(mId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 0, -5760);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(82, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite,
                                (int) (0L - Coords.spriteOffsetY(rgl, GameState.currentId)), 288000);
                        Renderer.setOffset(GameState.currentSprite,
                                (int) MathUtil.randomX(576000L, 0L),
                                -(int) MathUtil.randomY(576000L, 0L));
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(30, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 103680, 938880);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObject(29, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, 3, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 1785600, 953280);
                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;

                        mId = createObjectWithFlags(137, Coords.viewX(rgl), Coords.viewY(rgl), Integer.MAX_VALUE, false, true);
                        sId = GameState.currentId;
                        prevParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = mId;
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.moveTo(GameState.currentSprite, 213120, 1008000);

                        // Type 137 gets no script run; instead setLabelValues is applied to it
                        // with GameState.extras[0] while it is still current, before the cursors
                        // return to this sprite.
                        Achievements.setLabelValues(GameState.currentId, GameState.extras[0]);

                        GameState.currentId = sId;
                        GameState.parentId = prevParentId;
                        break;
                    }
                    case 40: {
                        Constants.pendingTime = 0;
                        // Code 40 runs three Achievements clear calls, then builds the same
                        // type-55 overlay as code 18 but without code 18's values[17] guard.
                        Achievements.clearState(GameState.currentId);
                        Achievements.clearCounters(GameState.currentId);
                        Achievements.clearLabels(GameState.currentId);
                        int newId = createObjectWithFlags(55, Coords.viewX(rgl), Coords.viewY(rgl),
                                Integer.MAX_VALUE, false, true);
                        int savedId = GameState.currentId;
                        int savedParentId = GameState.parentId;
                        GameState.parentId = GameState.currentId;
                        GameState.currentId = newId;
                        runObjectScripts(newId);
                        Achievements.activateOverlay(GameState.currentId);
                        GameState.currentId = savedId;
                        GameState.parentId = savedParentId;
                        break;
                    }
                    case 41: {
                        // Codes 41, 42 and 117 animate to 288000; codes 43, 44, 61, 104 to 107,
                        // 119 and 120 animate to 432000. The remaining animateTo targets vary per
                        // code, and all of them pass false except codes 172, 174, 176, 177 and
                        // 178.
                        Renderer.animateTo(rgl, GameState.currentSprite, 288000, false);
                        break;
                    }
                    case 42: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 288000, false);
                        break;
                    }
                    case 43: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 44: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 45: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        // Code 45 then runs a frame animation with refs[17], 115200, 0 and 1,
                        // after the animateTo call.
                        Renderer.animateFrames(GameState.currentSprite, GameState.refs[17], 115200,
                                0, 1, true);
                        break;
                    }
                    case 46: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        break;
                    }
                    case 47: {
                        // Applies only when values[17] equals 2880 exactly. The rotation is
                        // values[0] negated, so values[0] = 1440 gives −1440.
                        if (GameState.values[17] == 2880) {
                            GameState.currentSprite = rgl.getSprite(GameState.currentId);
                            Renderer.setRotation(GameState.currentSprite, (int) (0L - GameState.values[0]));
                        }
                        break;
                    }
                    case 53: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 434880, false);
                        break;
                    }
                    case 54: {
                        // Each run adds 2880 to the running total in values[15] and stores the new
                        // total as this sprite's offset. If the total starts at 0, three code-54
                        // sprites run in order get 2880, 5760 and 8640, so the offset depends on
                        // script order across sprites.
                        Renderer.animateTo(rgl, GameState.currentSprite, 0, false);
                        GameState.values[15] += 2880;
                        GameState.offsets.put(GameState.currentId, new Integer(
                                GameState.values[15]));
                        break;
                    }
                    case 55: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 56: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 57: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 59: {
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 23, true);
                        break;
                    }
                    case 60: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 460800, false);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 24, true);
                        break;
                    }
                    case 61: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        GameState.stages.put(GameState.currentId, new Integer(0));
                        break;
                    }
                    case 62: {
                        // Code 62 sets thresholds to 2880 regardless of any earlier value;
                        // initObjectState gives code 62 only a stages entry.
                        GameState.thresholds.put(GameState.currentId, new Integer(2880));
                        break;
                    }
                    case 63: {
                        // periods is written before the style call; initObjectState for code 63
                        // seeds stages, offsets and baseTimes but not periods, so this is where
                        // the entry first appears for a code-63-only sprite.
                        GameState.periods.put(GameState.currentId, new Integer(2880));
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 64: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 65: {
                        // Code 65 sets offsets to 2880, animates to −5760000, and takes its stage
                        // from the running total in values[14], which grows by 2880 per run, as in
                        // code 54.
                        GameState.offsets.put(GameState.currentId, new Integer(2880));
                        Renderer.animateTo(rgl, GameState.currentSprite, -5760000, false);
                        GameState.values[14] += 2880;
                        GameState.stages.put(GameState.currentId, new Integer(
                                GameState.values[14]));
                        break;
                    }
                    case 66: {
                        // Code 66 follows the pattern of code 65 with baseTimes in place of
                        // offsets, −2880000 as the animate target, and values[13] as the running
                        // total.
                        GameState.baseTimes.put(GameState.currentId, new Integer(2880));
                        Renderer.animateTo(rgl, GameState.currentSprite, -2880000, false);
                        GameState.values[13] += 2880;
                        GameState.stages.put(GameState.currentId, new Integer(
                                GameState.values[13]));
                        break;
                    }
                    case 68: {
                        // Code 68 updates status and display before fading; the fade is started
                        // with 1, 68, 0 and false after both Achievements calls.
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        Achievements.updateStatus(GameState.currentId);
                        Achievements.updateDisplay(GameState.currentId);
                        Renderer.fadeTo(1, 68, 0, false);
                        break;
                    }
                    case 69: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 70: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 71: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 72: {
                        // Code 72 moves the sprite to overlay layer 25 and gives it a random
                        // offset from randomX and randomY with 1728000 and 57600, with the y value
                        // negated.
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 25, true);
                        Renderer.setOffset(GameState.currentSprite,
                                (int) MathUtil.randomX(1728000L, 57600L),
                                -(int) MathUtil.randomY(1728000L, 57600L));
                        break;
                    }
                    case 73: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 75: {
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 16, true);
                        break;
                    }
                    case 76: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 77: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 78: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 16, true);
                        break;
                    }
                    case 79: {
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 16, true);
                        // Code 79 uses overlay layer 16, as do codes 75 and 78, then sets a fixed
                        // rotation of −1728000.
                        Renderer.setRotation(GameState.currentSprite, -1728000);
                        break;
                    }
                    case 81: {
                        Achievements.showTitle(GameState.currentId);
                        break;
                    }
                    case 83: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 84: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 85: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 86: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 88: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 89: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 98: {
                        // Code 98 passes GameState.extras[0], the same value code 39 hands to
                        // setLabelValues for type 137.
                        Achievements.setLabelPair(GameState.currentId, GameState.extras[0]);
                        break;
                    }
                    case 100: {
                        // The stage is toTicks(2880·currentTime / 172800) multiplied by 2880; the
                        // division happens in long before toTicks, so its remainder is dropped.
                        GameState.stages.put(GameState.currentId, new Integer(
                                (int) (MathUtil2.toTicks(2880L * Constants.currentTime / 172800L) * 2880L)));

                        // A zero stage skips the modulo, which would throw ArithmeticException for
                        // division by zero, and the offset is then 0.
                        if (((Integer) GameState.stages.get(GameState.currentId)).intValue() == 0L) {
                            GameState.offsets.put(GameState.currentId, new Integer(0));
                        } else {
                            // Otherwise the offset is currentTime mod stage, baseTimes is
                            // currentTime − offset, and timeLimits is currentTime − baseTimes,
                            // which equals the offset again. With currentTime 10000 and stage
                            // 2880, the offset is 1360, baseTimes 8640 and timeLimits 1360.
                            GameState.offsets.put(GameState.currentId, new Integer(
                                    (int) ((long) Constants.currentTime
                                            % ((Integer) GameState.stages.get(GameState.currentId)).intValue())));
                        }
                        GameState.baseTimes.put(GameState.currentId, new Integer(
                                (int) ((long) Constants.currentTime
                                        - ((Integer) GameState.offsets.get(GameState.currentId)).intValue())));
                        GameState.timeLimits.put(GameState.currentId, new Integer(
                                (int) ((long) Constants.currentTime
                                        - ((Integer) GameState.baseTimes.get(GameState.currentId)).intValue())));
                        // setSlotLabels runs after all four entries are written, so it sees the
                        // values just computed for this time.
                        Achievements.setSlotLabels(GameState.currentId, Constants.currentTime);
                        break;
                    }
                    case 104: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 105: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 106: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 107: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 115: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 259200, false);
                        break;
                    }
                    case 116: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 259200, false);
                        break;
                    }
                    case 117: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 288000, false);
                        break;
                    }
                    case 119: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 120: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 432000, false);
                        break;
                    }
                    case 121: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 426240, false);
                        break;
                    }
                    case 122: {
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 39, true);
                        break;
                    }
                    case 124: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 125: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 127: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2592000, false);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 3, true);
                        break;
                    }
                    case 128: {
                        // Code 128 animates, centres the sprite, marks its stage as 2880, and then
                        // chooses its texts from values[19] and values[16].
                        Renderer.animateTo(rgl, GameState.currentSprite, 3168000, false);
                        // Center the sprite on the screen
                        Renderer.moveTo(GameState.currentSprite,
                                (int) (2880L * Coords.screenWidth(MainApp.Host) / 5760L
                                        - 2880L * Coords.spriteOffsetY(rgl, GameState.currentId) / 5760L
                                        + Coords.viewX(rgl)),
                                (int) (2880L * Coords.screenHeight(MainApp.Host) / 5760L
                                        - 2880L * Coords.spriteHeight(rgl, GameState.currentId) / 5760L
                                        + Coords.viewY(rgl)));
                        int eventId = GameState.currentId;
                        // Event 3 fires only on a change to 2880. initObjectState seeds code 128
                        // with stage 0, so the first run reports it and repeat runs stay silent.
                        int oldStage = (Integer) GameState.stages.get(GameState.currentId);
                        GameState.stages.put(GameState.currentId, new Integer(2880));
                        if (oldStage != 2880) {
                            MainApp.Host.onSpriteEvent(3, eventId);
                        }
                        // A values[19] of 2880 takes precedence: it reveals the live members of
                        // group 130, sets texts 0, 2 and 1 from labels 14 to 16, calls
                        // applyUnlocked and leaves the switch. The values[16] checks below are
                        // then skipped.
                        if (GameState.values[19] == 2880) {
                            IntList2 group = SpriteWorld.groups[130];
                            SpriteWorld.groupCounts[130]++;
                            for (int id = 0; id < group.size; ++id) {
                                if (group.items[id] != -1) {
                                    GameState.lastId = group.items[id];
                                    Renderer.setSpriteVisible(rgl, GameState.lastId, true);
                                }
                            }
                            SpriteWorld.groupCounts[130]--;
                            if (SpriteWorld.groupCounts[130] < 0) {
                                SpriteWorld.groupCounts[130] = 0;
                            }
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[14]);
                            rgl.getSpriteBody(GameState.currentId).setText(2, PlatformStrings.labels[15]);
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[16]);
                            Achievements.applyUnlocked(GameState.currentId);
                            break;
                        }
                        // Otherwise values[16] selects a label pair. A value of 0 gives labels 17
                        // and 18 without touching offsets. Values 2880, 5760, 8640 and 11520 give
                        // labels 19/20 up to 25/26 and store the same number as the offset. Any
                        // other value leaves texts and offset unchanged. Each break leaves the
                        // switch, so the ifs act as an else-if chain.
                        if (GameState.values[16] == 0L) {
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[17]);
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[18]);
                            break;
                        }
                        if (GameState.values[16] == 2880L) {
                            GameState.offsets.put(GameState.currentId, new Integer(2880));
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[19]);
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[20]);
                            break;
                        }
                        if (GameState.values[16] == 5760L) {
                            GameState.offsets.put(GameState.currentId, new Integer(5760));
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[21]);
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[22]);
                            break;
                        }
                        if (GameState.values[16] == 8640L) {
                            GameState.offsets.put(GameState.currentId, new Integer(8640));
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[23]);
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[24]);
                            break;
                        }
                        if (GameState.values[16] == 11520L) {
                            GameState.offsets.put(GameState.currentId, new Integer(11520));
                            rgl.getSpriteBody(GameState.currentId).setText(1, PlatformStrings.labels[25]);
                            rgl.getSpriteBody(GameState.currentId).setText(0, PlatformStrings.labels[26]);
                        }
                        break;
                    }
                    case 130: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880000, false);
                        // flipDirection receives this sprite's stage. initObjectState seeds code
                        // 130 with 2880, so a first run passes 2880 unless something changed it.
                        Achievements.flipDirection(GameState.currentId,
                                ((Integer) GameState.stages.get(GameState.currentId)).intValue());
                        break;
                    }
                    case 138: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 139: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 168: {
                        rgl.getSpriteBody(GameState.currentId).setStyle(0, GameState.refs[16], GameState.refs[16]);
                        break;
                    }
                    case 172: {
                        // Code 172 rebuilds the target lists of group 172 in three walks: it
                        // clears every live member's targets list, applies this sprite's id to
                        // each, then refreshes each member's selections. The casts require each
                        // member's targets entry to be an IntList, which initObjectState stores
                        // for codes 48, 124 and 172. Codes 18, 19, 40 and 100 store an Integer
                        // there, which would fail the cast.
                        IntList2 group = SpriteWorld.groups[172];

                        SpriteWorld.groupCounts[172]++;
                        for (int id = 0; id < group.size; ++id) {
                            if (group.items[id] != -1) {
                                GameState.lastId = group.items[id];
                                IntList comp = (IntList) GameState.targets.get(GameState.lastId);
                                // Copy a shared list before changing it
                                if (comp.count > 0) {
                                    GameState.targets.put(GameState.lastId, comp.clone());
                                    comp = (IntList) GameState.targets.get(GameState.lastId);
                                }
                                comp.clear();
                            }
                        }
                        SpriteWorld.groupCounts[172]--;
                        if (SpriteWorld.groupCounts[172] < 0) {
                            SpriteWorld.groupCounts[172] = 0;
                        }

                        // The group is fetched again before each walk, and all three walks use the
                        // same raise-and-clamp bracket on groupCounts[172].
                        group = SpriteWorld.groups[172];

                        SpriteWorld.groupCounts[172]++;
                        for (int id = 0; id < group.size; ++id) {
                            if (group.items[id] != -1) {
                                GameState.lastId = group.items[id];
                                IntList comp = (IntList) GameState.targets.get(GameState.lastId);
                                if (comp.count > 0) {
                                    GameState.targets.put(GameState.lastId, comp.clone());
                                    comp = (IntList) GameState.targets.get(GameState.lastId);
                                }
                                // Every member receives the id of the sprite running code 172, not
                                // its own id.
                                comp.apply(GameState.currentId);
                            }
                        }
                        SpriteWorld.groupCounts[172]--;
                        if (SpriteWorld.groupCounts[172] < 0) {
                            SpriteWorld.groupCounts[172] = 0;
                        }

                        group = SpriteWorld.groups[172];
                        SpriteWorld.groupCounts[172]++;
                        for (int id = 0; id < group.size; ++id) {
                            if (group.items[id] != -1) {
                                GameState.lastId = group.items[id];
                                Achievements.refreshSelections(GameState.lastId);
                            }
                        }
                        SpriteWorld.groupCounts[172]--;
                        if (SpriteWorld.groupCounts[172] < 0) {
                            SpriteWorld.groupCounts[172] = 0;
                        }

                        // periods grows by 2880 on each run and levels copies it. From the seeded
                        // 0, the first run gives 2880 and thresholds 0; the second gives 5760 and
                        // thresholds 2880, which every later run keeps.
                        GameState.periods.put(GameState.currentId,
                                new Integer(((Integer) GameState.periods.get(GameState.currentId)).intValue() + 2880));
                        GameState.levels.put(GameState.currentId,
                                new Integer(((Integer) GameState.periods.get(GameState.currentId)).intValue()));
                        // currentSprite is fetched again before each Renderer call so it names
                        // this sprite regardless of what the Achievements calls left there.
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.animateTo(rgl, GameState.currentSprite, 8640, true);
                        Achievements.layoutBubbles(GameState.currentId);
                        GameState.currentSprite = rgl.getSprite(GameState.currentId);
                        Renderer.setSelected(GameState.currentSprite, false);

                        if (((Integer) GameState.periods.get(GameState.currentId)).intValue() == 2880L) {
                            GameState.thresholds.put(GameState.currentId, new Integer(0));
                        } else {
                            GameState.thresholds.put(GameState.currentId, new Integer(2880));
                        }
                        break;
                    }
                    case 174: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 8640, true);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 2, true);
                        break;
                    }
                    case 175: {
                        // Parameter 1 of slot 0 is spriteOffsetY/2 − offset/2, computed as
                        // 2880·x/5760 in long; parameter 2 is 0 and parameter 3 is the offset
                        // itself. With spriteOffsetY 57600 and offset 11520 that gives 28800 −
                        // 5760 = 23040. The offsets entry must be an Integer, and initObjectState
                        // seeds 0 for code 175.
                        rgl.getSpriteBody(GameState.currentId).setParam(0, 1,
                                (int) (2880L * Coords.spriteOffsetY(rgl, GameState.currentId) / 5760L
                                        - 2880L * ((Integer) GameState.offsets.get(GameState.currentId)).intValue() / 5760L),
                                false);
                        rgl.getSpriteBody(GameState.currentId).setParam(0, 2, 0, false);
                        rgl.getSpriteBody(GameState.currentId).setParam(0, 3,
                                ((Integer) GameState.offsets.get(GameState.currentId)).intValue(), false);
                        break;
                    }
                    case 176: {
                        // Codes 174, 176, 177 and 178 each pair an animateTo that passes true as
                        // its last argument with overlay layer 2; only the animate value differs
                        // (8640, 11520, 17280 and 2880).
                        Renderer.animateTo(rgl, GameState.currentSprite, 11520, true);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 2, true);
                        break;
                    }
                    case 177: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 17280, true);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 2, true);
                        break;
                    }
                    case 178: {
                        Renderer.animateTo(rgl, GameState.currentSprite, 2880, true);
                        Renderer.setOverlayLayerFor(rgl, GameState.currentSprite, 2, true);
                        break;
                    }
                    default:
                        break;
                }
            }

            // This runs after every code, flagged or not, so a sprite is tracked even if none of
            // its codes has the 4 bit set.
            if (!tracked) {
                Tracker.getInstance().track(objId);
                tracked = true;
            }
        } // end of loop through codes

        // The restore happens once after all codes, so each code sees the cursor changes made by
        // earlier codes on the same sprite.
        GameState.currentId = prevSpriteId;
        GameState.lastId = prevId;
        GameState.savedList = origList;
    }

    /**
     * Seeds per-object entries in the GameState maps for one script code, keyed by objId.
     * clearObjectState removes exactly the same keys per code, so a key added here needs a
     * matching removal there. Codes absent from the switch seed nothing. The maps are keyed only
     * by object id, so codes on the same object share entries: an object with codes 1 and 10 gets
     * one stages entry, written by whichever is seeded last.
     */
    public static final void initObjectState(short scriptCode, int objId, CityUnit sprite) {
        int prevSpriteId = GameState.currentId;
        // currentId points at the object while seeding and is put back before returning.
        GameState.currentId = objId;

        switch (scriptCode) {
            case 1: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                break;
            }
            case 10: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 15: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 16: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 17: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 18: {
                // Code 18 starts with nonzero values in four maps and an Integer 0 in targets,
                // unlike the IntList that codes 48, 124 and 172 put there.
                GameState.stages.put(objId, new Integer(720));
                GameState.offsets.put(objId, new Integer(2160));
                GameState.baseTimes.put(objId, new Integer(1440));
                GameState.timeLimits.put(objId, new Integer(576000));
                GameState.targets.put(objId, new Integer(0));
                break;
            }
            case 19: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(0));
                GameState.timeLimits.put(objId, new Integer(0));
                GameState.targets.put(objId, new Integer(0));
                GameState.periods.put(objId, new Integer(0));
                GameState.thresholds.put(objId, new Integer(0));
                break;
            }
            case 31: {
                // The seed is −2880 rather than 0 so the first run of script code 31 sees a change
                // and fires event 4.
                GameState.stages.put(objId, new Integer(-2880));
                break;
            }
            case 40: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(1440));
                GameState.timeLimits.put(objId, new Integer(2160));
                GameState.targets.put(objId, new Integer(720));
                GameState.periods.put(objId, new Integer(0));
                GameState.thresholds.put(objId, new Integer(0));
                GameState.intervals.put(objId, new Integer(0));
                GameState.dayStates.put(objId, new Integer(0));
                break;
            }
            case 47: {
                GameState.periods.put(objId, new Integer(0));
                GameState.thresholds.put(objId, new Integer(0));
                GameState.intervals.put(objId, new Integer(0));
                break;
            }
            case 48: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(0));
                // Code 48 seeds four maps with fresh IntList values built against
                // MainApp.Host.world, so the type of these entries depends on which code seeded
                // the object.
                GameState.targets.put(objId, new IntList(MainApp.Host.world));
                GameState.thresholds.put(objId, new IntList(MainApp.Host.world));
                GameState.intervals.put(objId, new IntList(MainApp.Host.world));
                GameState.rotations.put(objId, new IntList(MainApp.Host.world));
                GameState.objectFlags.put(objId, new Integer(0));
                break;
            }
            case 49: {
                GameState.timeLimits.put(objId, new IntList(MainApp.Host.world));
                GameState.periods.put(objId, new IntList(MainApp.Host.world));
                break;
            }
            case 50: {
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(0));
                break;
            }
            case 54: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(2880));
                break;
            }
            case 57: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                break;
            }
            case 61: {
                GameState.stages.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new IntList(MainApp.Host.world));
                break;
            }
            case 62: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 63: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(2880));
                break;
            }
            case 65: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 66: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 73: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 83: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 100: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(0));
                GameState.timeLimits.put(objId, new Integer(0));
                GameState.targets.put(objId, new Integer(0));
                GameState.periods.put(objId, new Integer(0));
                // Code 100 seeds thresholds with 144000; its script case rewrites stages, offsets,
                // baseTimes and timeLimits but not thresholds.
                GameState.thresholds.put(objId, new Integer(144000));
                GameState.intervals.put(objId, new Integer(0));
                break;
            }
            case 124: {
                GameState.stages.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new IntList(MainApp.Host.world));
                GameState.targets.put(objId, new IntList(MainApp.Host.world));
                break;
            }
            case 128: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                GameState.baseTimes.put(objId, new Integer(0));
                break;
            }
            case 129: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 130: {
                // Code 130 starts at stage 2880, the value its script passes to flipDirection on a
                // first run.
                GameState.stages.put(objId, new Integer(2880));
                break;
            }
            case 141: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 146: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                break;
            }
            case 148: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                break;
            }
            case 160: {
                GameState.stages.put(objId, new Integer(0));
                break;
            }
            case 168: {
                // Codes 168 and 176 put an IntList in offsets, where codes such as 1, 128 and 175
                // put an Integer; script code 175 casts offsets to Integer.
                GameState.offsets.put(objId, new IntList(MainApp.Host.world));
                break;
            }
            case 171: {
                GameState.levels.put(objId, new Integer(0));
                break;
            }
            case 172: {
                // Code 172 seeds stages, baseTimes, thresholds and strengths with −2880 and
                // periods with 0, which the script case then raises in steps of 2880.
                GameState.stages.put(objId, new Integer(-2880));
                GameState.offsets.put(objId, new Integer(2880));
                GameState.baseTimes.put(objId, new Integer(-2880));
                GameState.targets.put(objId, new IntList(MainApp.Host.world));
                GameState.periods.put(objId, new Integer(0));
                GameState.thresholds.put(objId, new Integer(-2880));
                GameState.dayStates.put(objId, new IntList(MainApp.Host.world));
                GameState.rotations.put(objId, new Integer(0));
                GameState.objectFlags.put(objId, new Integer(0));
                GameState.alternates.put(objId, new IntList(MainApp.Host.world));
                GameState.strengths.put(objId, new Integer(-2880));
                break;
            }
            case 175: {
                GameState.stages.put(objId, new Integer(0));
                GameState.offsets.put(objId, new Integer(0));
                break;
            }
            case 176: {
                GameState.offsets.put(objId, new IntList(MainApp.Host.world));
                break;
            }
            default:
                break;
        }

        GameState.currentId = prevSpriteId;
    }

    /**
     * Expands one scene table into created sprites. Short 0 is the record count; records follow
     * from index 1, each starting with a kind: 0 has 3 shorts, 2 has 7 and 3 has 8. For example,
     * {2, 0,1,0, 3,4,5,6,7,0,9,1} calls createSimpleObject(1, false), then createObject(4, 14400,
     * 17280, 20160, false, 9, true), and returns both ids in record order.
     */
    public static int[] expandSpriteList(short[] tableEntry) {
        // Tables shorter than three shorts yield an empty array without creating anything.
        if (tableEntry.length < 3) {
            return new int[0];
        }

        int pos = 1;
        int index = 0;

        // The array is sized from the first short, so that value must equal the number of records.
        // More records than that throws ArrayIndexOutOfBoundsException, and fewer leaves trailing
        // slots at 0.
        int[] spriteIds = new int[tableEntry[0]];

        while (pos < tableEntry.length) {
            switch (tableEntry[pos]) {
                // Simple sprites defined by type code:
                case 0: {
                    // Kind 0: type code and a flag short, where only the value 1 reads as true.
                    spriteIds[index++] = createSimpleObject(tableEntry[pos + 1], tableEntry[pos + 2] == 1);
                    pos += 3;
                    break;
                }
                // Sprites with flags and positions:
                case 2: {
                    // Position and order are scaled by 2880, so a table x of 5 becomes 14400. The
                    // last two shorts are aux and variantFlag, each true only when equal to 1.
                    spriteIds[index++] = createObjectWithFlags(tableEntry[pos + 1], tableEntry[pos + 2] * 2880,
                        tableEntry[pos + 3] * 2880, tableEntry[pos + 4] * 2880,
                        tableEntry[pos + 5] == 1, tableEntry[pos + 6] == 1);
                    pos += 7;
                    break;
                }
                // Sprites with type, variant and position:
                case 3: {
                    // Kind 3 adds an extra value between aux and widgetFlag; that value is passed
                    // unscaled, unlike the position and order.
                    spriteIds[index++] = createObject(tableEntry[pos + 1], tableEntry[pos + 2] * 2880,
                        tableEntry[pos + 3] * 2880, tableEntry[pos + 4] * 2880,
                            tableEntry[pos + 5] == 1, tableEntry[pos + 6], tableEntry[pos + 7] == 1);
                    pos += 8;
                    break;
                }
                default: {
                    // An unknown kind stops expansion with an exception, and sprites already
                    // created for earlier records stay in the world.
                    throw new RuntimeException("Error: Invalid sprite collection definition");
                }
            }
        } // end of loop through sprite list elements

        return spriteIds;
    }

    /**
     * Removes the per-object map entries that initObjectState seeds for the same code. The switch
     * mirrors it code by code, and codes it does not list remove nothing. Because entries are
     * shared by object id, clearing one code also drops keys another code on the same object
     * relies on; clearing codes 1 and 10 removes the single stages entry both use.
     */
    public static final void clearObjectState(short scriptCode, int objId, CityUnit sprite) {
        switch (scriptCode) {
            case 1: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                break;
            }
            case 10: {
                GameState.stages.remove(objId);
                break;
            }
            case 15: {
                GameState.stages.remove(objId);
                break;
            }
            case 16: {
                GameState.stages.remove(objId);
                break;
            }
            case 17: {
                GameState.stages.remove(objId);
                break;
            }
            case 18: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.timeLimits.remove(objId);
                GameState.targets.remove(objId);
                break;
            }
            case 19: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.timeLimits.remove(objId);
                GameState.targets.remove(objId);
                GameState.periods.remove(objId);
                GameState.thresholds.remove(objId);
                break;
            }
            case 31: {
                GameState.stages.remove(objId);
                break;
            }
            case 40: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.timeLimits.remove(objId);
                GameState.targets.remove(objId);
                GameState.periods.remove(objId);
                GameState.thresholds.remove(objId);
                GameState.intervals.remove(objId);
                GameState.dayStates.remove(objId);
                break;
            }
            case 47: {
                GameState.periods.remove(objId);
                GameState.thresholds.remove(objId);
                GameState.intervals.remove(objId);
                break;
            }
            case 48: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.targets.remove(objId);
                GameState.thresholds.remove(objId);
                GameState.intervals.remove(objId);
                GameState.rotations.remove(objId);
                GameState.objectFlags.remove(objId);
                break;
            }
            case 49: {
                GameState.timeLimits.remove(objId);
                GameState.periods.remove(objId);
                break;
            }
            case 50: {
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                break;
            }
            case 54: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                break;
            }
            case 57: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                break;
            }
            case 61: {
                GameState.stages.remove(objId);
                GameState.baseTimes.remove(objId);
                break;
            }
            case 62: {
                GameState.stages.remove(objId);
                break;
            }
            case 63: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                break;
            }
            case 65: {
                GameState.stages.remove(objId);
                break;
            }
            case 66: {
                GameState.stages.remove(objId);
                break;
            }
            case 73: {
                GameState.stages.remove(objId);
                break;
            }
            case 83: {
                GameState.stages.remove(objId);
                break;
            }
            case 100: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.timeLimits.remove(objId);
                GameState.targets.remove(objId);
                GameState.periods.remove(objId);
                GameState.thresholds.remove(objId);
                GameState.intervals.remove(objId);
                break;
            }
            case 124: {
                GameState.stages.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.targets.remove(objId);
                break;
            }
            case 128: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                break;
            }
            case 129: {
                GameState.stages.remove(objId);
                break;
            }
            case 130: {
                GameState.stages.remove(objId);
                break;
            }
            case 141: {
                GameState.stages.remove(objId);
                break;
            }
            case 146: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                break;
            }
            case 148: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                break;
            }
            case 160: {
                GameState.stages.remove(objId);
                break;
            }
            case 168: {
                GameState.offsets.remove(objId);
                break;
            }
            case 171: {
                GameState.levels.remove(objId);
                break;
            }
            case 172: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                GameState.baseTimes.remove(objId);
                GameState.targets.remove(objId);
                GameState.periods.remove(objId);
                GameState.thresholds.remove(objId);
                GameState.dayStates.remove(objId);
                GameState.rotations.remove(objId);
                GameState.objectFlags.remove(objId);
                GameState.alternates.remove(objId);
                GameState.strengths.remove(objId);
                break;
            }
            case 175: {
                GameState.stages.remove(objId);
                GameState.offsets.remove(objId);
                break;
            }
            case 176: {
                GameState.offsets.remove(objId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds scene 5 with a 1000 by 600 viewport and layers at 0. It expands sceneTables[5], sets
     * the slots of the seventh and eighth records, and then runs scripts for the first eight
     * records in order.
     */
    public static final void loadThirdScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;
        rgl.setScene(Assets.loadScene(5));

        int viewportW = 1000;
        int viewportH = 600;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[5]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 6:
                    // animations[32] and [33] are the entries createObjectWithFlags applies to
                    // types 37 and 38 when variantFlag is set.
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[32]);
                    break;
                case 7:
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[33]);
                    break;
            }
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    /**
     * Sets a 1000 by 600 viewport and layers at 0, expands sceneTables[6], and runs scripts for
     * the first two records. Its first pass only moves lastId and currentId over the ids, leaving
     * both on the last one.
     */
    public static final void loadSecondScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;

        int viewportW = 1000;
        int viewportH = 600;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[6]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    /**
     * Same steps as loadSecondScene, but with sceneTables[4] and scripts run for the first four
     * records.
     */
    public static final void loadFourthScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;

        int viewportW = 1000;
        int viewportH = 600;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[4]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    /**
     * Builds scene 3 with an 800 by 480 viewport, a base layer of 5760 instead of 0, and overlay
     * layer 0. It places the fifth record, sets the seventh record's slot, runs scripts for the
     * first nine records, and ends with a fade and refresh.
     */
    public static final void loadFifthScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;
        rgl.setScene(Assets.loadScene(3));

        int viewportW = 800;
        int viewportH = 480;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 5760);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[3]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 4:
                    GameState.currentSprite = rgl.getSprite(GameState.lastId);
                    // Each of the four values is a multiple of 2880: −89280 = −31 × 2880 and
                    // 941760 = 327 × 2880.
                    Renderer.placeSprite(rgl, GameState.currentSprite,
                            true,
                            -89280,
                            311040,
                            941760,
                            561600);
                    break;
                case 6:
                    // animations[31] is the entry type 24 receives from createObjectWithFlags when
                    // variantFlag is set.
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[31]);
                    break;
            }
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        // Fade target 6 here against 7 in loadStartScene; both fades start only after every listed
        // script has run.
        Renderer.fadeTo(6, Integer.MAX_VALUE, 1, true);
        MainApp.Host.refresh();
    }

    /**
     * Builds scene 2 with a 1000 by 600 viewport. It sets the slots of the fifth to seventh
     * records, then runs scripts for the first seven records.
     */
    public static final void loadSixthScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;
        rgl.setScene(Assets.loadScene(2));

        int viewportW = 1000;
        int viewportH = 600;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[2]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 4:
                    // animations[28], [29] and [30] match types 15, 16 and 17 in
                    // createObjectWithFlags.
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[28]);
                    break;
                case 5:
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[29]);
                    break;
                case 6:
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[30]);
                    break;
            }
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    /**
     * Builds scene 1 with an 800 by 800 viewport. It seeds stages for the seventh and eighth
     * records, then runs scripts for the first eight records.
     */
    public static final void loadSeventhScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;
        rgl.setScene(Assets.loadScene(1));

        int viewportW = 800;
        int viewportH = 800;

        Renderer.setViewport(viewportW, viewportH);
        Renderer.setBackground(-1);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[1]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 4:
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[27]);
                    break;
                case 6:
                    // The stages seeds (2880000 = 1000 × 2880 and 3744000 = 1300 × 2880) are
                    // written after expandSpriteList creates the sprites and before any script
                    // runs, so script cases that read stages see them.
                    GameState.stages.put(GameState.lastId, new Integer(2880000));
                    break;
                case 7:
                    GameState.stages.put(GameState.lastId, new Integer(3744000));
                    break;
            }
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    runObjectScripts(GameState.lastId);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    /**
     * Sets an 800 by 800 viewport, expands sceneTables[0], sets the second record's slot, and runs
     * scripts for the first two records. The second record also has its selection cleared after
     * its scripts.
     */
    public static final void loadEighthScene() {
        int[] spriteIds;

        SpriteWorld rgl = MainApp.Host.world;

        int viewportW = 800;
        int viewportH = 800;

        Renderer.setViewport(viewportW, viewportH);
        // The background value here is −16777216, where every other loader in this class passes
        // −1.
        Renderer.setBackground(-16777216);
        Renderer.setBaseLayer(rgl, 0);
        Renderer.setOverlayLayer(rgl, 0);

        spriteIds = expandSpriteList(GameState.sceneTables[0]);

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 1:
                    rgl.getSpriteBody(GameState.lastId).setSlot(GameState.animations[26]);
                    break;
            }
        }

        for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
            GameState.lastId = spriteIds[spriteIndex];
            GameState.currentId = GameState.lastId;

            switch (spriteIndex) {
                case 0:
                    runObjectScripts(GameState.lastId);
                    break;
                case 1:
                    runObjectScripts(GameState.lastId);
                    GameState.currentSprite = rgl.getSprite(GameState.currentId);
                    // The selection is cleared after the scripts, so it overrides any selection
                    // those scripts set on this sprite.
                    Renderer.setSelected(GameState.currentSprite, false);
                    break;
            }
        }

        MainApp.Host.refresh();
    }

    // the handlers' other names for createObject and runObjectScripts
    public static int create(int typeCode, int x, int y, int order, boolean aux, int extra, boolean widgetFlag) {
        return createObject(typeCode, x, y, order, aux, extra, widgetFlag);
    }

    public static void activate(int objId) {
        runObjectScripts(objId);
    }
} // end of class
