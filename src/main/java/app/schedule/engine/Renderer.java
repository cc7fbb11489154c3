/*
 * Gives the scripts one static entry point for each action on a unit, the view or the host screen.
 * Unit actions read the unit's sprite and do nothing when it is null, so a unit without a body is
 * left untouched. They change the Sprite fields that Sprite.move and Sprite.paint read on later
 * frames. View and screen actions write SpriteWorld statics or fields of MainScreen.instance, so
 * that host must exist before they are called. Achievement state lives in a static Vector for the
 * run and is not saved.
 */
package app.schedule.engine;

import app.schedule.Constants;
import app.schedule.MainScreen;
import app.schedule.SpriteWorld;
import app.scheduler.Task;
import java.util.Vector;

// Renderer: what the scripts do to units, the view and the screen; other names delegate to one method each.
public class Renderer {
    // names of the unlocked achievements
    private static final Vector unlocked = new Vector();

    // position (absolute)
    public static void moveTo(CityUnit u, int x, int y) {
        // Reads the sprite once, so the null check and the write act on the same body. x and y are
        // in world units, 2880 per pixel, as Sprite.paint divides them.
        Sprite s = u.sprite;
        if (s != null) {
            s.setPosition(x, y);
        }
    }

    public static void setY(CityUnit u, int y) {
        // Keeps the current x and replaces only y. A sprite at (5760, 2880) given 8640 ends at
        // (5760, 8640).
        Sprite s = u.sprite;
        if (s != null) {
            s.setPosition(s.x, y);
        }
    }

    // position, relative to where the unit is
    public static void translate(CityUnit u, int dx, int dy) {
        // The offsets are added to the current world position, so dx = 2880 moves the sprite one
        // pixel right.
        Sprite s = u.sprite;
        if (s != null) {
            s.setPosition(s.x + dx, s.y + dy);
        }
    }

    // velocity
    public static void setVelocity(CityUnit u, int vx, int vy) {
        // Velocity is in world units per second. Sprite.move adds vx * elapsed / 1000, so vx =
        // 2880 is one pixel a second; a 16 ms frame adds 2880 * 16 / 1000 = 46, truncated.
        Sprite s = u.sprite;
        if (s != null) {
            s.setVelocity(vx, vy);
        }
    }

    public static void setHSpeed(CityUnit u, int vx) {
        // Replaces vx only and keeps the sprite's current vy.
        Sprite s = u.sprite;
        if (s != null) {
            s.setVelocity(vx, s.vy);
        }
    }

    public static void setVSpeed(CityUnit u, int vy) {
        // Replaces vy only and keeps the sprite's current vx.
        Sprite s = u.sprite;
        if (s != null) {
            s.setVelocity(s.vx, vy);
        }
    }

    // depth (sort key) and paint layer: base, or overlay on top of it
    public static void setDepth(SpriteWorld world, CityUnit u, int depth, boolean overlay) {
        // The sort key is set first, then the layer. Both happen only when the unit has a sprite,
        // so a unit without a body is never moved between layers.
        Sprite s = u.sprite;
        if (s != null) {
            s.setSortKey(depth);
            world.moveToLayer(u, overlay);
        }
    }

    // depth, keeping the unit's layer
    public static void setDepth(CityUnit u, int depth) {
        // Takes the world singleton and asks whether its overlay layer holds u. The layer passed
        // on is therefore the one u is in now, and a unit outside the overlay is sent to the base
        // layer.
        SpriteWorld world = SpriteWorld.getInstance();
        setDepth(world, u, depth, world.overlayLayer.contains(u));
    }

    // frame
    public static void setAnimation(SpriteWorld world, CityUnit u, int frame) {
        // Stores only the frame index on the sprite. Sprite.paint draws an outline of the sprite's
        // size and does not read the frame.
        Sprite s = u.sprite;
        if (s != null) {
            s.setFrame(frame);
        }
    }

    // image
    public static void setImage(CityUnit u, Object image, int a, int b, int c, boolean loop) {
        // Replaces the sprite's image reference when the unit has a body. Sprite.paint does not
        // read the image.
        Sprite s = u.sprite;
        if (s != null) {
            s.image = image;
        }
    }

