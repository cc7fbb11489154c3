package app.schedule.engine;

import app.schedule.Constants;

// Assets: loads a scene's background set; with no art shipped, a blank scene of the screen's size.
public class Assets {
    public static TaskQueue loadScene(int scene) {
        return new TaskQueue(Constants.screenWidth * 2880, Constants.screenHeight * 2880);
    }
}
