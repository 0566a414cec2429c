package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's engine view (the engine is not here): a plain FrameLayout that records the
 * activity it runs in.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /**
     * Pause, resume and quit do nothing here, where Unity's act on the running engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
