// PointerSample: one queued pointer input: position in pixels and kind (1 press, 2 drag, 4 release).
package app.schedule;

final class PointerSample {

    int x;
    int y;
    int kind;

    void set(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
