/*
 * The game's voice recorder (for speech input), one per process; it records on behalf of the
 * current activity.
 */
package com.game.core;

import android.app.Activity;

public class AudioRecorder {
    private static AudioRecorder instance;
    private Activity currentActivity;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