    // plays an effect on the unit; report hands it to MainScreen.dispatchSprite once played
    public static void playEffect(SpriteWorld world, CityUnit u, int effect, boolean report) {
        // Always passes on = true, so this path only plays. The sprite check stops units without a
        // body before the world is reached.
        if (u.sprite != null) {
            world.setEffect(u, effect, true, report);
        }
    }

    // takes an effect out of the unit's effects before it has played (on == false), or plays it
    // unreported
    public static void setEffect(CityUnit u, int effect, boolean on) {
        if (u.sprite != null) {
            // Goes through the world singleton rather than a world handed in, and passes report =
            // false, so this path never asks for the hand-off to MainScreen.dispatchSprite.
            SpriteWorld.getInstance().setEffect(u, effect, on, false);
        }
    }

    // visibility
    public static void setVisible(CityUnit u, boolean visible) {
        Sprite s = u.sprite;
        // A hidden sprite returns at the top of Sprite.paint, so neither its outline nor its text
        // body is drawn.
        if (s != null) {
            s.setVisible(visible);
        }
    }

    public static void setSpriteVisible(SpriteWorld world, int id, boolean visible) {
        // Looks the unit up by id in the given world, then applies setVisible to it.
        setVisible(world.getSprite(id), visible);
    }

    // removes the object at the next flush
    public static void removeObject(SpriteWorld world, int id, boolean flag) {
        // Queues the id instead of removing it now, so the object stays in the world until the
        // queue is flushed.
        world.queueRemoval(id);
    }

    // makes u the focus: the view follows it to keep it inside the window (x, y, w, h) of the screen
    public static void setFocus(SpriteWorld world, CityUnit u, boolean clampScroll, int x, int y, int w, int h) {
        // The window goes into SpriteWorld statics, shared by every world, before the focus is
        // set, so world.setFocus already sees the new window.
        SpriteWorld.offsetX = x;
        SpriteWorld.offsetY = y;
        SpriteWorld.extentX = w;
        SpriteWorld.extentY = h;
        world.setFocus(u, clampScroll);
    }

    // a timer of the EventScheduler: kind fires for the object after delay ms, unless it was replaced
    public static void startTimer(int kind, int id, int serial, long delay, boolean recurring) {
        // Only appends a Task to the host's deferredTasks Vector; the delay is not counted here.
        // The serial travels with the task, together with the kind and the id.
        MainScreen.instance.deferredTasks.addElement(new Task(kind, id, serial, delay, recurring));
    }

    // nothing in the project shows what these four arguments select
    public static void fadeTo(int a, int b, int c, boolean flag) {
    }

    // scene size in pixels
    public static void setViewport(int width, int height) {
        // Stored in world units: a width of 320 pixels becomes 320 * 2880 = 921600. The int
        // product overflows above 745654 pixels, which is Integer.MAX_VALUE / 2880.
        MainScreen.instance.sceneWidth = width * 2880;
        MainScreen.instance.sceneHeight = height * 2880;
    }

    // the colour the screen is cleared with
    public static void setBackground(int color) {
        // Only stores the colour on the host instance; nothing is drawn here.
        MainScreen.instance.clearColor = color;
    }

    // scroll position of the view
    public static void scrollToX(SpriteWorld world, int x) {
        // The world holds the view position. Sprite.invalidate places each sprite relative to
        // SpriteWorld.scrollX and scrollY.
        world.scrollToX(x);
    }

    public static void scrollToY(SpriteWorld world, int y) {
        world.scrollToY(y);
    }

    public static void scheduleAt(long time) {
        // Only records the time in Constants.pendingTime. A later call replaces an earlier one, so
        // just one pending time is kept.
        Constants.pendingTime = time;
    }

    // enters the requested screen
    public static void enterScreen(int screenId) {
        MainScreen host = MainScreen.instance;
        // currentScreen is set before enterScreen runs, so code inside that call sees the new id.
        // The host's current page is passed along with it.
        host.currentScreen = screenId;
        host.enterScreen(screenId, host.page);
    }

