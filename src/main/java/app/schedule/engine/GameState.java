package app.schedule.engine;

import platforms.common.PlatformStrings;

// GameState: the shared script state: the cursor registers, the per-object tables, the game variables and the data tables.
public class GameState {
    // Registers: the ids the handlers point at, each saved and restored by its users.
    public static int currentId, lastId, parentId, targetId, selectedId, previousId;
    public static int currentKey, previousKey, currentSlot, previousSlot, currentTarget, source, other;
    public static int self, parent, prevId, activeId, focusId, otherId, savedId, slotId;
    public static int currentObject, callerObject, targetObject, currentParent, anchorSlot, currentTemp;
    public static int selected, unitId, slot, cursor, item;
    public static CityUnit currentSprite, currentUnit, selectedSprite, sprite, current;
    public static IntList2 savedList, currentList, currentGroup, savedSlots, scope, context, listBuffer;
    public static IntList2 stashed, activeList, savedStack;
    public static IntList list, pendingList;

    // The game variables: one array under every name the handlers give it. The defaults are the
    // ones MainScreen.resetSaveData writes.
    public static int[] values = {
        1152000, 0, 0, 0, 0, 0, 1065600, 864000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2880, 0, 0, 0, 0,
    };
    public static int[] flagsC = values, switches = values, flags = values, states = values;
    public static int[] vars = values, globals = values, counters = values, scale = values;
    public static int[] flagsA = new int[1], flagsB = new int[1];
    public static boolean hasSaved;

    // Per-object tables keyed by object id; a name given to the same table elsewhere holds the same map.
    public static TimeMap stages = new TimeMap();
    public static TimeMap valueMap = stages, horizontalSpeeds = stages, timeMap = stages, slotValues = stages;
    public static TimeMap phases = stages, stageVar = stages, inheritedValue = stages, shotTally = stages;
    public static TimeMap timers = stages, valueTable = stages, positionMap = stages;
    public static TimeMap offsets = new TimeMap();
    public static TimeMap toggles = offsets, durations = offsets, offsetTable = offsets, offsetMap = offsets;
    public static TimeMap lengths = new TimeMap();
    public static TimeMap countdowns = lengths, labelTable = lengths;
    public static TimeMap speeds = new TimeMap();
    public static TimeMap durationMap = speeds;
    public static TimeMap verticalSpeeds = new TimeMap();
    public static TimeMap flagMap = verticalSpeeds, durationTable = verticalSpeeds;
    // the ids a 168 or 176 unit holds, in its only seeded table
    public static TimeMap lists = offsets, objectLists = offsets;
    public static TimeMap cargo = new TimeMap();
    public static TimeMap counterVar = cargo, originPoint = cargo;
    public static TimeMap spawnTally = new TimeMap();
    public static TimeMap linkVar = spawnTally;
    public static TimeMap children = new TimeMap();
    public static TimeMap childrenVar = children;
    public static TimeMap targets = new TimeMap(), dayStates = new TimeMap(), baseTimes = new TimeMap();
    public static TimeMap timeLimits = new TimeMap(), periods = new TimeMap(), thresholds = new TimeMap();
    public static TimeMap intervals = new TimeMap(), rotations = new TimeMap(), alternates = new TimeMap();
    public static TimeMap strengths = new TimeMap(), levels = new TimeMap(), objectFlags = new TimeMap();
    // a popup family's level, also read as intMap, ownerTags and Globals.timerA: the 171 seed of a
    // 175, handed on to the 176 and 174 it makes and from them to the 177 and 178; a 172 popup's
    // script writes its own
    public static TimeMap timestamps = stages, intMap = levels;
    public static TimeMap counterMap = targets, baseValues = baseTimes, statusMap = offsets;
    public static TimeMap totals = intervals, dayCounters = baseTimes, slots = new TimeMap();
    // a 172 popup's running maximum of the stages, from the 0 its only always-Integer seed starts at
    public static TimeMap counts = new TimeMap(), stateValues = objectFlags, ownerTags = levels;
    // the two id lists seeded for a 172 popup: its type-175 companion (walked by refreshHeader,
    // whose event 17 reads the stages and offsets a 175 is seeded) and its type-173 companion
    public static TimeMap listMap = alternates, dependentObjects = alternates, linkedObjects = dayStates;
    public static TimeMap firstEvents = new TimeMap(), secondEvents = new TimeMap(), thirdEvents = new TimeMap();
    public static TimeMap objectValues = new TimeMap(), events = alternates, rates = intervals;
    public static TimeMap xs = new TimeMap(), ys = new TimeMap(), elapsed = stages, timeline = timeLimits;
    public static TimeMap eventsA = new TimeMap(), eventsB = new TimeMap(), attachments = new TimeMap();
    public static TimeMap riders = new TimeMap(), modeVar = new TimeMap(), startTimeVar = new TimeMap();
    public static TimeMap timerVar = new TimeMap(), timeTable = new TimeMap();

