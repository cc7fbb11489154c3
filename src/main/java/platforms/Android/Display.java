package platforms.Android;

// Display: the screen the frame is shown on; flush() presents what was drawn so far, or, while the
// frame loop holds the frame, once the frame is whole.
public class Display {
    public static Display screen;

    private final Canvas canvas;
    private boolean held;

    Display(Canvas canvas) {
        this.canvas = canvas;
    }

    public void flush() {
        if (!held) {
            canvas.present();
        }
    }

    public void hold(boolean held) {
        this.held = held;
    }
}