    // enters room N of "/room/N": it becomes the host's current room, the one the home screen plays
    // the music of and whose next room a finished scene goes to (goToRoom(currentRoom + 1))
    public static void loadRoom(String path) {
        // Takes the text after the last '/': "/room/3" gives 3. A path with no '/' is parsed
        // whole, because lastIndexOf returns -1 and substring(0) keeps everything. Text that is
        // not a number throws NumberFormatException and leaves currentRoom unchanged.
        MainScreen.instance.currentRoom = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
    }

    // nothing in the project shows what the mode selects
    public static void setMode(int mode) {
    }

    // cross-promotion link: its text and resource; no promotion ships
    public static void showMessage(String text) {
    }

    public static void loadResource(String path) {
    }

    // achievements, kept for the run
    public static boolean isAchievementEnabled(String name) {
        return true;
    }

    public static boolean isAchievementUnlocked(String name) {
        // Vector.contains compares with equals, so names match by their text, not by object
        // identity.
        return unlocked.contains(name);
    }

    public static void unlockAchievement(String name) {
        // The contains check keeps each name in the Vector only once, however often it is
        // unlocked.
        if (!unlocked.contains(name)) {
            unlocked.addElement(name);
        }
    }

    // other names
    public static void setPosition(CityUnit u, int x, int y) { moveTo(u, x, y); }
    /**
     * From here down, each method forwards its arguments unchanged to the method called in its
     * body; the parameter names show which one.
     */
    public static void moveSprite(CityUnit u, int x, int y) { moveTo(u, x, y); }
    public static void moveUnit(CityUnit u, int x, int y) { moveTo(u, x, y); }
    public static void place(CityUnit u, int x, int y) { moveTo(u, x, y); }
    public static void placeSprite(CityUnit u, int x, int y) { moveTo(u, x, y); }
    public static void setSpritePosition(CityUnit u, int x, int y) { moveTo(u, x, y); }
    public static void setRange(CityUnit u, int x, int y) { moveTo(u, x, y); }
    /**
     * Sets only y and keeps x.
     */
    public static void setTiming(CityUnit u, int y) { setY(u, y); }
    /**
     * These two are relative moves: dx and dy are added to the current position.
     */
    public static void setSlot(CityUnit u, int dx, int dy) { translate(u, dx, dy); }
    public static void setProperty(CityUnit u, int dx, int dy) { translate(u, dx, dy); }
    /**
     * These set velocity, not position, so the unit moves by vx and vy each second on later
     * frames.
     */
    public static void setOffset(CityUnit u, int vx, int vy) { setVelocity(u, vx, vy); }
    public static void moveBy(CityUnit u, int vx, int vy) { setVelocity(u, vx, vy); }
    public static void drawSprite(CityUnit u, int vx, int vy) { setVelocity(u, vx, vy); }
    public static void setMotion(CityUnit u, int vx, int vy) { setVelocity(u, vx, vy); }
    /**
     * Each of these sets only the horizontal velocity to the given value and keeps vy.
     */
    public static void setRotation(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setAngle(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setVelocityX(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setSpriteDepth(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setSpeed(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void shiftX(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setMode(CityUnit u, int vx) { setHSpeed(u, vx); }
    public static void setFrame(CityUnit u, int vx) { setHSpeed(u, vx); }
    /**
     * Each of these sets only the vertical velocity and keeps vx.
     */
    public static void shiftY(CityUnit u, int vy) { setVSpeed(u, vy); }
    public static void setSpriteAlpha(CityUnit u, int vy) { setVSpeed(u, vy); }
    public static void setLayer(CityUnit u, int vy) { setVSpeed(u, vy); }
    /**
     * These set the depth and the layer exactly as setDepth(world, u, depth, overlay) does.
     */
    public static void animateTo(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    public static void placeSprite(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    public static void moveBy(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    public static void startAnimation(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    public static void queueEvent(SpriteWorld world, CityUnit u, int depth, boolean overlay) { setDepth(world, u, depth, overlay); }
    /**
     * These store only the frame index.
     */
    public static void bindObject(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void setSpriteLayer(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void setSpriteType(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void applyStyle(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void sendCommand(SpriteWorld world, CityUnit u, int frame) { setAnimation(world, u, frame); }
    public static void animateFrames(CityUnit u, Object image, int a, int b, int c, boolean loop) { setImage(u, image, a, b, c, loop); }
    /**
     * Plays the effect and reports it if asked.
     */
    public static void setOverlayLayerFor(SpriteWorld world, CityUnit u, int effect, boolean report) { playEffect(world, u, effect, report); }
    /**
     * The three-argument form never reports.
     */
    public static void playEffect(SpriteWorld world, CityUnit u, int effect) { playEffect(world, u, effect, false); }
    /**
     * These turn the effect on or off through the world singleton, unreported.
     */
    public static void setVisible(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void setVisibility(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void setLayer(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void setMode(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void setOption(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    public static void setState(CityUnit u, int effect, boolean on) { setEffect(u, effect, on); }
    /**
     * These show or hide the unit's sprite.
     */
    public static void setActive(CityUnit u, boolean visible) { setVisible(u, visible); }
    public static void setSpriteVisible(CityUnit u, boolean visible) { setVisible(u, visible); }
    public static void setSelected(CityUnit u, boolean visible) { setVisible(u, visible); }
    /**
     * These look the unit up by id, then show or hide it.
     */
    public static void setSlotVisible(SpriteWorld world, int id, boolean visible) { setSpriteVisible(world, id, visible); }
    public static void setActive(SpriteWorld world, int id, boolean visible) { setSpriteVisible(world, id, visible); }
    public static void showSprite(SpriteWorld world, int id, boolean visible) { setSpriteVisible(world, id, visible); }
    /**
     * These queue the id for removal at the next flush.
     */
    public static void dispatch(SpriteWorld world, int id, boolean flag) { removeObject(world, id, flag); }
    public static void setFlag(SpriteWorld world, int id, boolean flag) { removeObject(world, id, flag); }
    public static void place(SpriteWorld world, int id, boolean flag) { removeObject(world, id, flag); }
    /**
     * Sets the follow window and the focus, as setFocus does.
     */
    public static void placeSprite(SpriteWorld world, CityUnit u, boolean clampScroll, int x, int y, int w, int h) { setFocus(world, u, clampScroll, x, y, w, h); }
    /**
     * Each of these appends a deferred Task to the host.
     */
    public static void spawnEffect(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void enqueueEvent(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void showPopup(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void scheduleFrame(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void renderSpan(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void sendEvent(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void addLayer(int kind, int id, int serial, long delay, boolean recurring) { startTimer(kind, id, serial, delay, recurring); }
    public static void postEvent(int a, int b, int c, boolean flag) { fadeTo(a, b, c, flag); }
    public static void triggerEvent(int a, int b, int c, boolean flag) { fadeTo(a, b, c, flag); }
    public static void setPanel(int a, int b, int c, boolean flag) { fadeTo(a, b, c, flag); }
    /**
     * Records the pending time.
     */
    public static void setTime(long time) { scheduleAt(time); }
    /**
     * Scrolls the view to x.
     */
    public static void setBaseLayer(SpriteWorld world, int x) { scrollToX(world, x); }
    /**
     * Scrolls the view to y.
     */
    public static void setOverlayLayer(SpriteWorld world, int y) { scrollToY(world, y); }
    /**
     * Records the screen as current, then enters it.
     */
    public static void releaseLayer(int screenId) { enterScreen(screenId); }
    public static void setTitle(String text) { showMessage(text); }
    public static void setPath(String path) { loadResource(path); }
    public static boolean isUnlocked(String name) { return isAchievementEnabled(name); }
    /**
     * True once the name has been unlocked in this run.
     */
    public static boolean isClaimed(String name) { return isAchievementUnlocked(name); }
    /**
     * Adds the name to the unlocked names once.
     */
    public static void markClaimed(String name) { unlockAchievement(name); }
}