    // Template names, by the index SceneLoader and the handlers create units with. No art ships,
    // so each entry names its index.
    public static String[] templates = placeholders(153);
    public static String[] names = templates, units = templates, unitTemplates = templates;
    public static String[] resources = templates, unitTypes = templates;

    // Body definitions (0-3, 5), the frames of two animations (4, 17) and a text style (16).
    public static Object[] refs = placeholders(18, new int[] {0, 1, 2, 3, 4, 5, 16, 17});
    public static Object[] images = refs;
    // Animation slots of the unit bodies.
    public static Object[] animations = placeholders(43);
    // The best score, shown by the group-98 labels.
    public static long[] extras = new long[1];

    // Data tables by index: 11-15 tone sequences, 20 the screens that are not top screens,
    // 22 the group flags.
    public static int[][] tables = new int[23][];
    public static int[][] ids = tables;

    static {
        for (int i = 11; i <= 15; i++) {
            tables[i] = new int[0];
        }
        tables[20] = new int[0];
        tables[22] = groupFlags();
    }

    // Scene records per screen: count, then tag 2 (type, x, y, order, aux, variant) or tag 3
    // (type, x, y, order, aux, extra, widget) records, x and y in pixels. Only the positions the
    // loaders set up are filled; type 5 stands where a loader needs an object of no particular type.
    // The units stand in rows inside the view; a focus of screens 7 and 3 stands left of its
    // window's left edge, so the view lines up on it and does not scroll past the others.
    public static short[][] sceneTables = {
        {2, 3, 5, 0, 0, 0, 0, 0, 0, 2, 3, 0, 40, 0, 0, 0},
        {8, 3, 5, 0, 0, 0, 0, 0, 0, 3, 5, 0, 40, 0, 0, 0, 0, 3, 5, 0, 80, 0, 0, 0, 0,
            3, 5, 0, 120, 0, 0, 0, 0, 2, 8, 0, 160, 0, 0, 0, 3, 5, 0, 200, 0, 0, 0, 0,
            3, 5, 0, 240, 0, 0, 0, 0, 3, 5, 0, 280, 0, 0, 0, 0},
        {7, 3, 5, 0, 0, 0, 0, 0, 0, 3, 5, 0, 40, 0, 0, 0, 0, 3, 5, 0, 80, 0, 0, 0, 0,
            3, 5, 0, 120, 0, 0, 0, 0, 2, 15, 0, 160, 0, 0, 0, 2, 16, 0, 200, 0, 0, 0,
            2, 17, 0, 240, 0, 0, 0},
        {7, 3, 5, 0, 0, 0, 0, 0, 0, 3, 5, 0, 40, 0, 0, 0, 0, 3, 5, 0, 80, 0, 0, 0, 0,
            3, 5, 0, 120, 0, 0, 0, 0, 3, 5, -31, 160, 0, 0, 0, 0, 3, 5, 0, 200, 0, 0, 0, 0,
            2, 24, 0, 240, 0, 0, 0},
        {0},
        {8, 3, 5, 0, 0, 0, 0, 0, 0, 3, 5, 0, 40, 0, 0, 0, 0, 3, 5, 0, 80, 0, 0, 0, 0,
            3, 5, 0, 120, 0, 0, 0, 0, 3, 5, 0, 160, 0, 0, 0, 0, 3, 5, 0, 200, 0, 0, 0, 0,
            2, 37, 0, 240, 0, 0, 0, 2, 38, 0, 320, 0, 0, 0},
        {0},
        {12, 3, 5, 0, 0, 0, 0, 0, 0, 3, 5, 0, 40, 0, 0, 0, 0, 3, 5, 0, 80, 0, 0, 0, 0,
            3, 5, 0, 120, 0, 0, 0, 0, 3, 5, 0, 160, 0, 0, 0, 0, 3, 5, 0, 200, 0, 0, 0, 0,
            3, 5, 0, 240, 0, 0, 0, 0, 3, 5, 0, 280, 0, 0, 0, 0, 3, 5, 0, 320, 0, 0, 0, 0,
            3, 5, 0, 360, 0, 0, 0, 0, 3, 5, 0, 400, 0, 0, 0, 0, 3, 46, 313, 214, 0, 0, 0, 0},
    };

