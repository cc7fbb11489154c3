/*
 * Gives Coords helpers other names: centerX and centerY forward to viewX and viewY, random to
 * randomBetween, and viewHeight to screenHeight, with arguments unchanged.
 */
package app.schedule.engine;

import app.schedule.SpriteWorld;

// Util: Coords under another name.
public class Util extends Coords {
    public static int centerX(SpriteWorld world) { return viewX(world); }
    public static int centerY(SpriteWorld world) { return viewY(world); }
    public static int random(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    public static int viewHeight(Object host) { return screenHeight(host); }
}
