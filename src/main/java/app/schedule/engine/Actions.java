/*
 * Static aliases that hand each call to a Renderer method of another name. Most pass their
 * arguments on unchanged; the one-argument setLayer also supplies the world itself. No state is
 * kept here.
 */
package app.schedule.engine;

import app.schedule.SpriteWorld;

// Actions: Renderer under another name, with the names only its callers use.
public class Actions extends Renderer {
    /**
     * setSpeedX and setVelocity both reach setHSpeed with the same value.
     */
    public static void setSpeedX(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setVelocity(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setSpeedY(CityUnit u, int vy) { setVSpeed(u, vy); }
    /**
     * Forwards its value to setVSpeed, just as setSpeedY does.
     */
    public static void setOpacity(CityUnit u, int vy) { setVSpeed(u, vy); }
    public static void setSpeed(CityUnit u, int dx, int dy) { translate(u, dx, dy); }
    public static void setLifetime(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    public static void setFrame(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void setImage(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void setRate(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    /**
     * Six arguments pick the inherited setImage overload, not the three-argument alias above.
     */
    public static void animate(CityUnit u, Object image, int a, int b, int c, boolean loop) { setImage(u, image, a, b, c, loop); }
    /**
     * With four arguments this setLayer reaches playEffect; the one-argument setLayer below
     * scrolls instead.
     */
    public static void setLayer(SpriteWorld world, CityUnit u, int effect, boolean report) { playEffect(world, u, effect, report); }
    public static void setAnimation(SpriteWorld world, CityUnit u, int effect, boolean report) { playEffect(world, u, effect, report); }
    public static void setDirection(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void destroy(SpriteWorld world, int id, boolean flag) { removeObject(world, id, flag); }
    public static void release(SpriteWorld world, int id, boolean flag) { removeObject(world, id, flag); }
    /**
     * The argument count separates this timer start from the four-argument playEffect reached by
     * setLayer and setAnimation.
     */
    public static void playEffect(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void trigger(int a, int b, int c, boolean flag) { fadeTo(a, b, c, flag); }
    /**
     * The world is fetched from SpriteWorld.getInstance() on every call.
     */
    public static void setLayer(int x) { scrollToX(SpriteWorld.getInstance(), x); }
}