    // Group flag bits by group id: 1 seeds per-object entries, 2 keeps a member list, 4 runs a
    // script, 8 has a pending-update handler, 16 is a Simulator group, 32 keeps TickHandler times.
    private static int[] groupFlags() {
        int[] flags = new int[179];
        mark(flags, 1, 1, 10, 15, 16, 17, 18, 19, 31, 40, 47, 48, 49, 50, 54, 57, 61, 62, 63, 65, 66, 73, 83,
            100, 124, 128, 129, 130, 141, 146, 148, 160, 168, 171, 172, 175, 176);
        mark(flags, 2, 0, 1, 4, 9, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 24, 31, 35, 36, 37, 38, 40, 45, 47,
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 61, 62, 63, 64, 65, 66, 68, 73, 82, 83, 85, 97, 98, 99,
            100, 101, 124, 128, 129, 130, 132, 133, 134, 135, 136, 137, 141, 149, 171, 172, 173, 174, 175, 177);
        mark(flags, 4, 1, 8, 10, 11, 15, 16, 17, 18, 20, 22, 23, 24, 25, 26, 27, 31, 39, 40, 41, 42, 43, 44,
            45, 46, 47, 53, 54, 55, 56, 57, 59, 60, 61, 62, 63, 64, 65, 66, 68, 69, 70, 71, 72, 73, 75, 76, 77,
            78, 79, 81, 83, 84, 85, 86, 88, 89, 98, 100, 104, 105, 106, 107, 115, 116, 117, 119, 120, 121, 122,
            124, 125, 127, 128, 130, 138, 139, 168, 172, 174, 175, 176, 177, 178);
        mark(flags, 8, 22, 78, 172);
        mark(flags, 16, 49, 51, 52, 55, 56, 57, 63, 64, 73, 83);
        mark(flags, 32, 22, 48, 50, 54, 58, 68, 82, 85, 100, 130, 172);
        return flags;
    }

    private static void mark(int[] flags, int bit, int... groups) {
        for (int g : groups) {
            flags[g] |= bit;
        }
    }

    private static String[] placeholders(int n) {
        String[] entries = new String[n];
        for (int i = 0; i < n; i++) {
            entries[i] = "#" + i;
        }
        return entries;
    }

    private static Object[] placeholders(int n, int[] used) {
        Object[] entries = new Object[n];
        for (int i : used) {
            entries[i] = "#" + i;
        }
        return entries;
    }

    // Clears the runtime flags; MainScreen copies them out first.
    public static void clearState() {
        java.util.Arrays.fill(flagsA, 0);
        java.util.Arrays.fill(flagsB, 0);
        java.util.Arrays.fill(flagsC, 0);
    }

    // Nothing was saved, so the runtime state goes on as it is.
    public static void resumeState() {
    }

    public static void stopPlayback() {
        PlatformStrings.stopMusic();
        PlatformStrings.stopSounds();
    }
}
