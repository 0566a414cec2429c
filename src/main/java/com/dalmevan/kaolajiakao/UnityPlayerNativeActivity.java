/*
 * Builds one UnityPlayer per activity instance in onCreate and forwards each lifecycle step to it.
 * The other callbacks use mUnityPlayer without a null check, so they rely on onCreate having run
 * first.
 */
package com.dalmevan.kaolajiakao;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Starts the engine: its view fills the screen and follows this activity's pause, resume and
 * destroy.
 */
public class UnityPlayerNativeActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the engine view focus so that key input goes to it.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // The player quits before super.onDestroy, while the activity is still alive.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
