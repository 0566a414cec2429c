/*
 * Checks that the game activity puts the engine view first in its content and registers itself as
 * UnityPlayer.currentActivity. Also checks that WXEntryActivity finishes at once when started with
 * a callback intent.
 */
package com.jalvatro.unitycontrol;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.dalmevan.kaolajiakao.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void gameScreenRunsTheEngineView() {
        MyUMShareActivity activity = Robolectric.buildActivity(MyUMShareActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // currentActivity is static, so it holds the activity built last.
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void weChatCallbackIsHandedOnAndCloses() {
        Intent answer = new Intent().putExtra("_wxapi_command_type", 2);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }
}
