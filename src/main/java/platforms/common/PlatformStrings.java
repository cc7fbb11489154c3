package platforms.common;

import java.util.Vector;

// PlatformStrings: the game's string table (each entry a placeholder naming its index) and the
// audio state. No music ships, so playback is silent but queue, play/pause/stop and volume
// keep their state.
public class PlatformStrings {
    public static final String[] strings = new String[148];
    public static final String[] texts = strings;
    public static final String[] labels = strings;
    public static final String[] entries = strings;

    static {
        for (int i = 0; i < strings.length; i++) {
            strings[i] = "#" + i;
        }
    }

    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    // queued items, each { sequence, track or tone, repeat count }
    private static final Vector queue = new Vector();
    private static final Vector playing = new Vector();
    private static int musicState = STOPPED;
    private static int soundState = STOPPED;
    // channel 0 sound, 1 music; 0..100
    private static final int[] volume = { 100, 100 };
    private static Vector roomState;
    private static int[] viewState;

    // The only style the game uses is 0, plain text.
    public static String formatText(String text, int style) {
        return text;
    }

    public static void queueSequence(int[] sequence, int repeat) {
        queue.addElement(new Object[] { sequence, new Integer(repeat) });
    }

    public static void queueTrack(String name) {
        queue.addElement(new Object[] { name, new Integer(0) });
    }

    public static void queueTone(int tone, int repeat) {
        queue.addElement(new Object[] { new Integer(tone), new Integer(repeat) });
    }

    public static void startPlayback() {
        playing.removeAllElements();
        playing.addAll(queue);
        queue.removeAllElements();
        musicState = PLAYING;
    }

    public static void pauseMusic() {
        if (musicState == PLAYING) {
            musicState = PAUSED;
        }
    }

    public static void resumeMusic() {
        if (musicState == PAUSED) {
            musicState = PLAYING;
        }
    }

    public static void stopMusic() {
        playing.removeAllElements();
        musicState = STOPPED;
    }

    public static void pauseSounds() {
        if (soundState == PLAYING) {
            soundState = PAUSED;
        }
    }

    public static void resumeSounds() {
        if (soundState == PAUSED) {
            soundState = PLAYING;
        }
    }

    public static void stopSounds() {
        soundState = STOPPED;
    }

    public static void setVolume(int channel, int level) {
        volume[channel] = level;
    }

    // Keeps what the room was playing.
    public static void saveRoomState() {
        roomState = (Vector) playing.clone();
    }

    // Keeps the play states and volumes.
    public static void saveViewState() {
        viewState = new int[] { musicState, soundState, volume[0], volume[1] };
    }

    // Kinds: 0 sprite, 1 effects, 2 unit, 3 overlay. No art or sound ships, so the platform holds
    // nothing for them to free.
    public static void release(Object resource, int kind) {
    }
}
