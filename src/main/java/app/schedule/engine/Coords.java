/*
 * Static helpers that read an object's position, size, depth and vertical speed from its sprite,
 * looked up by id in a SpriteWorld. They also give the view origin from SpriteWorld's static
 * scroll fields, the fixed screen size in world units, and random whole multiples of 2880. Each
 * alias further down only forwards to one of these, so it returns exactly what its target returns.
 * randomBetween and randomOffset share the static randomBase, so randomOffset returns the lower
 * bound of whichever randomBetween ran last.
 */
package app.schedule.engine;

import app.schedule.Constants;
import app.schedule.SpriteWorld;
import java.util.Random;

// Coords: the view origin, object positions and sizes, the screen size (world units) and random values.
public class Coords {
    /**
     * One generator serves every stream number: the stream argument is never read.
     */
    private static final Random random = new Random();
    // lower bound of the last randomBetween, given back by randomOffset
    private static long randomBase;

    // the top-left corner of the view in the world: where new objects are spawned
    public static int viewX(SpriteWorld world) {
        // The world argument is not read; the origin comes from static fields, so every world
        // reports the same view.
        return SpriteWorld.scrollX;
    }

    public static int viewY(SpriteWorld world) {
        return SpriteWorld.scrollY;
    }

    /**
     * Finds the object by id and takes its Sprite; every per-object accessor here goes through
     * this lookup, so they all read the same sprite fields.
     */
    private static Sprite sprite(SpriteWorld world, int id) {
        return world.getSprite(id).sprite;
    }

    public static int spriteX(SpriteWorld world, int id) {
        return sprite(world, id).x;
    }

    public static int spriteY(SpriteWorld world, int id) {
        return sprite(world, id).y;
    }

    /**
     * The stored width is in world units: CityUnit.create stores the pixel width times 2880, so a
     * 10-pixel-wide sprite reads 28800.
     */
    public static int spriteWidth(SpriteWorld world, int id) {
        return sprite(world, id).width;
    }

    public static int spriteHeight(SpriteWorld world, int id) {
        return sprite(world, id).height;
    }

    // depth (sort key)
    public static int objectDepth(SpriteWorld world, int id) {
        // The sort key given as order to CityUnit.create.
        return sprite(world, id).sortKey;
    }

    // vertical speed: below 0 rising, above 0 falling
    public static int spriteVSpeed(SpriteWorld world, int id) {
        return sprite(world, id).vy;
    }

    // host: the running screen; the screen size is the same for every host
    public static int screenWidth(Object host) {
        // Pixels from Constants times 2880 world units per pixel, whatever host is passed; a
        // 240-pixel-wide screen gives 691200.
        return Constants.screenWidth * 2880;
    }

    public static int screenHeight(Object host) {
        return Constants.screenHeight * 2880;
    }

    // A random whole number of units from 0 to hi - lo; the randomOffset that is added to it
    // gives lo back, so randomBetween(0, 0, 2880) + randomOffset(0) is 0 or 2880.
    // Every caller uses stream 0.
    public static int randomBetween(int stream, long lo, long hi) {
        // Saved before the draw so that the matching randomOffset can return it; any randomBetween
        // call in between replaces it.
        randomBase = lo;
        // Integer division truncates the span: lo 2880 and hi 8640 give nextInt(3), so 0, 2880 or
        // 5760, and adding randomOffset's 2880 gives 2880 to 8640; a span of 4000 gives only 0 or
        // 2880. Random.nextInt throws on a bound of zero or less, which a span of -2880 or lower
        // produces.
        return 2880 * random.nextInt((int) ((hi - lo) / 2880) + 1);
    }

    public static int randomOffset(int stream) {
        // lo is held as a long and narrowed back to int here.
        return (int) randomBase;
    }

    public static int randomRange(int stream, long hi) {
        // The lower bound is 0, so a randomOffset called after it returns 0.
        return randomBetween(stream, 0L, hi);
    }

    // other names for the view origin
    public static int worldX(SpriteWorld world) { return viewX(world); }
    /**
     * Each of these view-origin names passes world to viewX or viewY, where it is not read.
     */
    public static int worldY(SpriteWorld world) { return viewY(world); }
    public static int originX(SpriteWorld world) { return viewX(world); }
    public static int originY(SpriteWorld world) { return viewY(world); }
    public static int spawnX(SpriteWorld world) { return viewX(world); }
    public static int spawnY(SpriteWorld world) { return viewY(world); }
    public static int baseX(SpriteWorld world) { return viewX(world); }
    public static int baseY(SpriteWorld world) { return viewY(world); }
    public static int anchorX(SpriteWorld world) { return viewX(world); }
    public static int anchorY(SpriteWorld world) { return viewY(world); }
    public static int xOrigin(SpriteWorld world) { return viewX(world); }
    public static int yOrigin(SpriteWorld world) { return viewY(world); }
    public static int getFocusX(SpriteWorld world) { return viewX(world); }
    public static int getFocusY(SpriteWorld world) { return viewY(world); }
    public static int cameraX(SpriteWorld world) { return viewX(world); }
    public static int cameraY(SpriteWorld world) { return viewY(world); }
    public static int hostX(SpriteWorld world) { return viewX(world); }
    public static int hostY(SpriteWorld world) { return viewY(world); }
    /**
     * coordX and coordY are overloaded: with only a world they give the view origin, with a world
     * and an id the sprite's position, and coordX with stream arguments the random pair below.
     */
    public static int coordX(SpriteWorld world) { return viewX(world); }
    public static int coordY(SpriteWorld world) { return viewY(world); }

