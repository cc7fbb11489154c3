/*
 * Runs the game's single screen controller, which builds the sprite world with its tick handlers
 * and the event scheduler, loads scenes by screen id, drives the menu widgets and reacts to sprite
 * events. show creates the instance once; enterScreen clears the world and scheduler, rebuilds
 * menus when isTopScreen holds and loads the scene for the id; onTick then applies queued screen
 * requests, hands deferred tasks to the scheduler and shows the highscore or help view or handles
 * an exit. onCommand and onButtonClick turn menu input into confirm dialogs, volume changes and
 * setScreen requests. Sprite handlers share the static GameState fields selectedId, previousId,
 * currentId and selectedSprite, saving them into locals around each nested spawn and restoring
 * them afterwards.
 */
package app.schedule;

import app.highscore.Button;
import app.highscore.ButtonListener;
import app.highscore.HighscoreView;
import app.highscore.Menu;
import app.highscore.OptionList;
import app.highscore.TextBox;
import app.highscore.Widget;
import app.schedule.engine.CityUnit;
import app.schedule.engine.Coords;
import app.schedule.engine.GameEvent;
import app.schedule.engine.GameListener;
import app.schedule.engine.GameState;
import app.schedule.engine.IntList;
import app.schedule.engine.IntList2;
import app.schedule.engine.MathUtil;
import app.schedule.engine.Renderer;
import app.schedule.engine.SaveManager;
import app.schedule.engine.TaskQueue;
import app.scheduler.EventScheduler;
import app.scheduler.Task;
import java.io.IOException;
import java.util.Stack;
import platforms.Android.Canvas;
import platforms.Android.Graphics;
import platforms.core.Fonts;
import platforms.common.PlatformStrings;

public final class MainScreen extends Constants implements GameListener, ButtonListener {

    /**
     * Screen id compared with currentScreen in onTick and with screenId in enterScreen; id 0 also
     * loads the eighth scene and takes the room-reload and music path in enterScreen.
     */
    public static int  HOME_SCREEN   = 0;
    /**
     * Set only by show and returned by getInstance, so it is null until show runs; dispatchSprite,
     * the playLevel methods and createHighscoreView read it, and would throw NullPointerException
     * before then.
     */
    public static MainScreen instance;
    public static int      gridUnit      = 2880;
    public static int      gridSize      = 2880;
    public static int   spareA        = 0;
    public static int   spareB        = 0;
    public static int   spareC        = 0;
    public static int   spareD        = 0;
    /**
     * A value of -1 means not computed yet; createLevelMenu and onRender set it to screenHeight /
     * 5 the first time, e.g. 160 for an 800-pixel-high screen, and keep it from then on.
     */
    public static int buttonHeight = -1;

    /**
     * Together with savedLevel and the savedFlags arrays, this holds what saveRuntimeState
     * captured, so that restoreRuntimeState can put it back.
     */
    private static int savedPage   = 0;
    private static int savedLevel  = 0;
    /**
     * Set true at the start of enterScreen and false at its end, so it is true only while a scene
     * is being torn down and loaded.
     */
    private static boolean rendering  = false;

    // List boxes
    OptionList musicSlider;
    /**
     * Each slider has five entries, 0 to 100 in steps of 25, so entry index = volume / 25 and
     * volume = index * 25, both in createMenus and in onButtonClick.
     */
    OptionList soundSlider;

    // Buttons
    private Button backButton;
    private Button okButton;
    private Button exitButton;

    // Text boxes
    private TextBox helpPage;
    private TextBox optionsMenu;

    // Menus
    private Menu      pauseMenu;
    private Menu      gameMenu;
    private Menu      levelMenu;
    private Menu      titleMenu;
    private Menu      confirmMenu;
    /**
     * Holds the label text of the confirm dialog now shown; onButtonClick compares it by equals
     * with strings[74] or strings[121] to decide what yes and no mean, then sets it back to null.
     */
    private String    pendingAction;

    // Buttons
    private Button playButton;
    private Button resumeButton;
    private Button startMenuButton;
    private Button shopButton;
    private Button optionsButton;
    private Button levelsButton;
    private Button newGameButton;
    private Button continueButton;
    private Button yesButton;
    private Button noButton;
    private boolean            initialized     = false;
    /**
     * Tasks pushed here are passed to the EventScheduler on the next onTick, oldest first, and the
     * stack is emptied; enterScreen also empties it so tasks never cross into a new scene.
     */
    public  Stack              deferredTasks   = new Stack();
    public  int                currentRoom     = 0;
    public  int                targetRoom      = 0;
    public  int                currentScreen   = -1;
    /**
     * A value of -1 means no screen change is pending; setScreen fills it and onTick reads and
     * resets it.
     */
    private int                pendingScreen   = -1;
    /**
     * Takes the showMenu argument of the last setScreen call that was accepted.
     */
    public  boolean            stayOpen        = false;
    public  int                sceneWidth      = 0;
    public  int                sceneHeight     = 0;
    public  int                clearColor      = 0xFFFFFF;
    boolean                    exitRequested   = false;
    private final int backgroundColor = 0xFF000000;
    private boolean ready = false;
    private boolean enabled = true;
    private boolean active = true;
    public  boolean            pendingLoad     = false;
    public  boolean            helpRequested   = false;
    /**
     * Set when the continue button is pressed and cleared by resetSaveData.
     */
    public  boolean            restartRequested = false;

    /**
     * The five GameEvent fields are matched by reference in onCommand, so only these exact objects
     * select a branch; tickEvent is also placed on both soft buttons of the title menu.
     */
    private GameEvent tickEvent       = new GameEvent( PlatformStrings.strings[95], 8, 1 );
    private GameEvent shutdownEvent   = new GameEvent( PlatformStrings.strings[96], 7, 1 );
    private GameEvent loadEvent       = new GameEvent( PlatformStrings.strings[97], 8, 1 );
    private GameEvent exitEvent       = new GameEvent( PlatformStrings.strings[55], 2, 1 );
    private GameEvent flashEvent = new GameEvent( PlatformStrings.strings[98], 8, 1 );
    private TaskQueue pendingTask    = null;

    /**
     * List of screen ids for isTopScreen: when currentScreen matches any of them, isTopScreen is
     * false.
     */
    private int[] activeScreens = GameState.ids[20];

    public SpriteWorld world;
    /**
     * Refers to the same SpriteWorld object as world; the tick handlers and sprite helpers use
     * this name and the rest of the class uses world.
     */
    private SpriteWorld worldView;
    public SceneLoader               sceneLoader;

    private MainScreen(Canvas canvas) {
        super(canvas);
        // The world is the SpriteWorld singleton, so every MainScreen built here shares it with
        // other holders of that instance.
        world     = SpriteWorld.getInstance();
        worldView = world;
        // The world is added to tickers before its views and the scheduler, which is created
        // before getInstance is used below.
        tickers.addElement( world );
        // The SceneLoader is built with this screen and the world before any scene is loaded;
        // enterScreen later calls its scene-loading methods by screen id.
        sceneLoader = new SceneLoader( this, world );
        EventScheduler.createInstance( world, this );

        tickers.addElement( new HudPanel( this, worldView ) );
        tickers.addElement( new Inventory( this, worldView ) );
        tickers.addElement( new TickHandler( this, worldView ) );
        tickers.addElement( new Simulator( this, worldView ) );
        tickers.addElement( new Tracker( this, worldView ) );
        tickers.addElement( EventScheduler.getInstance() );
        // The Achievements object is built with this screen and the world, but this class keeps no
        // reference to it; the rest of the class reaches it only through static Achievements
        // calls.
        new Achievements( this, world );
    }

	/**
	 * Returns an instance of the singleton.
	 */
	public final static MainScreen getInstance() {
        // Gives back null until show has created the singleton.
        return instance;
    }

