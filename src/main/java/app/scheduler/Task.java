// Task: one timer of the EventScheduler: a kind fired for a sprite after a delay, dropped when the sprite's serial changed.
package app.scheduler;

public class Task {

    public int     kind;
    public int     spriteId;
    public int     serial;
    /**
     * Time left until the task is due; EventScheduler.update lowers it by the elapsed time.
     */
    public long    dueTime;
    public boolean recurring;

    public Task(int kind, int spriteId, int serial, long delay, boolean recurring) {
        this.kind      = kind;
        this.spriteId  = spriteId;
        this.serial    = serial;
        this.dueTime   = delay;
        this.recurring = recurring;
    }
}
