package platforms.Android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import app.schedule.MainScreen;

// GameActivity: the program's start: makes the Canvas, shows the main screen on it, and passes
// pause, resume and the Back key to the game.
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Storage.context = getApplicationContext();
        Canvas canvas = new Canvas(this);
        setContentView(canvas);
        canvas.requestFocus();
        MainScreen.show(canvas);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainScreen.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainScreen.getInstance().onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainScreen.getInstance().backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
