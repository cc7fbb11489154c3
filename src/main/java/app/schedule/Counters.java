package app.schedule;

import app.highscore.Widget;
import java.util.Stack;

// Counters: the screen's statics (screen size, page, level and the game's shared values) and its
// widget stack, whose top is the active widget.
public abstract class Counters extends MainApp {
    public static int screenWidth;
    public static int screenHeight;
    public static int page;
    public static int level;
    public static int mode;
    public static int transition;
    public static long pendingTime;
    // the game clock, 2880 a second, advanced by the frame loop
    public static int currentTime;
    public static int maximum;
    public static int score;
    public static int totalDistance;

    private final Stack widgets = new Stack();

    static void setLevel(int value) {
        level = value;
    }

    // A widget already on the stack moves to the top, so showing it again does not grow the stack.
    public synchronized void showWidget(Widget widget) {
        if (widget != null) {
            widgets.removeElement(widget);
            widgets.push(widget);
        }
    }

    public synchronized Widget getActiveWidget() {
        return widgets.isEmpty() ? null : (Widget) widgets.peek();
    }

    // The widget under the active one, or null.
    public synchronized Widget getWidgetBelow() {
        return widgets.size() < 2 ? null : (Widget) widgets.elementAt(widgets.size() - 2);
    }

    public void pushWidget(Widget widget) {
        showWidget(widget);
    }

    public void popWidget() {
        goBack();
    }

    public synchronized void goBack() {
        if (!widgets.isEmpty()) {
            widgets.pop();
        }
    }

    // The widgets of the previous screen are dropped when a screen loads.
    protected synchronized void resetCaches() {
        widgets.removeAllElements();
    }
}
