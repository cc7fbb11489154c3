package app.schedule.engine;

// Trig: MathUtil2 under another name (polarX, polarY).
public class Trig extends MathUtil2 {
}
