/*
 * Keeps the music and sound volumes in statics and loads them once, when the class is first used.
 * save writes both volumes as one two-byte record, music first.
 */
package app.schedule.engine;

import java.io.IOException;
import platforms.Android.Storage;

// SaveManager: the settings kept across runs, music and sound volume (0..100), in one record.
public class SaveManager {
    private static int musicVolume = 100;
    private static int soundVolume = 100;

    static {
        byte[] record = Storage.load("SettingsRecord");
        // With no record, both volumes stay at their default of 100.
        if (record != null) {
            musicVolume = record[0];
            soundVolume = record[1];
        }
    }

    public static int getMusicVolume() {
        return musicVolume;
    }

    public static int getSoundVolume() {
        return soundVolume;
    }

    public static void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public static void setSoundVolume(int volume) {
        soundVolume = volume;
    }

    public static void save() throws IOException {
        // Each volume is cast to a byte, so 0..100 comes back unchanged; a value above 127 would
        // come back negative.
        Storage.save("SettingsRecord", new byte[] { (byte) musicVolume, (byte) soundVolume });
    }
}