    // other names for an object's position
    public static int objectX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int objectY(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int getX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int getY(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int x(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int y(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int xAt(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int yAt(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int xOf(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int yOf(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int xOriginAt(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int yOriginAt(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int faceViewX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int faceViewY(SpriteWorld world, int id) { return spriteY(world, id); }
    /**
     * With an id these baseX and baseY give the sprite's position; without one, the overloads
     * above give the view origin.
     */
    public static int baseX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int baseY(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int coordX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int coordY(SpriteWorld world, int id) { return spriteY(world, id); }
    public static int pointX(SpriteWorld world, int id) { return spriteX(world, id); }
    public static int pointY(SpriteWorld world, int id) { return spriteY(world, id); }

    // other names for an object's width
    public static int width(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int getWidth(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int objectWidth(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int widthOf(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int tileX(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int spanX(SpriteWorld world, int id) { return spriteWidth(world, id); }
    /**
     * Returns the sprite's width, as do the four names that follow.
     */
    public static int spriteOffsetY(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int elapsedAt(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int getTime(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int sunOffset(SpriteWorld world, int id) { return spriteWidth(world, id); }
    public static int scaleOf(SpriteWorld world, int id) { return spriteWidth(world, id); }

    // other names for an object's height
    public static int height(SpriteWorld world, int id) { return spriteHeight(world, id); }
    public static int getHeight(SpriteWorld world, int id) { return spriteHeight(world, id); }
    public static int tileY(SpriteWorld world, int id) { return spriteHeight(world, id); }
    public static int spanY(SpriteWorld world, int id) { return spriteHeight(world, id); }
    public static int offsetAt(SpriteWorld world, int id) { return spriteHeight(world, id); }
    public static int getPhase(SpriteWorld world, int id) { return spriteHeight(world, id); }
    /**
     * Returns the sprite's height.
     */
    public static int moonOffset(SpriteWorld world, int id) { return spriteHeight(world, id); }

    // other names for an object's depth and vertical speed
    public static int spriteLayer(SpriteWorld world, int id) { return objectDepth(world, id); }
    /**
     * Returns the vertical speed, not a position.
     */
    public static int spriteOffset(SpriteWorld world, int id) { return spriteVSpeed(world, id); }

    // other names for the screen width; most are the right screen edge, where objects enter
    public static int hostY(Object host) { return screenWidth(host); }
    /**
     * Java picks the most specific overload for the argument's static type: hostY with a
     * SpriteWorld goes to the view-Y version above, and any other type to screenWidth.
     */
    public static int getHostFocusY(Object host) { return screenWidth(host); }
    public static int currentTime(Object host) { return screenWidth(host); }
    public static int origin(Object host) { return screenWidth(host); }
    public static int hostYOrigin(Object host) { return screenWidth(host); }
    public static int viewOrigin(Object host) { return screenWidth(host); }
    public static int screenLeft(Object host) { return screenWidth(host); }
    public static int elapsed(Object host) { return screenWidth(host); }
    public static int coordY(Object host) { return screenWidth(host); }
    public static int screenAnchor(Object host) { return screenWidth(host); }

    /**
     * Screen height in world units.
     */
    public static int dayLength(Object host) { return screenHeight(host); }

    // other names for the random pair
    public static int clampRange(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    public static int clampX(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    public static int rangeValue(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    public static int randomInRange(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    public static int coordX(int stream, long lo, long hi) { return randomBetween(stream, lo, hi); }
    /**
     * These return the stored lower bound of the last randomBetween, not a new random value.
     */
    public static int jitter(int stream) { return randomOffset(stream); }
    public static int offsetX(int stream) { return randomOffset(stream); }
    public static int baseOffset(int stream) { return randomOffset(stream); }
    public static int baseValue(int stream) { return randomOffset(stream); }
    /**
     * With a single int this coordX is randomOffset; the three-argument coordX above is
     * randomBetween.
     */
    public static int coordX(int stream) { return randomOffset(stream); }
}