    /**
     * Flags every member of twelve fixed sprite groups through Renderer.setFlag, then spawns scene
     * objects according to the value that valueMap holds for selectedId (0, 2880 or 5760). Each
     * spawn saves the selection ids into locals, points the selection at the new object so it can
     * be moved to a fixed world position, and restores the ids. The three value checks are
     * separate ifs, but since the ids are restored after each spawn they all test the same entry,
     * and one int cannot equal two of these constants.
     */
    private final void spawnSprites() {
                IntList2 spriteGroup = SpriteWorld.groups[101];
                // Every group loop in this class follows one pattern: the group's count is raised
                // for the length of the loop, lowered afterwards and clamped at zero so it never
                // stays negative.
                SpriteWorld.groupCounts[101]++;
                for( int i = 0; i < spriteGroup.count; i++ ) {
                    // A slot holding -1 is empty and is skipped.
                    if( spriteGroup.items[i] != -1 ) {
                        // currentId is left at the last member flagged; it is not restored here,
                        // but onSpriteEvent puts it back after this method returns.
                        GameState.currentId = spriteGroup.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[101]--;
                if( SpriteWorld.groupCounts[101] < 0 ) {
                    SpriteWorld.groupCounts[101] = 0;
                }
                IntList2 spriteGroup3 = SpriteWorld.groups[99];
                SpriteWorld.groupCounts[99]++;
                for( int i = 0; i < spriteGroup3.count; i++ ) {
                    if( spriteGroup3.items[i] != -1 ) {
                        GameState.currentId = spriteGroup3.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[99]--;
                if( SpriteWorld.groupCounts[99] < 0 ) {
                    SpriteWorld.groupCounts[99] = 0;
                }
                IntList2 spriteGroup5 = SpriteWorld.groups[132];
                SpriteWorld.groupCounts[132]++;
                for( int i = 0; i < spriteGroup5.count; i++ ) {
                    if( spriteGroup5.items[i] != -1 ) {
                        GameState.currentId = spriteGroup5.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[132]--;
                if( SpriteWorld.groupCounts[132] < 0 ) {
                    SpriteWorld.groupCounts[132] = 0;
                }
                IntList2 spriteGroup7 = SpriteWorld.groups[133];
                SpriteWorld.groupCounts[133]++;
                for( int i = 0; i < spriteGroup7.count; i++ ) {
                    if( spriteGroup7.items[i] != -1 ) {
                        GameState.currentId = spriteGroup7.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[133]--;
                if( SpriteWorld.groupCounts[133] < 0 ) {
                    SpriteWorld.groupCounts[133] = 0;
                }
                IntList2 spriteGroup9 = SpriteWorld.groups[134];
                SpriteWorld.groupCounts[134]++;
                for( int i = 0; i < spriteGroup9.count; i++ ) {
                    if( spriteGroup9.items[i] != -1 ) {
                        GameState.currentId = spriteGroup9.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[134]--;
                if( SpriteWorld.groupCounts[134] < 0 ) {
                    SpriteWorld.groupCounts[134] = 0;
                }
                IntList2 spriteGroup11 = SpriteWorld.groups[36];
                SpriteWorld.groupCounts[36]++;
                for( int i = 0; i < spriteGroup11.count; i++ ) {
                    if( spriteGroup11.items[i] != -1 ) {
                        GameState.currentId = spriteGroup11.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[36]--;
                if( SpriteWorld.groupCounts[36] < 0 ) {
                    SpriteWorld.groupCounts[36] = 0;
                }
                IntList2 spriteGroup13 = SpriteWorld.groups[97];
                SpriteWorld.groupCounts[97]++;
                for( int i = 0; i < spriteGroup13.count; i++ ) {
                    if( spriteGroup13.items[i] != -1 ) {
                        GameState.currentId = spriteGroup13.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[97]--;
                if( SpriteWorld.groupCounts[97] < 0 ) {
                    SpriteWorld.groupCounts[97] = 0;
                }
                IntList2 spriteGroup15 = SpriteWorld.groups[135];
                SpriteWorld.groupCounts[135]++;
                for( int i = 0; i < spriteGroup15.count; i++ ) {
                    if( spriteGroup15.items[i] != -1 ) {
                        GameState.currentId = spriteGroup15.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[135]--;
                if( SpriteWorld.groupCounts[135] < 0 ) {
                    SpriteWorld.groupCounts[135] = 0;
                }
                IntList2 spriteGroup17 = SpriteWorld.groups[136];
                SpriteWorld.groupCounts[136]++;
                for( int i = 0; i < spriteGroup17.count; i++ ) {
                    if( spriteGroup17.items[i] != -1 ) {
                        GameState.currentId = spriteGroup17.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[136]--;
                if( SpriteWorld.groupCounts[136] < 0 ) {
                    SpriteWorld.groupCounts[136] = 0;
                }
                IntList2 spriteGroup19 = SpriteWorld.groups[35];
                SpriteWorld.groupCounts[35]++;
                for( int i = 0; i < spriteGroup19.count; i++ ) {
                    if( spriteGroup19.items[i] != -1 ) {
                        GameState.currentId = spriteGroup19.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[35]--;
                if( SpriteWorld.groupCounts[35] < 0 ) {
                    SpriteWorld.groupCounts[35] = 0;
                }
                IntList2 spriteGroup21 = SpriteWorld.groups[38];
                SpriteWorld.groupCounts[38]++;
                for( int i = 0; i < spriteGroup21.count; i++ ) {
                    if( spriteGroup21.items[i] != -1 ) {
                        GameState.currentId = spriteGroup21.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[38]--;
                if( SpriteWorld.groupCounts[38] < 0 ) {
                    SpriteWorld.groupCounts[38] = 0;
                }
                IntList2 spriteGroup23 = SpriteWorld.groups[37];
                SpriteWorld.groupCounts[37]++;
                for( int i = 0; i < spriteGroup23.count; i++ ) {
                    if( spriteGroup23.items[i] != -1 ) {
                        GameState.currentId = spriteGroup23.items[i];
                        Renderer.setFlag( worldView, GameState.currentId, true );
                    }
                }
                SpriteWorld.groupCounts[37]--;
                if( SpriteWorld.groupCounts[37] < 0 ) {
                    SpriteWorld.groupCounts[37] = 0;
                }
                // The Integer that valueMap holds for selectedId is unboxed and widened to long
                // for the compare, so the map needs an Integer entry for the selected sprite
                // before this runs.
                if( ((Integer) GameState.valueMap.get( GameState.selectedId )).intValue() == 0L ) {
                    // The unit is created at the world's current coordinates and gets its final
                    // place only in the moveSprite call below; addSprite returns the index later
                    // used as its id.
                    int spriteId = worldView.addSprite( CityUnit.create( GameState.names[135], 132, 3, 90, 90,
                             Coords.worldX( worldView ),  Coords.worldY( worldView ), 0x7fffffff, null, false ) );
                    // The three selection ids go into locals, the new sprite becomes selected and
                    // current so getSprite and moveSprite act on it, and the ids are then
                    // restored; selectedSprite is left pointing at the new sprite.
                    int previousId = GameState.selectedId;
                    int previousId2 = GameState.previousId;
                    int savedId = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spriteId;
                    GameState.currentId = GameState.selectedId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 676800, 354240 );
                    GameState.selectedId = previousId;
                    GameState.previousId = previousId2;
                    GameState.currentId = savedId;
                    int spriteId2 = worldView.addSprite( CityUnit.create( GameState.names[136], 133, 14, 124, 103,
                             Coords.worldX( worldView ),  Coords.worldY( worldView ), 0x7fffffff, null, false ) );
                    int previousId3 = GameState.selectedId;
                    int previousId4 = GameState.previousId;
                    int savedId2 = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spriteId2;
                    GameState.currentId = GameState.selectedId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 564480, 630720 );
                    GameState.selectedId = previousId3;
                    GameState.previousId = previousId4;
                    GameState.currentId = savedId2;
                    int spriteId3 = worldView.addSprite( CityUnit.create( GameState.names[137], 134, 15, 96, 91,
                             Coords.worldX( worldView ),  Coords.worldY( worldView ), 0x7fffffff, null, false ) );
                    int previousId5 = GameState.selectedId;
                    int previousId6 = GameState.previousId;
                    int savedId3 = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spriteId3;
                    GameState.currentId = GameState.selectedId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 1362240, 339840 );
                    GameState.selectedId = previousId5;
                    GameState.previousId = previousId6;
                    GameState.currentId = savedId3;
                    int spriteId4 = worldView.addSprite( CityUnit.create( GameState.names[138], 136, 12, 155, 129,
                             Coords.worldX( worldView ),  Coords.worldY( worldView ), 0x7fffffff, null, false ) );
                    int previousId7 = GameState.selectedId;
                    int previousId8 = GameState.previousId;
                    int savedId4 = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spriteId4;
                    GameState.currentId = GameState.selectedId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 1284480, 593280 );
                    GameState.selectedId = previousId7;
                    GameState.previousId = previousId8;
                    GameState.currentId = savedId4;
                    // For objects built by SceneLoader only selectedId and previousId are saved
                    // and restored, because currentId is not changed in these blocks.
                    int objectId = SceneLoader.instance.createObjectWithFlags( 97, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                    int previousId9 = GameState.selectedId;
                    int previousId10 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 751680, 417600 );
                    GameState.selectedId = previousId9;
                    GameState.previousId = previousId10;
                    int objectId2 = SceneLoader.instance.createObjectWithFlags( 135, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                    int previousId11 = GameState.selectedId;
                    int previousId12 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId2;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 763200, 705600 );
                    GameState.selectedId = previousId11;
                    GameState.previousId = previousId12;
                }
                // Runs when the selected entry holds 2880; it places one loader object and one
                // city unit, each at a fixed position.
                if( ((Integer) GameState.valueMap.get( GameState.selectedId )).intValue() == 2880L ) {
                    int objectId3 = SceneLoader.instance.createObjectWithFlags( 99, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                    int previousId13 = GameState.selectedId;
                    int previousId14 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId3;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 518400, 403200 );
                    GameState.selectedId = previousId13;
                    GameState.previousId = previousId14;
                    int spriteId5 = worldView.addSprite( CityUnit.create( GameState.names[142], 101, 6, 157, 218,
                             Coords.worldX( worldView ),  Coords.worldY( worldView ), 0x7fffffff, null, false ) );
                    int previousId15 = GameState.selectedId;
                    int previousId16 = GameState.previousId;
                    int savedId5 = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spriteId5;
                    GameState.currentId = GameState.selectedId;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 1166400, 328320 );
                    GameState.selectedId = previousId15;
                    GameState.previousId = previousId16;
                    GameState.currentId = savedId5;
                }
                if( ((Integer) GameState.valueMap.get( GameState.selectedId )).intValue() == 5760L ) {
                    // Uses createObject with an extra argument of 7 instead of
                    // createObjectWithFlags; the first two objects in this branch are built this
                    // way, the last two with the flags variant.
                    int objectId4 = SceneLoader.instance.createObject( 35, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, 7, true );
                    int previousId17 = GameState.selectedId;
                    int previousId18 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId4;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 1272960, 371520 );
                    GameState.selectedId = previousId17;
                    GameState.previousId = previousId18;
                    int objectId5 = SceneLoader.instance.createObject( 36, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, 7, true );
                    int previousId19 = GameState.selectedId;
                    int previousId20 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId5;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 1272960, 699840 );
                    GameState.selectedId = previousId19;
                    GameState.previousId = previousId20;
                    int objectId6 = SceneLoader.instance.createObjectWithFlags( 38, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                    int previousId21 = GameState.selectedId;
                    int previousId22 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId6;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 604800, 720000 );
                    GameState.selectedId = previousId21;
                    GameState.previousId = previousId22;
                    int objectId7 = SceneLoader.instance.createObjectWithFlags( 37, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                    int previousId23 = GameState.selectedId;
                    int previousId24 = GameState.previousId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = objectId7;
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, 613440, 449280 );
                    GameState.selectedId = previousId23;
                    GameState.previousId = previousId24;
                }
            }
    /**
     * Activates the selected sprite when its valueMap entry is 2880 and deactivates it for any
     * other value; selectedSprite is left set to that sprite.
     */
    private final void setOptionFlag() {
                if( ((Integer) GameState.valueMap.get( GameState.selectedId )).intValue() == 2880L ) {
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.setActive( GameState.selectedSprite, true );
                }
                else {
                    GameState.selectedSprite = worldView.getSprite( GameState.selectedId );
                    Renderer.setActive( GameState.selectedSprite, false );
                }
            }
    /**
     * Creates loader object 168, makes it the selection with the triggering sprite as previousId,
     * runs its scripts and then appends the triggering sprite's id to the new object's list in
     * objectLists, so the new object records which sprite produced it. The selection ids are
     * restored at the end.
     */
    private final void useItem() {
                int objectId = SceneLoader.instance.createObjectWithFlags( 168, Coords.worldX( worldView ), Coords.worldY( worldView ), 0x7fffffff, false, true );
                int savedId = GameState.selectedId;
                int savedPreviousId = GameState.previousId;
                GameState.previousId = GameState.selectedId;
                GameState.selectedId = objectId;
                // The scripts run before the list is read, so any list entries the scripts set up
                // are already present when the id is appended.
                SceneLoader.runObjectScripts( objectId );
                IntList list = (IntList) GameState.objectLists.get( GameState.selectedId );
                // When the list already has entries, the result of clone is stored in the map and
                // read back, and the add below then goes to that stored object; an empty list is
                // added to as fetched.
                if( list.count > 0 ) {
                    GameState.objectLists.put( GameState.selectedId, list.clone() );
                    list = (IntList) GameState.objectLists.get( GameState.selectedId );
                }
                // previousId holds the caller's selectedId here, which is the sprite whose event
                // started this method.
                list.add( GameState.previousId );
                GameState.selectedId = savedId;
                GameState.previousId = savedPreviousId;
            }
    /**
     * For every set slot in the selected sprite's listMap list, writes a fixed string into
     * attribute 1 of that sprite's body and the selected sprite's valueMap value, formatted as a
     * time, into attribute 0; then stores 2880 as the selected sprite's timeMap entry.
     */
    private final void fireItem() {
                int savedId = GameState.currentId;
                IntList list = (IntList) GameState.listMap.get( GameState.selectedId );
                // lock and unlock bracket the walk over the list, and isSet skips slots that hold
                // no id; currentId is saved before and restored after because the loop overwrites
                // it.
                list.lock();
                for( int i = 0; i < list.size(); i++ ) {
                    if( list.isSet( i ) ) {
                        GameState.currentId = list.get( i );
                        worldView.getSpriteBody( GameState.currentId ).setAttribute( 1, PlatformStrings.strings[43] );
                        worldView.getSpriteBody( GameState.currentId ).setAttribute( 0, PlatformStrings.formatText( MathUtil.formatTime( (long) ((Integer) GameState.valueMap.get( GameState.selectedId )).intValue() ), 0 ) );
                    }
                }
                list.unlock();
                GameState.currentId = savedId;
                GameState.timeMap.put( GameState.selectedId, new Integer( 2880 ) );
            }
	/**
	 * Saves the runtime flags and clears them in the game state.
	 */
    private final static int[] savedFlagsA = new int[1];
    /**
     * arraycopy uses the GameState array lengths both for saving and restoring, so each buffer
     * needs at least that many slots or the copy throws IndexOutOfBoundsException; flagsC has 23
     * slots, the count resetSaveData writes.
     */
    private final static int[] savedFlagsB = new int[1];
    private final static int[] savedFlagsC = new int[23];

    /**
     * Copies the inherited page and level values and all three GameState flag arrays into the
     * static buffers, then calls GameState.clearState; onTick calls it when a screen change
     * arrives on the home screen and GameState.hasSaved is set.
     */
    private final static void saveRuntimeState() {
		savedPage   = page;
		savedLevel  = level;

		System.arraycopy( GameState.flagsA, 0, savedFlagsA, 0, GameState.flagsA.length );
		System.arraycopy( GameState.flagsB, 0, savedFlagsB, 0, GameState.flagsB.length );
		System.arraycopy( GameState.flagsC, 0, savedFlagsC, 0, GameState.flagsC.length );

		GameState.clearState();
	}
	
	/**
	 * Restores saved flags to the game state.
	 */
	private final static void restoreRuntimeState() {
		// The level goes back through setLevel rather than a plain assignment, while page is
		// assigned directly; the continue button runs this right after its setScreen request, not
		// on a later tick.
		page   = savedPage;
		setLevel(savedLevel);

		System.arraycopy( savedFlagsA, 0, GameState.flagsA, 0, GameState.flagsA.length );
		System.arraycopy( savedFlagsB, 0, GameState.flagsB, 0, GameState.flagsB.length );
		System.arraycopy( savedFlagsC, 0, GameState.flagsC, 0, GameState.flagsC.length );
	}

    /**
     * Drops the help page, options menu, highscore view, game menu and confirm menu; onTick builds
     * the highscore view and help page again when they are needed, and showConfirm builds a new
     * confirm menu when the field is null. titleMenu and levelMenu are not cleared here.
     */
    private final void clearMenus() {
		helpPage     = null;
		optionsMenu  = null;
		highscoreView = null;
		gameMenu     = null;
		confirmMenu  = null;
	}

    private HighscoreView highscoreView;
    /**
     * The highscore view covers the whole screen and receives the singleton as its listener
     * argument.
     */
    private final void createHighscoreView() {
        highscoreView = new HighscoreView(0, 0, screenWidth, screenHeight, MainScreen.getInstance(), Fonts.fonts[0]);
	}

    /**
     * Builds a full-screen text box from fixed lines of text; onTick calls this only when
     * helpRequested is set and helpPage is null.
     */
    private final void createHelpMenu() {
        String[] ss = {"Love is in the air", "", "Help cupid hit the hearts", " and bring the two lovers ", "together",
                "", "Created by studio.example"};
        helpPage = new TextBox(0, 0, screenWidth, screenHeight, ss, instance, Fonts.fonts[0], true);
    }
	/**
	 * Creates the level menu.
	 */
    private final void createLevelMenu() {
        // The sentinel check keeps one button height for all later builds, even if the screen size
        // changes.
        if (buttonHeight < 0) {
            buttonHeight = (screenHeight / 5);
        }
        // The menu starts at x = screenWidth / 8 with width screenWidth * 3 / 4 and height
        // screenHeight - 2 * buttonHeight; for a 480 x 800 screen that is x 60, width 360,
        // buttonHeight 160 and height 480, before layout and centring replace the position.
        levelMenu = new Menu((screenWidth / 8), buttonHeight, (screenWidth - (screenWidth / 4)), (screenHeight - (buttonHeight * 2)), 2, 1, 7, this, Fonts.fonts[0]);
        // Items are added in this order: levels button, music slider, sound slider, continue, new
        // game, ok; the sliders come from createMenus, so that method has to have run first.
        levelsButton = createButton(levelMenu, PlatformStrings.strings[82], 2, false);
		
		levelMenu.addOption( musicSlider );
		levelMenu.addOption( soundSlider );

		continueButton  = createButton(levelMenu, PlatformStrings.strings[83], 2, false);
		newGameButton   = createButton(levelMenu, PlatformStrings.strings[84], 2, false);
		okButton     = createButton(levelMenu, PlatformStrings.strings[96], 2, false);

		// layout has to run before getHeight and getWidth are read, so that the centring uses the
		// laid-out size.
		levelMenu.layout();
		levelMenu.setPosY((screenHeight - levelMenu.getHeight())/2);
		levelMenu.setPosX((screenWidth -  levelMenu.getWidth())/2);
		levelMenu.setListener(this);
	}
	
	/**
	 * Creates the title menu.
	 */
    private final void createTitleMenu() {
        // The title menu fills the screen but is invisible and cannot take focus; both soft
        // buttons carry tickEvent, so either key reaches onCommand's title branch.
        titleMenu = new Menu(0, 0, screenWidth, screenHeight, 3, 2, 0, instance, Fonts.fonts[0]);
		titleMenu.setLeftButton( tickEvent );
		titleMenu.setRightButton( tickEvent );
		titleMenu.setFocusable(false);
		titleMenu.setVisible(false);
		titleMenu.setListener(this);
	}

    /**
     * Returns true only when currentScreen matches no entry of activeScreens; with ids {3, 4} and
     * currentScreen 2 it returns true, with currentScreen 3 it returns false, and an empty array
     * always gives true.
     */
    private final boolean isTopScreen() {
        for (int i = 0; i < activeScreens.length; i++) {
            if (activeScreens[i] == currentScreen) {
                return false;
            }
        }
        return true;
	}

	/**
	 * Creates a button.
	 */
    private final Button createButton(Menu pane, String label, int anchor, boolean useBackground) {
        // With useBackground the second font is passed as the fourth constructor argument,
        // otherwise null; either way this screen becomes the listener and the button is added to
        // the pane in call order, which is the order it appears in after layout.
        Button button;
		if( ! useBackground ) {
            button = new Button(label, anchor, Fonts.fonts[0], null);
		}
		else {
            button = new Button(label, anchor, Fonts.fonts[0], Fonts.fonts[1]);
		}

		button.setListener(this);
		pane.addButton(button);
		return button;
	}

    /**
     * Resolves the sprite's index in the world and makes it both current and selected without
     * restoring them afterwards. Every flag-and-event pair is then tested as a separate if, so one
     * call can run several of the branches below.
     */
    public static final void dispatchSprite(int eventType, CityUnit sprite) {
        SpriteWorld world = instance.world;
        GameState.currentId = world.indexOfSprite( sprite );
        GameState.selectedId = GameState.currentId;
                if( sprite.hasFlag( (short) 62 ) && eventType == 27 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 22 ) && eventType == 15 ) {
                    Achievements.setPeriod( GameState.selectedId, 8640L );
                }
                if( sprite.hasFlag( (short) 22 ) && eventType == 37 ) {
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.setSpriteType( world, GameState.selectedSprite, 38 );
                }
                if( sprite.hasFlag( (short) 68 ) && eventType == 12 ) {
                    Achievements.resetState( GameState.selectedId );
                }
                if( sprite.hasFlag( (short) 72 ) && eventType == 25 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 75 ) && eventType == 16 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 78 ) && eventType == 16 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 79 ) && eventType == 16 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                // Spawns a unit at the world coordinates, runs its scripts and moves it to the
                // triggering sprite's position shifted by half of each sprite's tile value. With
                // parent x 1000, parent tileX 200 and child tileX 100, x = 1000 + 2880 * 200 /
                // 5760 - 2880 * 100 / 5760 = 1000 + 100 - 50 = 1050. The 2880L literal makes each
                // product long, so it cannot overflow int before the division.
                if( sprite.hasFlag( (short) 23 ) && eventType == 5 ) {
                    int spawnId = world.addSprite( CityUnit.create( GameState.names[152],
                             122, 39, 223, 92,
                             Coords.worldX( world ),  Coords.worldY( world ), 0x7fffffff, null, false ) );
                    int previousId = GameState.selectedId;
                    int previousId2 = GameState.previousId;
                    int savedId = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spawnId;
                    GameState.currentId = GameState.selectedId;
                    SceneLoader.runObjectScripts( spawnId );
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, (int) ( Coords.spriteX( world, GameState.previousId ) + 2880L * Coords.tileX( world, GameState.previousId ) / 5760L - 2880L * Coords.tileX( world, GameState.selectedId ) / 5760L ), (int) ( Coords.spriteY( world, GameState.previousId ) + 2880L * Coords.tileY( world, GameState.previousId ) / 5760L - 2880L * Coords.tileY( world, GameState.selectedId ) / 5760L ) );
                    GameState.selectedId = previousId;
                    GameState.previousId = previousId2;
                    GameState.currentId = savedId;
                    // This flag goes on the triggering sprite, since selectedId has just been
                    // restored to it.
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 122 ) && eventType == 39 ) {
                    // Each live member of group 18 is passed to initPanelDefaults before the
                    // triggering sprite is flagged.
                    IntList2 spriteGroup18 = SpriteWorld.groups[18];
                    SpriteWorld.groupCounts[18]++;
                    for( int i = 0; i < spriteGroup18.count; i++ ) {
                        if( spriteGroup18.items[i] != -1 ) {
                            GameState.currentId = spriteGroup18.items[i];
                            Achievements.initPanelDefaults( GameState.currentId );
                        }
                    }
                    SpriteWorld.groupCounts[18]--;
                    if( SpriteWorld.groupCounts[18] < 0 ) {
                        SpriteWorld.groupCounts[18] = 0;
                    }
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 127 ) && eventType == 3 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                }
                if( sprite.hasFlag( (short) 174 ) && eventType == 2 ) {
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.setActive( GameState.selectedSprite, false );
                }
                if( sprite.hasFlag( (short) 174 ) && eventType == 52 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                    IntList2 spriteGroup20 = SpriteWorld.groups[175];
                    SpriteWorld.groupCounts[175]++;
                    for( int i = 0; i < spriteGroup20.count; i++ ) {
                        if( spriteGroup20.items[i] != -1 ) {
                            GameState.currentId = spriteGroup20.items[i];
                            // Each member of group 175 receives the triggering sprite's intMap
                            // value; the cast to long and back to int leaves that value unchanged.
                            Achievements.updateKittyFaceProgress( GameState.currentId, (int) (long) ( (Integer) GameState.intMap.get( GameState.selectedId ) ).intValue() );
                        }
                    }
                    SpriteWorld.groupCounts[175]--;
                    if( SpriteWorld.groupCounts[175] < 0 ) {
                        SpriteWorld.groupCounts[175] = 0;
                    }
                }
                // Sets the triggering sprite's type to 7 and spawns a child unit placed like the
                // one above but a further 2880 along each axis, on the parent's layer plus 2880.
                // The child's id is added to the parent's objectLists entry and the child copies
                // the parent's intMap value. After the ids are restored, each live member of group
                // 172 is passed the parent's intMap value and the parent's position shifted by
                // half its tile value plus 2880.
                if( sprite.hasFlag( (short) 176 ) && eventType == 2 ) {
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.setSpriteType( world, GameState.selectedSprite, 7 );
                    int spawnId2 = world.addSprite( CityUnit.create( GameState.names[151], 177, 2, 52, 52,
                             Coords.worldX( world ),  Coords.worldY( world ), 0x7fffffff, null, false ) );
                    int previousId3 = GameState.selectedId;
                    int previousId4 = GameState.previousId;
                    int savedId2 = GameState.currentId;
                    GameState.previousId = GameState.selectedId;
                    GameState.selectedId = spawnId2;
                    GameState.currentId = GameState.selectedId;
                    SceneLoader.runObjectScripts( spawnId2 );
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.moveSprite( GameState.selectedSprite, (int) ( Coords.spriteX( world, GameState.previousId ) + 2880L * Coords.tileX( world, GameState.previousId ) / 5760L - 2880L * Coords.tileX( world, GameState.selectedId ) / 5760L + 2880L ), (int) ( Coords.spriteY( world, GameState.previousId ) + 2880L * Coords.tileY( world, GameState.previousId ) / 5760L - 2880L * Coords.tileY( world, GameState.selectedId ) / 5760L + 2880L ) );
                    Renderer.placeSprite( world, GameState.selectedSprite, (int) ( Coords.spriteLayer( world, GameState.previousId ) + 2880L ), true );
                    // The same clone-on-non-empty step as in useItem applies to the parent's child
                    // list before the new id is added.
                    IntList children = (IntList) GameState.objectLists.get( GameState.previousId );
                    if( children.count > 0 ) {
                        GameState.objectLists.put( GameState.previousId, children.clone() );
                        children = (IntList) GameState.objectLists.get( GameState.previousId );
                    }
                    children.add( GameState.selectedId );
                    GameState.intMap.put( GameState.selectedId, new Integer( (int) (long) ( (Integer) GameState.intMap.get( GameState.previousId ) ).intValue() ) );
                    GameState.selectedId = previousId3;
                    GameState.previousId = previousId4;
                    GameState.currentId = savedId2;
                    IntList2 spriteGroup22 = SpriteWorld.groups[172];
                    SpriteWorld.groupCounts[172]++;
                    for( int i = 0; i < spriteGroup22.count; i++ ) {
                        if( spriteGroup22.items[i] != -1 ) {
                            GameState.currentId = spriteGroup22.items[i];
                            // selectedId is the parent again at this point, so both the value and
                            // the coordinates passed here come from the parent, not from the new
                            // child.
                            Achievements.repositionIfDue( GameState.currentId, (int) (long) ( (Integer) GameState.intMap.get( GameState.selectedId ) ).intValue(), (int) ( Coords.spriteX( world, GameState.selectedId ) + 2880L * Coords.tileX( world, GameState.selectedId ) / 5760L + 2880L ), (int) ( Coords.spriteY( world, GameState.selectedId ) + 2880L * Coords.tileY( world, GameState.selectedId ) / 5760L + 2880L ) );
                        }
                    }
                    SpriteWorld.groupCounts[172]--;
                    if( SpriteWorld.groupCounts[172] < 0 ) {
                        SpriteWorld.groupCounts[172] = 0;
                    }
                }
                if( sprite.hasFlag( (short) 177 ) && eventType == 2 ) {
                    GameState.selectedSprite = world.getSprite( GameState.selectedId );
                    Renderer.setActive( GameState.selectedSprite, false );
                }
                // Flags the sprite and deactivates every live member of group 172.
                if( sprite.hasFlag( (short) 177 ) && eventType == 52 ) {
                    Renderer.setFlag( world, GameState.selectedId, true );
                    IntList2 spriteGroup23 = SpriteWorld.groups[172];
                    SpriteWorld.groupCounts[172]++;
                    for( int i = 0; i < spriteGroup23.count; i++ ) {
                        if( spriteGroup23.items[i] != -1 ) {
                            GameState.currentId = spriteGroup23.items[i];
                            GameState.selectedSprite = world.getSprite( GameState.currentId );
                            Renderer.setActive( GameState.selectedSprite, false );
                        }
                    }
                    SpriteWorld.groupCounts[172]--;
                    if( SpriteWorld.groupCounts[172] < 0 ) {
                        SpriteWorld.groupCounts[172] = 0;
                    }
                }
                // Passes the triggering sprite's intMap value and unshifted sprite position to
                // each live member of group 171.
                if( sprite.hasFlag( (short) 178 ) && eventType == 2 ) {
                    IntList2 spriteGroup24 = SpriteWorld.groups[171];
                    SpriteWorld.groupCounts[171]++;
                    for( int i = 0; i < spriteGroup24.count; i++ ) {
                        if( spriteGroup24.items[i] != -1 ) {
                            GameState.currentId = spriteGroup24.items[i];
                            Achievements.updateIfMatch( GameState.currentId, (int) (long) ( (Integer) GameState.intMap.get( GameState.selectedId ) ).intValue(), Coords.spriteX( world, GameState.selectedId ), Coords.spriteY( world, GameState.selectedId ) );
                        }
                    }
                    SpriteWorld.groupCounts[171]--;
                    if( SpriteWorld.groupCounts[171] < 0 ) {
                        SpriteWorld.groupCounts[171] = 0;
                    }
                }
                }

    /**
	 * Builds the confirmation dialog for the given action.
	 */
    private final void showConfirm(String action) {
		// The dialog is 80 percent of the screen wide, e.g. 384 pixels on a 480-pixel screen; an
		// existing dialog is reused after its buttons are cleared, so yes and no are never added
		// twice.
		if( confirmMenu == null ) {
            confirmMenu = new Menu( 0, 0,
                    (screenWidth * 8) / 10, screenHeight,
                    2, 1, 7, instance, Fonts.fonts[0] );
		}
		else {
		    confirmMenu.clearButtons();
		}

        // The first entry shows the action text and, unlike yes and no, is not given a listener
        // here.
        Button confirmLabel = new Button( action, 2, false, Fonts.fonts[0] );
		confirmMenu.addButton( confirmLabel );

		yesButton = createButton(confirmMenu, PlatformStrings.strings[86], 2, true);
		yesButton.setSelected(false);
		noButton  = createButton(confirmMenu, PlatformStrings.strings[87],  2, true);
        noButton.setSelected(false);

		confirmMenu.layout();
		confirmMenu.setPosY( ( screenHeight - confirmMenu.getHeight() ) / 2 );
		confirmMenu.setPosX( ( screenWidth  - confirmMenu.getWidth()  ) / 2 );

		// Storing the label as pendingAction is what makes onButtonClick read the next yes or no
		// press as an answer to this dialog.
		pendingAction = action;
	}
	/**
	 * The first call builds the singleton; later calls only hand the new canvas to the existing
	 * instance, which keeps all menus, world state and flags.
	 */
	public static void show(Canvas canvas) {
		if( instance == null ) {
            instance = new MainScreen(canvas);
		}
		else {
			instance.setCanvas( canvas );
		}
	}

    /**
     * Queues two id sequences with a named track between them, starts playback and activates the
     * screen; enterScreen picks one of the seven playLevel methods by currentRoom when going home
     * to a room different from targetRoom.
     */
    public static final void playLevel7() {
        PlatformStrings.queueSequence( GameState.ids[14], 0 );
        PlatformStrings.queueTrack( GameState.names[130] );
        PlatformStrings.queueSequence( GameState.ids[15], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    public static final void playLevel6() {
        PlatformStrings.queueSequence( GameState.ids[13], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    public static final void playLevel5() {
        PlatformStrings.queueSequence( GameState.ids[12], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    public static final void playLevel4() {
        PlatformStrings.queueSequence( GameState.ids[11], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    public static final void playLevel3() {
        PlatformStrings.queueSequence( GameState.ids[9], 0 );
        PlatformStrings.queueSequence( GameState.ids[10], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    public static final void playLevel2() {
        PlatformStrings.queueSequence( GameState.ids[7], 0 );
        PlatformStrings.queueSequence( GameState.ids[8], 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

    /**
     * Queues one sequence followed by a tone with a fixed argument before playback starts.
     */
    public static final void playLevel1() {
        PlatformStrings.queueSequence( GameState.ids[6], 0 );
        PlatformStrings.queueTone( 3342346, 0 );
        PlatformStrings.startPlayback();
		instance.activate();
	}

	/**
	 * Returns true if the level menu is the active screen.
	 */
    public boolean isLevelMenuActive() {
        // The null check matters because getActiveWidget could return null while levelMenu is
        // still null, and the two would then compare equal.
        return ( levelMenu != null ) && ( getActiveWidget() == levelMenu );
	}
    public boolean hasSubMenu() {
		return false;
	}     
    /**
     * Goes through onCommand, so this opens the same confirm dialog with the same label as the ok
     * button.
     */
    public void fireShutdown() {
        this.onCommand(shutdownEvent, this);
	}
    /**
     * Goes through onCommand, which sets exitRequested and saves; onTick carries out the exit on
     * its next run.
     */
    public void fireExit() {
        this.onCommand( exitEvent, this );
	}
	/**
	 * Requests the next screen to load.
	 */
	public final void setScreen(int screen, boolean shouldTick, boolean showMenu) {
        // A request is taken only when none is pending or when it asks for screen 2, so screen 2
        // replaces any earlier request: with 3 pending, setScreen(5) is ignored but setScreen(2)
        // is taken. stayOpen changes only when the request is taken.
        if ((pendingScreen == -1) || (2 == screen)) {
			pendingScreen = screen;
			stayOpen      = showMenu;
		}
	} 

	/**
	 * Handles a game event.
	 */
	@Override
	public final void onCommand(GameEvent aEvent, Object aState) {
		// shutdownEvent opens the confirm dialog, whose yes button then goes through
		// confirmSelection in onButtonClick.
		if( aEvent == shutdownEvent ) {
            showConfirm(PlatformStrings.strings[74]);
			showWidget(confirmMenu);
		}
        else if ((aEvent == loadEvent) || (aEvent == flashEvent)) {
            // The active widget has to be a Menu for this cast; the selected button then gets
            // press code 256, the same code onButtonClick checks for activation, so these two
            // events act like pressing the highlighted button.
            Button button = ((Menu) getActiveWidget()).getSelectedButton();
			if( button != null ) {
				button.dispatchPress( 256 );
			}
		}

		else if( aEvent == exitEvent ) {
			// The flag is set before saving, so even when SaveManager.save throws IOException,
			// which is caught and ignored, onTick still carries out the exit.
			exitRequested = true;
			try {
				SaveManager.save();
			}
            catch (IOException e) {
			}
		}	
		// Title event
        else if ((aEvent == tickEvent) && isTopScreen() && enabled) {
            PlatformStrings.pauseMusic();
			if( soundSlider != null ) {
				// The stored volume is mapped back to an entry index, e.g. 75 / 25 = 3, so stored
				// volumes are taken to be multiples of 25 from 0 to 100.
				soundSlider.setSelectedIndex( SaveManager.getSoundVolume() / 25 );
			}
			if( musicSlider != null ) {
				musicSlider.setSelectedIndex( SaveManager.getMusicVolume() / 25 );
			}
			PlatformStrings.pauseSounds();
			showWidget( levelMenu );
		}
	}	

    /**
     * A pending confirm dialog is checked before anything else, so while pendingAction is set
     * every button press is read as its answer and pendingAction is then cleared, even for a
     * button other than yes or no. The other buttons react only to press code 256, while the
     * sliders and the ok and exit buttons react to any press.
     */
    @Override
    public final void onButtonClick(Button button, int press) {
        if (PlatformStrings.strings[74].equals(pendingAction)) {
			if( button == yesButton ) {
				confirmSelection();
			}
			else if( button == noButton ) {
				goBack(); // Close confirmation dialog
			}
			pendingAction = null;
		}
        else if (PlatformStrings.strings[121].equals(pendingAction)) {
			if( button == noButton ) {
				goBack(); // Close confirmation dialog
			}
			else if( button == yesButton ) {
				// Answering yes to the strings[121] dialog stops GameState playback and asks for
				// screen 2, which setScreen always accepts.
				GameState.stopPlayback();	
				instance.setScreen( 2, true, false);
			}
			pendingAction = null;
		}
        else if ((button == playButton) && (press == 256)) {
            setScreen( 3, true, false);
		}
        else if ((button == resumeButton) && (press == 256)) {
			musicSlider.setEnabled(true);
			soundSlider.setEnabled(true);
			showWidget(gameMenu);
		}
        else if ((button == shopButton) && (press == 256)) {
            helpPage.reset();
			showWidget(helpPage);
		}
        else if ((button == optionsButton) && (press == 256)) {
            optionsMenu.reset();
			showWidget(optionsMenu);
		}
        else if ((button == startMenuButton) && (press == 256)) {
            showWidget(highscoreView);
		}
        else if ((button == backButton) && (press == 256)) {
			// no action
		}
        else if ((button == levelsButton) && (press == 256)) {
			requestExit();
		}
        else if ((button == newGameButton) && (press == 256)) {
            setScreen( 2, true, false);
		}
        else if ((button == continueButton) && (press == 256)) {
			// Asks to re-enter the current screen and restores the saved page, level and flags at
			// once, before onTick handles the request.
			restartRequested = true;		
            setScreen( this.currentScreen, true, false);
            restoreRuntimeState();
		}
        else if (button == soundSlider) {
            // The selected entry times 25 becomes the stored volume, e.g. entry 2 gives 50;
            // channel 0 is set for sound and channel 1 for music, and a failed save is ignored.
            SaveManager.setSoundVolume(soundSlider.getSelectedIndex() * 25);
            PlatformStrings.setVolume(0, SaveManager.getSoundVolume());
            try {
                SaveManager.save();
            }
            catch (IOException ex) {
            }
        }
        else if (button == musicSlider) {
            SaveManager.setMusicVolume(musicSlider.getSelectedIndex() * 25);
            PlatformStrings.setVolume(1, SaveManager.getMusicVolume());
            try {
                SaveManager.save();
            }
            catch (IOException ex) {
            }
        }
        else if (button == okButton) {
            // The ok button opens the same dialog as shutdownEvent, and the exit button opens the
            // strings[121] dialog whose yes returns to screen 2.
            this.showConfirm(PlatformStrings.strings[74]);
            this.showWidget(this.confirmMenu);
        }
        else if (button == exitButton) {
            this.showConfirm(PlatformStrings.strings[121]);
            this.showWidget(this.confirmMenu);
        }
	}
	
	// ************** CALLBACK METHODS *************** ///

	/**
	 * Renders the world and adjusts the root menu while a menu is shown.
	 * @param graphics : the graphics context
	 */
    @Override
    public final void onRender(Graphics graphics) {
		// Paints the world with clearColor first; when the level menu or the confirm dialog is
		// active, it makes sure buttonHeight is set and passes the root menu's own top Y value to
		// the root menu's onKey.
		world.paint(graphics, this.clearColor);

		Menu menu = null;
        Widget activeMenu = getActiveWidget();
		if( activeMenu == levelMenu ) {
			menu = levelMenu;
		}
		else if( activeMenu == confirmMenu ) {
			menu = confirmMenu;
		}
        if (menu != null) {
			int x = rootMenu.getTopY();
			if( MainScreen.buttonHeight < 0 ) {
				MainScreen.buttonHeight = ( screenHeight / 5 );
			}
			rootMenu.onKey( x );
        }
    }
    /**
     * Gates the title branch of onCommand; enterScreen sets it to true whenever isTopScreen holds.
     */
    public void setEnabled(boolean value) {
        enabled = value;
	}
    /**
     * Notifies every live sprite in group 1 that is not in SpriteWorld.lookup with the phase and a
     * slot code, then updates the world once with 0, shows the root menu and refreshes the option
     * lists. enterScreen calls it first with phase 0 and again with 288000.
     */
    public final void reloadRoom(int phase) {
		int code, minSlot;

		// minSlot is currentRoom - 1, clamped at zero, and code is minSlot * 2880: room 3 gives 2
		// and 5760, while rooms 0 and 1 both give 0. These multiples of 2880 are the same values
		// spawnSprites tests.
		minSlot = (currentRoom - 2 + 1);
		if( minSlot < 0 ) minSlot = 0;
		code    = minSlot * 2880;

        // selectedId is overwritten for each notified sprite, so it is saved here and put back
        // after the loop.
        int previousIndex = GameState.selectedId;
		IntList2 list = SpriteWorld.groups[1];
		SpriteWorld.groupCounts[1]++;

		for( int i = 0; i < list.count; i ++ ) {
			if( list.items[i] == -1 || SpriteWorld.lookup.contains( list.items[i] ) ) continue;

			GameState.selectedId = list.items[i];
			Achievements.notifySlots( GameState.selectedId, phase, code );
		}

        GameState.selectedId = previousIndex;
		SpriteWorld.groupCounts[1]--;
		if( SpriteWorld.groupCounts[1] < 0 ) {
			SpriteWorld.groupCounts[1] = 0;
		}

		world.update(0L);
        showWidget(rootMenu);
		OptionList.refreshAll();
	}
    @Override
    protected final boolean onUpdate() {
        // Adds nothing to the superclass update; it only delegates to it.
        return super.onUpdate();
	}

    @Override
    protected final void onTick() {   
        Tracker tracker = Tracker.getInstance();
		if( tracker != null ) {
			tracker.update();
		}

        worldView.updateFocusView();

		// currentScreen is not changed in this method, so screen equals currentScreen at entry.
		int screen = currentScreen;
        world.processUpdates();
        world.flushRemovals();

        GameState.selectedSprite = null;
        // The score is read before the pending screen request is handled, and this is the value
        // passed to the highscore view further down.
        int score = getScore();

		if ( pendingScreen != -1 ) {
			// The request is copied and reset before it is handled, so any later setScreen call
			// starts a new request.
			int old = pendingScreen;
			pendingScreen = -1;
			
            // Leaving the home screen either saves the runtime state through saveRuntimeState or
            // calls GameState.resumeState, depending on GameState.hasSaved; the requested screen
            // id is then given to Renderer.releaseLayer.
            if (MainScreen.getInstance().currentScreen == HOME_SCREEN) {
				if( GameState.hasSaved ) {
					saveRuntimeState();
				}
				else {
					GameState.resumeState();
				}
		    }
			Renderer.releaseLayer( old );
		}

		// Hand the queued tasks to the scheduler
		for( int i  = 0; i < deferredTasks.size(); i++ ) {
			// elementAt walks the Stack from index 0, so tasks go to the scheduler in the order
			// they were pushed, not in last-in-first-out order; the stack is emptied afterwards.
			Task task = (Task) deferredTasks.elementAt( i );
			EventScheduler.getInstance().schedule( task );
		}
		deferredTasks.removeAllElements();

		// The flag is cleared even when screen is 2 and nothing is shown. highscoreView is created
		// on first use, since clearMenus nulls it.
		if( Constants.transition != 0 && (currentScreen != HOME_SCREEN) ) {
            if (screen != 2) {
                if(highscoreView == null) {
					createHighscoreView();
				}
				showWidget(highscoreView);
				// The score read at the top of this tick is passed in right after the view is
				// shown.
				highscoreView.insertScore( score );
			}
			Constants.transition = 0;
		}
		
		if( helpRequested && (currentScreen != HOME_SCREEN) ) {
            if (screen != 2) {
                if (helpPage == null) {
					createHelpMenu();
				}
				showWidget(helpPage);
			}
			helpRequested = false;
		}

        if (exitRequested) {
            PlatformStrings.resumeMusic();
            // Goes back once, and a second time when the level menu is still the active widget
            // afterwards, so an exit from the pause flow also closes that menu; the option lists
            // are released and the flag is cleared even if the short sleep is interrupted.
            goBack();
            if (getActiveWidget() == levelMenu) {
                goBack();
            }
            OptionList.releaseAll();
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            exitRequested = false;
        }  
	}

    /**
	 * Performs custom actions to update sprites state.
	 */
    public final void onSpriteEvent(int eventType, int index) {
		// Saves selectedId, currentId and savedList, makes the event's sprite the selection and
		// runs each helper whose event type and sprite flag match; these are separate ifs, so more
		// than one can run. The saved values are put back afterwards, while selectedSprite and
		// previousId are not restored here.
		int savedId      = GameState.selectedId;
		int savedCurrent = GameState.currentId;
		IntList2 savedGroup = GameState.savedList;
        CityUnit sprite = world.getSprite( GameState.selectedId = index );

		if( eventType == 4 && sprite.hasFlag((short) 31) )  spawnSprites();
		if( eventType == 3 && sprite.hasFlag((short)128))  setOptionFlag();
		if( eventType == 2 && sprite.hasFlag((short)160)) useItem();
		if( eventType == 1 && sprite.hasFlag((short)172))  fireItem();

		GameState.selectedId   = savedId;        
		GameState.currentId    = savedCurrent;
		GameState.savedList   = savedGroup;
	}

    public final void enterScreen(int screenId, int page) {
			// The root menu is created only on the first entry and shared with MathUtil.rootWidget
			// from then on.
			if(!initialized){
				initialized = true;
                rootMenu = OptionList.createRoot();
				MathUtil.rootWidget = rootMenu;
			}

			// The scene is torn down in a fixed order: audio is stopped, the world's pending
			// updates and sprites are cleared, the scheduler is emptied, each tick handler that
			// exists is reset, the world's anchor, focus and offsets go back to zero and queued
			// tasks are dropped, all before any new scene is loaded.
			rendering = true;

			PlatformStrings.stopMusic();
			PlatformStrings.stopSounds();

			frameIndex = 0;

			world.clearPendingUpdates();
			world.clear();
			EventScheduler.getInstance().clearAll();
			
            // Room and view state are saved only when entering the home screen while currentRoom
            // and targetRoom differ.
            if ((screenId == HOME_SCREEN) && (currentRoom != targetRoom)) {
				PlatformStrings.saveRoomState();
				PlatformStrings.saveViewState();
			}
			if( Simulator.getInstance() != null ) Simulator.getInstance().clearAll();
			if( Inventory.getInstance() != null ) Inventory.getInstance().reset();
			if( HudPanel.getInstance() != null ) HudPanel.getInstance().reset();
			if( Tracker.getInstance() != null ) Tracker.getInstance().reset();

			world.setAnchorX( 0 );
			world.setAnchorY( 0 );
			world.setFocus( null, false );
			SpriteWorld.offsetX = 0;
			SpriteWorld.offsetY = 0;
			deferredTasks.removeAllElements();

			resetCaches();

			OptionList.releaseAll();
			System.gc();
			// After garbage collection the thread sleeps 80 ms; an interrupt only prints the stack
			// trace and loading goes on.
			try { Thread.sleep( 80L ); } catch( InterruptedException e ) { e.printStackTrace(); }

			// Menus are rebuilt only when isTopScreen holds; clearMenus runs after the title and
			// level menus are built and does not touch them, so both remain while the other menus
			// are dropped.
			if( isTopScreen() ) {
				setEnabled(true);

				createTitleMenu();
				createLevelMenu();
				clearMenus();         
				
				showWidget(titleMenu);
			}
			
			// Reset game state to default
            if (screenId == 2) {
				// Screen 2 resets the save data before its scene is loaded, so that scene starts
				// from the default flag values.
				resetSaveData();
			}
			// Screen ids map to scenes in reverse order: 7 loads the start scene and 0 the eighth;
			// any other id goes back one widget and asks for screen 2 instead.
			if( screenId == 7 ) {
                this.sceneLoader.loadStartScene();
            } else if( screenId == 6 ) {
                this.sceneLoader.loadSecondScene();
            } else if( screenId == 5 ) {
                this.sceneLoader.loadThirdScene();
            } else if( screenId == 4 ) {
                this.sceneLoader.loadFourthScene();
            } else if( screenId == 3 ) {
                this.sceneLoader.loadFifthScene();
            } else if( screenId == 2 ) {
                this.sceneLoader.loadSixthScene();
            } else if( screenId == 1 ) {
                this.sceneLoader.loadSeventhScene();
            } else if( screenId == 0 ) {
                this.sceneLoader.loadEighthScene();
            } else {
				// Jump to main scene instead
				goBack();
                setScreen(2, true, false);
			}
			
			// On the home screen the room is reloaded with phase 0, level music for currentRoom is
			// started when it differs from targetRoom (room 0 has no music branch) and the room is
			// reloaded again with phase 288000.
			if (screenId == HOME_SCREEN) {      
                showWidget(rootMenu);
				OptionList.refreshAll();
				reloadRoom( 0 );

				if( this.currentRoom != this.targetRoom ) {
                    if( this.currentRoom == 7 ) {
						playLevel7();
                    } else if( this.currentRoom == 6 ) {
						playLevel6();
                    } else if( this.currentRoom == 5 ) {
						playLevel5();
                    } else if( this.currentRoom == 4 ) {
						playLevel4();
                    } else if( this.currentRoom == 3 ) {
						playLevel3();
                    } else if( this.currentRoom == 2 ) {
						playLevel2();
                    } else if( this.currentRoom == 1 ) {
						playLevel1();
					}
                }

                reloadRoom( 288000 );
            } else if (screenId >= 2) {
                // Screens 2 and up also load a room resource numbered screenId - 2, so screen 5
                // loads "/room/3"; screen 1 loads only its scene.
                Renderer.loadRoom("/room/" + (screenId - 2));
			}
			System.gc();
			try { Thread.sleep( 80L ); } catch( InterruptedException e ) { e.printStackTrace(); }
			
			rendering = false;
			// Timing restarts from now with zero elapsed time, so the time spent loading does not
			// count toward the first update of the new scene.
			lastTime = System.currentTimeMillis();
			elapsed  = 0;
	}

    /**
	 * Creates the menus objects required for use.
	 */
    @Override
    protected final void createMenus() {
        // Both sliders select the entry for their saved volume / 25 and get this screen as
        // listener; createLevelMenu adds them to the level menu, so this method has to run before
        // it.
        musicSlider = new OptionList(PlatformStrings.strings[85], 2, Fonts.fonts[0], null);
        musicSlider.addItem("0");
        musicSlider.addItem("25");
        musicSlider.addItem("50");
        musicSlider.addItem("75");
        musicSlider.addItem("100");
        musicSlider.setSelectedIndex( SaveManager.getMusicVolume() / 25 );
        musicSlider.setListener(this);
        soundSlider = new OptionList(PlatformStrings.strings[88], 2, Fonts.fonts[0], null);
        soundSlider.addItem("0");
        soundSlider.addItem("25");
        soundSlider.addItem("50");
        soundSlider.addItem("75");
        soundSlider.addItem("100");
        soundSlider.setSelectedIndex( SaveManager.getSoundVolume() / 25 );
        soundSlider.setListener(this);
        // The exit button is built with both fonts and a listener but is not added to any menu
        // here.
        exitButton = new Button(PlatformStrings.strings[121], 2, Fonts.fonts[0], Fonts.fonts[1]);
        exitButton.setListener(this);
	}
	
	/**
	 * Called to resume game.
	 */
    @Override
    public final void onResume() {
        // All resume steps run while holding the lock; paused is cleared and resumed is set only
        // after the layout update, and notifyAll then wakes the threads waiting on that lock.
        synchronized(lock) {
            PlatformStrings.resumeMusic();
			
			this.activate(); 
			
			if( isTopScreen() ) {
				// On a top screen fireTick opens the level menu through onCommand when
				// setEnabled(true) has been called, and only music was resumed above; on other
				// screens the sounds resume too.
				fireTick();
            } else {
                PlatformStrings.resumeSounds();
			}

			this.updateLayout();
            paused = false;

			// Wake up the threads waiting on the lock
            resumed  = true;
            lock.notifyAll();
            return;
        }
	}
    /**
     * Pausing holds the same lock as onResume; music is paused and then stopped, and no waiting
     * thread is notified.
     */
    @Override
    public final void onPause() {
        synchronized(lock) {
            PlatformStrings.pauseMusic();
            paused = true;
            PlatformStrings.pauseSounds();
            PlatformStrings.stopMusic();
			
			this.updateLayout();
            return;
        }
    }
    @Override
    public final void resetSaveData() {
        // Writes a fixed default into all 23 flagsC slots, with nonzero values only in slots 0, 6,
        // 7 and 18, and leaves flagsA and flagsB unchanged.
        Renderer.setMode( 0 );
        page = 0;

		restartRequested = false;

        GameState.flagsC[0] = 1152000;
        GameState.flagsC[1] = 0;
        GameState.flagsC[2] = 0;
        GameState.flagsC[3] = 0;
        GameState.flagsC[4] = 0;
        GameState.flagsC[5] = 0;
        GameState.flagsC[6] = 1065600;
        GameState.flagsC[7] = 864000;
        GameState.flagsC[8] = 0;
        GameState.flagsC[9] = 0;
        GameState.flagsC[10] = 0;
        GameState.flagsC[11] = 0;
        GameState.flagsC[12] = 0;
        GameState.flagsC[13] = 0;
        GameState.flagsC[14] = 0;
        GameState.flagsC[15] = 0;
        GameState.flagsC[16] = 0;
        GameState.flagsC[17] = 0;
        GameState.flagsC[18] = 2880;
        GameState.flagsC[19] = 0;
        GameState.flagsC[20] = 0;
        GameState.flagsC[21] = 0;
        GameState.flagsC[22] = 0;
	}
	// Helpers
    public final void fireTick() {
        // Sends the title event with a null state, which opens the level menu only when
        // isTopScreen holds and the screen is enabled.
        this.onCommand(tickEvent, null);
    }
    /**
     * Only sets the flag and resumes sounds; onTick carries out the exit on its next run.
     */
    public final void requestExit() {
		exitRequested = true;
        PlatformStrings.resumeSounds();
	}
    /**
     * Returns true when some widget is active and it is none of the title, level and pause menus;
     * with no active widget the result is false.
     */
    public boolean isInGameScreen() {
        Widget widget = getActiveWidget();
		return widget != titleMenu     && 
               widget != levelMenu     &&
			   widget != pauseMenu     &&
               widget != null ;
	} 

}
