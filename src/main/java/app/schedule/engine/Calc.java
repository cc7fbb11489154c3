package app.schedule.engine;

import app.schedule.SpriteWorld;

// Calc: Coords under another name.
public class Calc extends Coords {
    public static int objectHeight(SpriteWorld world, int id) { return spriteHeight(world, id); }
}
