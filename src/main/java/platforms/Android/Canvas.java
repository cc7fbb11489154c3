package platforms.Android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import app.schedule.MainScreen;

// Canvas: the game's view. The game draws into an off-screen 800x480 frame; flush copies it to
// the shown frame, which the view paints scaled to its size. Touch and keys go to the game.
public class Canvas extends View {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final android.graphics.Canvas shownCanvas = new android.graphics.Canvas(shown);
    private final Graphics graphics = new Graphics(new android.graphics.Canvas(frame));

    public Canvas(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Display.screen = new Display(this);
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public int getFrameWidth() {
        return WIDTH;
    }

    public int getFrameHeight() {
        return HEIGHT;
    }

    void present() {
        synchronized (shown) {
            shownCanvas.drawBitmap(frame, 0, 0, null);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        synchronized (shown) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    // Pointer types as the game's tracker takes them: 1 press, 2 drag, 4 release.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                type = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                type = 2;
                break;
            case MotionEvent.ACTION_UP:
                type = 4;
                break;
            default:
                return false;
        }
        int x = (int) (event.getX() * WIDTH / getWidth());
        int y = (int) (event.getY() * HEIGHT / getHeight());
        MainScreen.instance.pointerEvent(x, y, type);
        return true;
    }

    // Keys as MIDP game-action bits: up 2, left 4, right 0x20, down 0x40, fire 0x100, and the
    // menu key as the left soft key.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int bits;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                bits = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                bits = 4;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                bits = 0x20;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                bits = 0x40;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                bits = 0x100;
                break;
            case KeyEvent.KEYCODE_MENU:
                bits = 0x10000000;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        MainScreen.instance.keyEvent(bits);
        return true;
    }
}
