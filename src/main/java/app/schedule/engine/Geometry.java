package app.schedule.engine;

// Geometry: Coords under another name (viewX/Y, x, y, width, height, screenWidth/Height).
public class Geometry extends Coords {
}
