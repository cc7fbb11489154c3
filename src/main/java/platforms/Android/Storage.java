package platforms.Android;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

// Storage: named byte records, one file per name in the app's private storage.
public class Storage {
    // set by the Activity before the game starts
    public static Context context;

    public static byte[] load(String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static void save(String name, byte[] data) throws IOException {
        Files.write(new File(context.getFilesDir(), name).toPath(), data);
    }
}
