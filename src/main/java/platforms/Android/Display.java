package platforms.Android;

// Display: the screen the frame is shown on; flush() presents what was drawn so far.
public class Display {
    public static Display screen;

    private final Canvas canvas;

    Display(Canvas canvas) {
        this.canvas = canvas;
    }

    public void flush() {
        canvas.present();
    }
}
