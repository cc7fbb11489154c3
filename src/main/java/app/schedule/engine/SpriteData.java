package app.schedule.engine;

import app.schedule.SpriteWorld;

// SpriteData: the Simulator's names for a sprite's position: type is its x, value its y, indexOf
// its slot in the world.
public class SpriteData {
    public static int getType(SpriteWorld world, int id) {
        return Coords.spriteX(world, id);
    }

    public static int getValue(SpriteWorld world, int id) {
        return Coords.spriteY(world, id);
    }

    // -1 when the id holds no unit
    public static int indexOf(SpriteWorld world, int id) {
        return world.getSprite(id) == null ? -1 : id;
    }
}
